package com.prirozo.conference.video.jni;

/*============================================================================
                                    Module Description
 -----------------------------------------------------------------------------
 About :JNI adapter interface. Including video settings.
 *===========================================================================*/
public class VideoJni {

    static {
        // Runs on first use of the class. If the library cannot be loaded, the error surfaces on
        // that first call and every native method here stays unusable.
        System.loadLibrary("AndroidAdapter");
    }

    public static native void openVideo(int channelID);

    public static native void setHardDecoder(int channelID, boolean hardDecoder);

    public static native void closeVideo(int channelID);

    /**
     * Important: before open other's video must open your local first.
     * @param width
     * @param height
     * @param quality
     */
    public static native void initializeMyVideo(int width,int height,int quality);

    /**
     * open local user's video to support video data to other.
     */
    public static native void openMyVideo();

    /**
     * close local video.
     */
    public static native void closeMyVideo();

    public static native void setVideoSyncAll(boolean syncAll);

    public static native void createLocalChannel();

    public static native void removeLocalChannel(int channelID);


    /**
     * VideoService calls this through sendVideoData.
     */
    public static native void sendMyVideoData(byte[] data, int len, boolean keyframe, int width, int height, boolean localRecord);
    /**
     * Set remote video to synchronize
     */
    public static native void setVideoSync(int index, boolean sync);

    /**
     * Exchange your local location with the other.
     */
    public static native void eXchange(int fromIndex, int toIndex);

    /**
     * Set another store picture or local video
     * @param isLive
     *            true --The other local video
     *            false --Pictures
     */
    public static native void setLiveVideo(int index,boolean isLive);

    public static native void enableSvc(boolean enable, int channelID, int maxLevel);

    public static native boolean isSvcEnable(int index);

    /**
     * The parameter is named deviceType here, while VideoService passes a value it calls index.
     */
    public static native void setChannelSvc(int deviceType, boolean enable, int width, int height);

    /**
     * Returns a long. VideoService hands it back with that type unchanged.
     */
    public static native long getChannelSvcLevel(int deviceType);

    public static native void enableCloudRecord(int deviceType);

    public static native void disableCloudRecord(int deviceType);

    //1 video layout auto 3 1video layout, 2 num of video4 video layout
    public static native boolean setVideoLayout(int layoutIndex);
    public static native void setVideoCodeType(int type);

    /**
     * The boolean result is dropped by VideoService.disableSVC.
     */
    public static native boolean disableSVC();
}
