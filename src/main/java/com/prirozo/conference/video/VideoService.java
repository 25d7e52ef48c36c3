/*
 * Wraps the native video layer in a single shared object. Each method hands its arguments straight
 * to the static method of the same or similar name in VideoJni and adds no checks or state of its
 * own. The only state is the lazily created instance. Any call order the native side needs must be
 * kept by callers.
 */
package com.prirozo.conference.video;

import com.prirozo.conference.video.jni.VideoJni;

public class VideoService{


    /**
     * Stays null until the first getInstance call. After that it holds the one object every caller
     * shares.
     */
    private static VideoService instance = null;
    private VideoService(){
    }

    /**
     * Creates the object on the first call and returns that same object on every later call. The
     * private constructor means this is the only way to get one.
     */
    public static VideoService getInstance() {
        if (null == instance) {
            instance = new VideoService();
        }
        return instance;
    }

    public void setVideoSyncAll(boolean syncAll) {
        VideoJni.setVideoSyncAll(syncAll);
    }

    public void createLocalChannel(){
        VideoJni.createLocalChannel();
    }

    public void removeLocalChannel(int channelID) {
        VideoJni.removeLocalChannel(channelID);
    }

    /**
     * Passes all six arguments unchanged to the native sendMyVideoData. The method names differ,
     * but nothing is reordered.
     */
    public void sendVideoData(byte[] data, int len, boolean keyframe, int width, int height, boolean localRecord){
        VideoJni.sendMyVideoData(data, len, keyframe, width, height, localRecord);
    }
    public void openVideo(int channelID){
        VideoJni.openVideo(channelID);
    }
    public void setHardDecoder(int channelID, boolean hardDecoder) {
        VideoJni.setHardDecoder(channelID, hardDecoder);
    }

    public void closeVideo(int channelID){
        VideoJni.closeVideo(channelID);
    }

    /**
     * The native layer requires this before openVideo is used for another user's channel.
     */
    public  void initializeMyVideo(int width, int height, int quality){
        VideoJni.initializeMyVideo(width, height, quality);
    }

    public void openMyVideo(){
        VideoJni.openMyVideo();
    }

    public void closeMyVideo(){
        VideoJni.closeMyVideo();
    }

    public void setVideoSync(int index, boolean sync){
        VideoJni.setVideoSync(index, sync);
    }

    /**
     * Forwards to the native eXchange, keeping the from and to channel IDs in the same order.
     */
    public void exChange(int fromChannelID, int toChannelID) {
        VideoJni.eXchange(fromChannelID, toChannelID);
    }

    public void setLiveVideo(int index, boolean isLive) {
        VideoJni.setLiveVideo(index, isLive);
    }

    public void enableSvc(boolean enable, int channelID, int maxLevel) {
        VideoJni.enableSvc(enable, channelID, maxLevel);
    }

    public boolean isSvcEnable(int index) {
        return VideoJni.isSvcEnable(index);
    }

    /*
        * @param	width : switch to this width when svc needs a change
        * @param	height : switch to this height when svc needs a change
	    */
    public void setChannelSvc(int index, boolean enable, int width, int height) {
        VideoJni.setChannelSvc(index, enable, width, height);
    }

    /**
     * Returns the native long as is, with no conversion to an int level.
     */
    public long getChannelSvcLevel(int channelID) {
        return VideoJni.getChannelSvcLevel(channelID);
    }

    public void enableCloudRecord(int channelID) {
        VideoJni.enableCloudRecord(channelID);
    }

    public void disableCloudRecord(int channelID) {
        VideoJni.disableCloudRecord(channelID);
    }

    /**
     * VideoJni.setVideoLayout returns a boolean that is dropped here, so callers never see it.
     */
    public void setVideoLayout(int layoutIndex){
        VideoJni.setVideoLayout(layoutIndex);
    }

    /**
     * The native disableSVC also returns a boolean that is discarded here.
     */
    public void disableSVC(){
        VideoJni.disableSVC();
    }

    public void setVideoCodeType(int type){
        VideoJni.setVideoCodeType(type);
    }
}
