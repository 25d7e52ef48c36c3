package com.prirozo.conference.video.callback;

/**
 * Java interface whose methods the SDK calls.
 */
public interface VideoCallback {
    /**
     * SDK receive a new recommend video resolution from server need to change video resolution
     * @param deviceType If not 0, this value will be the deviceType
     * @param width server recommend video width could be not changed
     * @param height server recommend video height could be not changed
     */
    void onResolutionChanged(int deviceType, int width, int height);

    /**
     * SDK receive a new real video resolution from server
     * @param deviceType If not 0, this value will be the deviceType
     * @param width server recommend video width could be not changed
     * @param height server recommend video height could be not changed
     */
    void onDecoderResolutionChanged(int deviceType, int width, int height);

    /**
     * SDK decoder video data in SDK platform.
     * @param videoData video data to decode this is in JNI now so this data will not de valid.
     * @param length length of the video data
     * @param channelID the channel the video data belongs to
     */
    void onVideoData(byte[] videoData, int length, int channelID);

    /**
     * SDK receive a new video, sdk need open the channel to get data. SDK call this method means there are other people open video.
     * @param userID the user who opened the video
     * @param channelID the channel of the new video
     */
    void onNewVideo(int userID, int channelID);

    /**
     * This callback will tell the user it meeting must send video.
     * @param isOpen isOpen value means that server told user the meeting must send video or not
     *               (true means the meeting must send video.)
     */
    void onOpenVideo(boolean isOpen);

    /**
     * One user has close video
     * @param deviceType If not 0, this value will be the deviceType
     */
    void onVideoClose(int deviceType);

    /**
     * From this callback, the mobile can know whether the follow video is live or not.
     * If the video is not a live, the background will be play gif.
     * @param deviceType
     * @param isLive
     */
    void onChannelLiveUpdate(int deviceType, boolean isLive);

    /**
     * Tell client change the svc level or not.
     * @param enable whether the svc level needs to change.
     * @param width Width supported.
     * @param height Height supported.
     */
    void onNeedChangeSvcLevel(boolean enable, int width, int height);

    /**
     * SDK enrolled completed, this is called after SDK does udp communication with sever.
     */
    void onEnrollCompleted();
    /**
     * The implementing class names this parameter isHard and forwards it as it is.
     */
    void onSwitchToSoftEncode(boolean enable);
    /**
     * VideoCallbackImpl leaves this empty, so soft-decode switch requests are not acted on there.
     */
    void onSwitchToSoftDecode(int deviceType,boolean enable);
    /**
     * SDK need you to send a new video frame.
     * @param deviceType If not 0, this value will be the deviceType
     */
    void onForceKeyFrame(int deviceType);

    /**
     * SDK want sync all the video besides of the local video
     * @param enable means SDK's sync all video status enable or not.
     */
    void onSyncAllVideo(boolean enable);
    /**
     * Forwarded to VideoCommon.onAllVideoOpen with the flag unchanged.
     */
    void onAllVideoOpen(boolean isAllVideoOpen);
    /**
     * host recived synclayout control
     * @param layoutType means sdks' sync all layout
     */
    void onSyncLayout(int layoutType);
    void onVideoOpenCount(int count);
    /**
     * This carries both a user ID and a channel ID, where most callbacks here pass only a device
     * type. VideoCallbackImpl forwards it to onVideoInfo.
     */
    void onDeviceUpdate(int userID,int channelID,boolean remove,String videoName,int err_code); //设备更新通知
    void onLoopVideo(int deviceType);
    void onPTZ(int op,int device);
    /**
     * deviceType and isFull reach VideoCommon.onFullScreen unchanged.
     */
    void onFullScreen(int deviceType,boolean isFull);
    /**
     * Only the device value arrives, with no data buffer, unlike onVideoData.
     */
    void onReceiveVideoData(int device);
}
