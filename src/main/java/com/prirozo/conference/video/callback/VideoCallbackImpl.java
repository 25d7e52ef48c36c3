/*
 * Receives the SDK's video events and passes each one to a shared VideoCommon. Every forwarding
 * method first checks CallbackManager.IS_LEAVED, so events that arrive once that flag is true are
 * dropped. Three methods log before that check, so their logs appear even after leaving. Some
 * events reach VideoCommon under different names, such as onOpenMyVideo or onVideoInfo, and one is
 * ignored entirely.
 */
package com.prirozo.conference.video.callback;

import android.util.Log;

import com.prirozo.conference.callback.CallbackManager;
import com.prirozo.conference.common.CommonFactory;
import com.prirozo.conference.video.VideoCommon;

public class VideoCallbackImpl implements VideoCallback{

    /**
     * Fetched once when this object is built and reused for every later event. A VideoCommon
     * created after construction is never seen by this object.
     */
    private  VideoCommon videoCommon = CommonFactory.getInstance().getVideoCommon();

    public VideoCallbackImpl(){

    }

    @Override
    public void onVideoData(byte[] videoData, int length, int channelID) {

        // The flag is read on each call rather than once at construction, so forwarding stops from
        // the first event after it turns true.
        if(!CallbackManager.IS_LEAVED) {
            videoCommon.onVideoData(videoData, length, channelID);
        }
    }

    @Override
    public void onNewVideo(int userID, int channelID) {
        if(!CallbackManager.IS_LEAVED) {
            videoCommon.onNewVideo(userID, channelID);
        }
    }

    @Override
    public void onResolutionChanged(int deviceType, int width, int height)
    {
        if(!CallbackManager.IS_LEAVED) {

            videoCommon.onVideoResolutionChanged(deviceType, width, height);
        }
    }

    @Override
    public void onDecoderResolutionChanged(int deviceType, int width, int height)
    {
        // Runs before the IS_LEAVED check, so it logs even after leaving. The label says
        // channelId, but the value printed is deviceType.
        Log.d("DrariTec.SDK", "callback onDecoderResolutionChanged channelId = "+deviceType+" newWidth = "+width+" newHeigth = "+height);
        if(!CallbackManager.IS_LEAVED) {

            videoCommon.onDecoderResolutionChanged(deviceType, width, height);
        }
    }

    @Override
    public void onDeviceUpdate(int userID, int channelID, boolean remove, String videoName, int err_code) {
        if(!CallbackManager.IS_LEAVED) {
            // Forwarded as onVideoInfo with all five arguments in the same order, including the
            // remove flag and err_code.
            videoCommon.onVideoInfo(userID,channelID,remove,videoName,err_code);
        }
    }

    @Override
    public void onOpenVideo(boolean isOpen) {
        // Logged unconditionally, before the leave check.
        Log.d("DrariTec.SDK", "callback onOpenVideo(local) isOpen = "+isOpen);
        if(!CallbackManager.IS_LEAVED) {
            // Routed to onOpenMyVideo, so it is handled as a local-video event.
            videoCommon.onOpenMyVideo(isOpen);
        }
    }

    @Override
    public void onVideoClose(int deviceType) {
        // Also logs before the leave check. Its label calls deviceType channelID.
        Log.d("DrariTec.SDK", "callback onVideoClose channelID = "+deviceType);
        if(!CallbackManager.IS_LEAVED) {
            // deviceType is passed through unchanged.
            videoCommon.onVideoClose(deviceType);
        }
    }

    @Override
    public void onChannelLiveUpdate(int deviceType, boolean isLive)
    {
        if(!CallbackManager.IS_LEAVED) {
            videoCommon.onChannelLiveUpdate(deviceType, isLive);
        }
    }

    @Override
    public void onNeedChangeSvcLevel(boolean enable, int width, int height)
    {
        if(!CallbackManager.IS_LEAVED) {
            videoCommon.onNeedChangeSvcLevel(enable, width, height);
        }
    }



    @Override
    public void onEnrollCompleted() {

        if(!CallbackManager.IS_LEAVED) {
            videoCommon.onEnrollCompleted();
        }

    }

    @Override
    public void onSwitchToSoftEncode(boolean isHard) {

        if(!CallbackManager.IS_LEAVED) {
            // The boolean is forwarded exactly as received.
            videoCommon.onSwitchToSoftEncode(isHard);
        }
    }

    /**
     * Empty body, so soft-decode switch events are neither logged nor forwarded, whatever the
     * value of IS_LEAVED.
     */
    @Override
    public void onSwitchToSoftDecode(int deviceType, boolean b) {

    }

    @Override
    public void onForceKeyFrame(int deviceType) {

        if(!CallbackManager.IS_LEAVED) {
            // deviceType is not passed on, so requests from different devices look the same to
            // VideoCommon.
            videoCommon.onForceKeyFrame();
        }

    }

    @Override
    public void onSyncAllVideo(boolean enable) {

        if(!CallbackManager.IS_LEAVED) {
            videoCommon.onSyncAllVideo(enable);
        }
    }

    @Override
    public void onAllVideoOpen(boolean isAllVideoOpen) {

        if(!CallbackManager.IS_LEAVED) {
            videoCommon.onAllVideoOpen(isAllVideoOpen);
        }
    }

    @Override
    public void onSyncLayout(int layoutType) {
        if(!CallbackManager.IS_LEAVED) {
        // Guarded the same way as the other events; the layout type is forwarded unchanged.
        videoCommon.onSyncLayout(layoutType);
        }
    }

    @Override
    public void onLoopVideo(int deviceType) {
        if(!CallbackManager.IS_LEAVED) {
            videoCommon.onLoopVideo(deviceType);
        }
    }

    @Override
    public void onVideoOpenCount(int count) {
        if(!CallbackManager.IS_LEAVED) {
            videoCommon.onVideoOpenCount(count);
        }
    }

    @Override
    public void onPTZ(int op, int device) {
        if(!CallbackManager.IS_LEAVED) {
            // Keeps the op-then-device argument order.
            videoCommon.onPTZ(op,device);
        }
    }

    @Override
    public void onFullScreen(int deviceType, boolean isFull) {
        if(!CallbackManager.IS_LEAVED) {
            // Both deviceType and the full-screen flag are forwarded unchanged.
            videoCommon.onFullScreen(deviceType,isFull);
        }
    }

    @Override
    public void onReceiveVideoData(int device) {

        if(!CallbackManager.IS_LEAVED) {
            // Forwarded while not yet left, with the device value as received.
            videoCommon.onReceiveVideoData(device);
        }
    }
}
