/*
 * Routes conference video between a shared VideoService and the UI: local capture, encoding and
 * channel commands are forwarded to the service, while the service's callbacks update per-channel
 * maps and become what-coded messages on the inherited handler or sticky EventBus MessageEvents. A
 * remote channel's life starts in openVideo, which registers a DecoderBean and, with hardware
 * decoding and a surface, builds and stores an AvcHardDecoder before asking the service to open
 * the channel. onVideoData then feeds each frame to that decoder or, for software decoding, posts
 * a copy to the surface handler attached by addSurfaceHanlder. closeVideo and releaseDecoder tear
 * the channel down again. Publishing is tracked apart from decoding: onVideoInfo maps channels to
 * users and device names, while onNewVideo and onVideoClose keep the set of synced channels,
 * capped by maxChannelCount.
 */
package com.prirozo.conference.common.impl;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;

import com.prirozo.conference.callback.CallbackManager;
import com.prirozo.conference.common.CommonFactory;
import com.prirozo.conference.confctrl.UserCommon;
import com.prirozo.conference.domain.UserBean;
import com.prirozo.conference.util.MessageEvent;
import com.prirozo.conference.video.AvcHardDecoder;
import com.prirozo.conference.video.AvcHardEncoder;
import com.prirozo.conference.video.DecoderBean;
import com.prirozo.conference.video.VideoCommon;
import com.prirozo.conference.video.VideoService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * The handler used throughout is not declared here and comes from BaseCommon; nearly every
 * callback checks it for null before posting, so a missing handler silently drops UI notifications
 * but still updates the maps.
 */
public class VideoCommonImpl extends BaseCommon implements VideoCommon {
    private VideoService videoService;
    /**
     * Message code for frames posted to a channel's own surface handler in software decoding; the
     * out-of-memory handlers also use it to purge the frame copies still queued there.
     */
    private static final int VIDEO_SYNC = 8888;

    /**
     * Channel ID to the user ID publishing on it. Filled by checkUser on an onVideoInfo add and
     * emptied on remove. Compound updates lock on this map object so it stays paired with
     * videoDevideNameMap. The resolution callbacks use it to tell the local channel (own uid) from
     * remote ones.
     */
    private ConcurrentHashMap<Integer, Integer> videoDevideMap;
    /**
     * Channel ID to the device name reported in onVideoInfo; getDeviceName answers "unknown" for
     * channels not in it.
     */
    private ConcurrentHashMap<Integer, String> videoDevideNameMap;
    /**
     * Channel ID to user ID for channels currently synced, added by onNewVideo and removed by
     * onVideoClose; its size is what maxChannelCount limits.
     */
    private ConcurrentHashMap<Integer, Integer> videoSyncMap;
    private UserCommonImpl userCommon;
    /**
     * Shared across instances. It keeps -3 until onVideoInfo reports a channel for the own user,
     * and clearVideo puts it back to -3; isSyncSelf and isSpeakerMyself treat any value of 0 or
     * less as no local channel.
     */
    public static int LOCAL_VIDEO_CHANNEL_ID = -3;// 本地视频channel, -3为初始值

    /**
     * Local capture size, -1 until set. setResolution, the plain setters, a local-channel
     * onVideoResolutionChanged and the 640x480 cap in onSwitchToSoftEncode all write it.
     */
    private int mWidth = -1;
    private int mHeight = -1;
    private int mLastWidth = -1;
    private int mLastHeight = -1;

    /**
     * Mirrors the last flag passed to onOpenMyVideo.
     */
    private boolean isHaveOpenVideo = false;
    /**
     * Channel ID to recording flag; updateRecordMap drops entries whose channel has left
     * videoDevideMap, so a recording mark lasts only while its channel is published.
     */
    private ConcurrentHashMap<Integer, Boolean> videoRecordMap = new ConcurrentHashMap<>();

    /**
     * The constructor replaces this default with the result of
     * AvcHardEncoder.IsSupportHardEncode(); onSwitchToSoftEncode changes it later.
     */
    private boolean isHardCodec = true; // 默认都支持硬编码
    /**
     * Chooses between the hardware path and the surface-handler path in openVideo, onVideoData and
     * releaseDecoder.
     */
    private boolean isHardDecode = true; // 默认都支持硬解码
    private boolean videoPreviewPriviledge = false; //默认无视频预览权限
    /**
     * Channel ID to DecoderBean, holding the hardware codec, the surface handler and thread, and
     * the decode state: -2 when stopped, -1 once a codec is stored, 1 after the ready message.
     */
    private ConcurrentHashMap<Integer, DecoderBean> decoders;

    /**
     * Shared across instances; onSyncLayout stores the raw channel here, so 0 means plain layout,
     * -1 voice layout and any other value the speaker's channel.
     */
    public static int CURRENT_SPEAKER_ID = 0;
    private LayoutMode curLayoutMode = LayoutMode.MODE_PLAIN;
    /**
     * Channel shown full screen, or 0 when none; only onFullScreen changes it.
     */
    private int curSingleChannel = 0;

    private String TAG = "VideoCommon";
    /**
     * When true, onVideoData appends every frame on the hardware path to a file for inspection;
     * nothing in this class sets it.
     */
    private boolean dumpFrame = false;
    private File frameFile = null;

    /**
     * Upper bound on synced channels, counting the local one; see onNewVideo.
     */
    private int maxChannelCount = 100;

    /**
     * Last count from onVideoOpenCount, kept so that repeated identical counts send no message.
     */
    private int mOpenCount = 0;

    /**
     * The user common from CommonFactory is cast to UserCommonImpl, so that factory must already
     * hold that implementation; any other type throws ClassCastException here.
     */
    public VideoCommonImpl() {

        this.videoService = VideoService.getInstance();
        videoDevideMap = new ConcurrentHashMap<Integer, Integer>();
        videoDevideNameMap = new ConcurrentHashMap<Integer, String>();
        videoSyncMap = new ConcurrentHashMap<Integer, Integer>();
        this.userCommon = ((UserCommonImpl) CommonFactory.getInstance().getUserCommon());
        decoders = new ConcurrentHashMap<Integer, DecoderBean>();

        isHardCodec = AvcHardEncoder.IsSupportHardEncode();
        // Hardware decoding needs API 14 (ICE_CREAM_SANDWICH) or later; setHardDecode can override
        // this.
        isHardDecode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    // 设置是否强制硬解
    public void setHardDecode(boolean hardDecode) {
        // Affects only later calls: codecs already stored stay, but onVideoData switches paths at
        // once for every channel.
        isHardDecode = hardDecode;
    }

    /**
     * Stores the capture size and at once reinitializes local video with it at quality 30, unlike
     * setWidth and setHeight.
     */
    public void setResolution(int w, int h) {
        Log.d("DrariTec.SDK", "VideoCommon.setResolution: " + w + "x" + h);
        // A zero in either dimension falls back to 352x288, so setResolution(0, 720) captures at
        // 352x288, not at a height of 720.
        if (0 == w || 0 == h) {
            w = 352;
            h = 288;
        }
        if (isHardCodec) {
            mWidth = w;
            mHeight = h;
        } else {
            mWidth = w;
            mHeight = h;
        }
        // Passed on only while CallbackManager.IS_LEAVED is false; see initializeMyVideo.
        initializeMyVideo(mWidth, mHeight, 30);
    }

    /**
     * Only stores the width; capture is not reinitialized until setResolution or initializeMyVideo
     * runs.
     */
    public void setWidth(int w) {
        Log.d("DrariTec.SDK", ">>>>>VideoCommon.setWidth: " + w);
        mWidth = w;
    }

    public void setHeight(int h) {
        Log.d("DrariTec.SDK", ">>>>>VideoCommon.setHeight: " + h);
        mHeight = h;
    }

    @Override
    public void setVideoSyncAll(boolean sync_all) {
        this.videoService.setVideoSyncAll(sync_all);
    }

    @Override
    public void onEnrollCompleted() {

    }

    @Override
    public void createLocalChannel() {
        this.videoService.createLocalChannel();
    }

    @Override
    public void removeLocalChannel(int channelID) {
        this.videoService.removeLocalChannel(channelID);
    }

    /**
     * Frames are dropped once CallbackManager.IS_LEAVED is set, so nothing reaches the service
     * after leaving the conference.
     */
    @Override
    public void sendMyVideoData(byte[] videosBuf, int length, boolean isKeyFrame,
                                int width, int height, boolean reStartCamera) {
        if (!CallbackManager.IS_LEAVED) {
            this.videoService.sendVideoData(videosBuf, length, isKeyFrame, width,
                    height, reStartCamera);
        }
    }

    /**
     * The first call for a channel always registers a DecoderBean, even with a null surface or
     * software decoding, so that addSurfaceHanlder can attach a handler later. A codec is built
     * only when hardware decoding is on and a surface is given; a later call builds one only if
     * the bean still has none, so re-opening never replaces a working decoder.
     */
    @Override
    public void openVideo(int channelID, Surface surf) {
        Log.d("DrariTec.SDK", "VideoCommon.openVideo: channelID=" + channelID);
        if (!decoders.containsKey(channelID)) {
            Log.d("DrariTec.SDK", "VideoCommon.openVideo: NEW & Add the channelID: surface=" + surf);
            // The bean must be in the map before videoService.openVideo, since onVideoData drops
            // frames for channels without an entry.
            decoders.put(channelID, new DecoderBean(channelID, -2));
            if (isHardDecode && null != surf) {
                Log.d("DrariTec.SDK", "VideoCommon.openVideo: NEW & Create Decoder channelID：：" + channelID);

                final AvcHardDecoder codec = new AvcHardDecoder();
                this.videoService.setHardDecoder(channelID, true);
                codec.initDecoder(surf);
                // If the entry was removed between the put and here, the initialized codec is not
                // stored, only a log line records it, and the service is still told to open the
                // channel.
                if (decoders.get(channelID) != null) {
                    decoders.get(channelID).setmCodec(codec);
                    decoders.get(channelID).setDecState(-1);
                } else {
                    Log.d("DrariTec.SDK", "Error: decoders.get(channelID) = NULL : " + channelID);
                }
                Log.d("DrariTec.SDK", "VideoCommon.openVideo decoder is READY: channelID=" + channelID);
                // Called after the codec is stored and the state set to -1, so the first frames
                // the service delivers find a decoder ready.
                this.videoService.openVideo(channelID);
            }
        } else {
            // The channel is known; a decoder is built only if none is stored yet, for example
            // after an earlier call with a null surface.
            if (isHardDecode && null == decoders.get(channelID).getmCodec() && null != surf) {
                Log.d("DrariTec.SDK", "VideoCommon.openVideo: Exist & Create Decoder channelID：：" + channelID);
                final AvcHardDecoder codec2 = new AvcHardDecoder();
                this.videoService.setHardDecoder(channelID, true);
                codec2.initDecoder(surf);
                if (decoders.get(channelID) != null) {
                    decoders.get(channelID).setmCodec(codec2);
                    decoders.get(channelID).setDecState(-1);
                }
                Log.d("DrariTec.SDK", "VideoCommon.openVideo decoder is READY: channelID=" + channelID);
                this.videoService.openVideo(channelID);
            }
        }
    }

    /**
     * Same flow as the Surface variant, but the expected frame size is set on the codec before
     * initDecoder, and there is no null check on the bean after the put.
     */
    @Override
    public void openVideo(int channelID, Surface surf, int width, int height) {
        Log.d("DrariTec.SDK", "VideoCommon.openVideo(2): channelID=" + channelID);
        if (!decoders.containsKey(channelID)) {
            decoders.put(channelID, new DecoderBean(channelID, -2));
            if (isHardDecode && null != surf) {
                final AvcHardDecoder codec = new AvcHardDecoder();
                codec.setWidth(width);
                codec.setHeight(height);
                this.videoService.setHardDecoder(channelID, true);
                codec.initDecoder(surf);
                decoders.get(channelID).setmCodec(codec);
                decoders.get(channelID).setDecState(-1);
                this.videoService.openVideo(channelID);

            }
        } else {
            if (isHardDecode && null == decoders.get(channelID).getmCodec() && null != surf) {
                final AvcHardDecoder codec2 = new AvcHardDecoder();
                codec2.setWidth(width);
                codec2.setHeight(height);
                this.videoService.setHardDecoder(channelID, true);
                codec2.initDecoder(surf);
                decoders.get(channelID).setmCodec(codec2);
                decoders.get(channelID).setDecState(-1);
                this.videoService.openVideo(channelID);
            }
        }
    }

    /**
     * Same flow as the Surface variant, with the codec initialized on the SurfaceView; unlike the
     * four-argument SurfaceView overload this one is not synchronized.
     */
    @Override
    public void openVideo(int channelID, SurfaceView surfView) {
        Log.d("DrariTec.SDK", "VideoCommon.openVideo: channelID=" + channelID);
        if (!decoders.containsKey(channelID)) {
            Log.d("DrariTec.SDK", "VideoCommon.openVideo: NEW & Add the channelID: surface=" + surfView);
            decoders.put(channelID, new DecoderBean(channelID, -2));
            if (isHardDecode && null != surfView) {
                Log.d("DrariTec.SDK", "VideoCommon.openVideo: NEW & Create Decoder channelID：：" + channelID);
                AvcHardDecoder codec = new AvcHardDecoder();
                this.videoService.setHardDecoder(channelID, true);
                codec.initDecoder(surfView);
                decoders.get(channelID).setmCodec(codec);
                // 重要：设置解码器共享状态
                decoders.get(channelID).setDecState(-1);
                Log.d("DrariTec.SDK", "VideoCommon.openVideo decoder is READY: channelID=" + channelID);
                // 在创建好解码器后，再通知视频数据准备好发布
                this.videoService.openVideo(channelID);
            }
        } else {
            if (isHardDecode && null == decoders.get(channelID).getmCodec() && null != surfView) {
                Log.d("DrariTec.SDK", "VideoCommon.openVideo: Exist & Create Decoder channelID：：" + channelID);
                AvcHardDecoder codec2 = new AvcHardDecoder();
                this.videoService.setHardDecoder(channelID, true);
                codec2.initDecoder(surfView);
                decoders.get(channelID).setmCodec(codec2);
                // 重要：设置解码器共享状态
                decoders.get(channelID).setDecState(-1);
                Log.d("DrariTec.SDK", "VideoCommon.openVideo decoder is READY: channelID=" + channelID);
                // 在创建好解码器后，再通知视频数据准备好发布
                this.videoService.openVideo(channelID);
            }
        }
    }

    /**
     * Synchronized on this, the same monitor as closeVideo and onVideoData, so opening this way
     * cannot interleave with a frame being decoded or a channel being closed.
     */
    @Override
    synchronized public void openVideo(int channelID, SurfaceView surfView, int width, int height) {
        Log.d("DrariTec.SDK", "VideoCommon.openVideo(2): channelID=" + channelID);
        if (!decoders.containsKey(channelID)) {
            decoders.put(channelID, new DecoderBean(channelID, -2));
            if (isHardDecode && null != surfView) {
                AvcHardDecoder codec = new AvcHardDecoder();
                codec.setWidth(width);
                codec.setHeight(height);
                this.videoService.setHardDecoder(channelID, true);
                codec.initDecoder(surfView);
                decoders.get(channelID).setmCodec(codec);
                decoders.get(channelID).setDecState(-1);
                this.videoService.openVideo(channelID);

            }
        } else {
            if (isHardDecode && null == decoders.get(channelID).getmCodec() && null != surfView) {
                AvcHardDecoder codec2 = new AvcHardDecoder();
                codec2.setWidth(width);
                codec2.setHeight(height);
                this.videoService.setHardDecoder(channelID, true);
                codec2.initDecoder(surfView);
                decoders.get(channelID).setmCodec(codec2);
                decoders.get(channelID).setDecState(-1);
                this.videoService.openVideo(channelID);
            }
        }
    }

    /**
     * Does nothing once the conference has been left. Otherwise the bean is marked stopped, the
     * service closes the channel, then releaseDecoder frees the codec, quits the surface looper
     * and removes the entry; a later openVideo therefore starts from a fresh bean.
     */
    @Override
    synchronized public void closeVideo(int channelID) {
        if (CallbackManager.IS_LEAVED) {
            return;
        }
        Log.d("DrariTec.SDK", "VideoCommon.closeVideo: channelID=" + channelID);
        if (decoders.containsKey(channelID)) {
            // -2 is the stopped value that onVideoData checks with <= -2 before decoding.
            decoders.get(channelID).setDecState(-2);
            Log.d("DrariTec.SDK", "VideoCommon.closeVideo: setDecState=-2");
        }
        this.videoService.closeVideo(channelID);
        // Also runs for channels with no bean; releaseDecoder then does nothing.
        releaseDecoder(channelID);
    }

    /**
     * Synchronized with closeVideo and the synchronized openVideo. On the hardware path, a frame
     * is decoded only when the channel has a bean with a codec and is not stopped. On the software
     * path, a copy is posted to the channel's surface handler. Either path sends message 5010
     * (arg1 = channel) once per open: the state becomes 1 after the first send, and later frames
     * skip it while it stays 1.
     */
    @Override
    synchronized public void onVideoData(byte[] data, int len, int channelID) {

        if (isHardDecode) { // 硬解码
            try {
                // The dump file is created lazily the first time a frame arrives with dumpFrame
                // on, and reused afterwards.
                if (null == frameFile && dumpFrame)
                    frameFile = new File("/sdcard/input.h264");
                // Key frames and other frames are both appended; the two blocks differ only in the
                // log text. Each write opens and closes the stream in append mode, so the file
                // keeps growing across calls.
                if (dumpFrame
                        && null != frameFile && AvcHardDecoder.isKeyFrame(data)) {
                    try {
                        FileOutputStream out = new FileOutputStream(frameFile, true);
                        out.write(data);
                        out.close();
                        Log.d("DrariTec.Dump", "dumped key frame");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (dumpFrame
                        && null != frameFile && !AvcHardDecoder.isKeyFrame(data)) {
                    try {
                        FileOutputStream out = new FileOutputStream(frameFile, true);
                        out.write(data);
                        out.close();
                        Log.d("DrariTec.Dump", "dumped P frame");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                // Frames are dropped silently before openVideo has stored a codec, after
                // releaseDecoder has removed the bean, or when the channel was opened without a
                // surface.
                if (!decoders.containsKey(channelID) || null == decoders.get(channelID).getmCodec()) {
                    return;
                }

                // A stopped channel still holding its bean drops the frame here.
                if (decoders.get(channelID).getDecState() <= -2) {
                    Log.d(TAG, ">>>>>>onVideoData: Stopped!!: channelID=" + channelID);
                    return;
                }
                // Only a return of AVC_DECODE_STATE_TRUE counts as the first decoded frame for the
                // ready message below.
                int ret = decoders.get(channelID).getmCodec().decodeFrame(data, len);
                // The extra null check covers the bean vanishing during decodeFrame; without a
                // handler the ready message is never sent and the state stays below 1.
                if (handler != null && ret == AvcHardDecoder.AVC_DECODE_STATE_TRUE && null != decoders.get(channelID) &&
                        decoders.get(channelID).getDecState() != 1) {
                    Log.d(TAG, ">>>>>>onVideoData: decodeFrame ready: channelID=" + channelID);
                    Message msgReady = handler.obtainMessage(5010);
                    msgReady.arg1 = channelID;
                    handler.sendMessage(msgReady);
                    decoders.get(channelID).setDecState(1);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                // On memory exhaustion the channel's queued VIDEO_SYNC frames are purged. A
                // NullPointerException anywhere in the block, such as from a missing bean, is
                // printed and the frame dropped.
                decoders.get(channelID).getSurfaceHandler().removeMessages(VIDEO_SYNC);
            } catch (NullPointerException ex) {
                ex.printStackTrace();

            }

        } else {// 软解码
            // Software path: frames go nowhere until addSurfaceHanlder has attached a handler to
            // the channel's bean.
            if (decoders.containsKey(channelID) && null != decoders.get(channelID).getSurfaceHandler()) {
                // 软解码时，解码状态切换为true
                if (handler != null && decoders.get(channelID).getDecState() != 1) {
                    Message msgReady = handler.obtainMessage(5010);
                    msgReady.arg1 = channelID;
                    handler.sendMessage(msgReady);
                    decoders.get(channelID).setDecState(1);
                }
                try {
                    if (decoders.get(channelID) == null || decoders.get(channelID).getSurfaceHandler() == null) {
                        return;
                    }

                    // The posted message gets its own copy of the first len bytes, so later
                    // changes to data do not reach the frame waiting in the queue.
                    byte[] dst = new byte[len];
                    System.arraycopy(data, 0, dst, 0, len);
                    // The surface handler receives the bytes in obj, the length in arg1 and the
                    // channel in arg2, and handles them on its own thread.
                    Message msg = decoders.get(channelID).getSurfaceHandler().obtainMessage(VIDEO_SYNC, dst);
                    msg.arg1 = len;
                    msg.arg2 = channelID;

                    msg.sendToTarget();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    // Purges the pending frame copies on this channel's surface handler to free
                    // memory; the current frame is lost.
                    decoders.get(channelID).getSurfaceHandler().removeMessages(VIDEO_SYNC);
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Accepts a newly offered channel only if there is room and it is not already synced. It then
     * marks the user as sharing, records channel to user in videoSyncMap, posts 5001 (arg1 = user,
     * arg2 = channel) and reports the user's video as on. Unknown users are ignored.
     */
    @Override
    public void onNewVideo(int userID, int channelID) {
        Log.d("DrariTec.SDK", "onNewVideo: userID=" + userID + " channelID=" + channelID);
        synchronized (videoSyncMap) {
            // One slot is held back for the local video while it is not synced. With
            // maxChannelCount 4, no local entry and 3 remote channels synced, v_count becomes 3,
            // and 3 <= 3 rejects the new channel. With the local entry plus 3 remote channels,
            // v_count stays 4 and size 4 also rejects.
            int v_count = maxChannelCount;// NOTE: 最大的视频数，包括本地视频数
            boolean if_contained = false;
            for (Integer ch : videoSyncMap.keySet()) {
                if (videoSyncMap.get(ch) != null && videoSyncMap.get(ch) == userCommon.getSelf().getUid()) {
                    if_contained = true;
                    break;
                }
            }
            if (!if_contained) {
                v_count = v_count - 1;
            }
            if (v_count <= videoSyncMap.size()) {
                Log.d("DrariTec.SDK", "onNewVideo: over the max channel count: " + maxChannelCount);
                return;
            }
        }

        synchronized (videoSyncMap) {
            // A channel already synced is ignored, so a repeated callback neither overwrites the
            // user nor sends 5001 twice.
            if (videoSyncMap.containsKey(channelID)) {
                Log.d("DrariTec.SDK", "onNewVideo: ignored as already exist: " + channelID);
                return;
            }
        }
        UserBean user = this.userCommon.getUser(userID);
        // The remote branch and the local branch below do the same work; they differ only in their
        // log text.
        if (user != null && user.getUid() != userCommon.getSelf().getUid()) {
            Log.d("DrariTec.SDK", "onNewVideo(Remote): userID=" + userID + " channelID=" + channelID);
            user.setShareVideo(true);
            synchronized (videoSyncMap) {
                videoSyncMap.put(channelID, userID);
            }
            if (handler != null) {
                Message msg = handler.obtainMessage(5001);
                msg.arg1 = userID;
                msg.arg2 = channelID;
                handler.sendMessage(msg);
            } else {
                Log.d("Infoware.Debug", "onNewVideo video handler = null" + userID + " channelID = " + channelID);
            }
            CommonFactory.getInstance().getUserCommon().onChangeVideoState(userID, true);
        } else if (user != null) {
            Log.d("DrariTec.SDK", "onNewVideo(Local): userID=" + userID + " channelID=" + channelID);
            user.setShareVideo(true);
            synchronized (videoSyncMap) {
                videoSyncMap.put(channelID, userID);
            }
            if (handler != null) {
                Message msg = handler.obtainMessage(5001);
                msg.arg1 = userID;
                msg.arg2 = channelID;
                handler.sendMessage(msg);
            } else {
                Log.d("DrariTec.SDK", "onNewVideo video handler = null" + userID + " channelID = " + channelID);
            }
            CommonFactory.getInstance().getUserCommon().onChangeVideoState(userID, true);

        }

    }

    /**
     * Returns false and changes nothing when the user is unknown. Otherwise it marks the user as
     * having video, adds the channel to the user, and records user and device name for the channel
     * under the videoDevideMap lock.
     */
    private boolean checkUser(int userID, int channelID, String deviceName) {
        boolean flag = false;
        UserBean userBean = userCommon.getUser(userID);
        if (userBean != null) {
            flag = true;
            userBean.setHaveVideo(true);
            userBean.addChannel(channelID);
            Log.d("DrariTec.VideoCommon", "VideoCommon.checkUser: add to videoDevideMap: " + channelID + "/" + deviceName);
            synchronized (this.videoDevideMap) {
                videoDevideMap.put(channelID, userID);
                videoDevideNameMap.put(channelID, deviceName);
            }
        }

        return flag;
    }

    /**
     * Ignores a report that matches the current local size unless the channel is a known remote
     * one. For the own channel with a new size, it stores the size and posts 5022 (arg1 = width,
     * arg2 = height). For a remote channel with nonzero height, it posts 4004 (arg1 = channel, obj
     * = int[]{width, height}). Example: local channel reports 640x480 while mWidth x mHeight is
     * 1280x720, so the size becomes 640x480 and 5022 is sent.
     */
    @Override
    public void onVideoResolutionChanged(int channelID, int width, int height) {
        if (mWidth == width && mHeight == height && !(videoDevideMap.containsKey(channelID)
                && this.userCommon.getSelf().getUid() != videoDevideMap.get(channelID))) {
            Log.d("DrariTec.SDK", ">>>>>VideoCommon.onVideoResolutionChanged(Ignored!)");
            return;
        }
        Log.d("DrariTec.SDK", ">>>>>VideoCommon.onVideoResolutionChanged: " + width + "x" + height);
        // A channel absent from videoDevideMap gets past the ignore check when the size differs,
        // but matches neither branch, so no message is sent and mWidth and mHeight stay as they
        // were.
        if (handler != null) {
            if (videoDevideMap.containsKey(channelID)
                    && this.userCommon.getSelf().getUid() == videoDevideMap.get(channelID)
                    && (mWidth != width || mHeight != height)) {
                mWidth = width;
                mHeight = height;
                Log.d("DrariTec.SDK", "VideoCommon.sendMessage LOCAL_RESOLUTION_CHANGE: " + mWidth + "x" + mHeight);
                Message msg = handler.obtainMessage();
                msg.what = 5022;
                msg.arg1 = mWidth;
                msg.arg2 = mHeight;
                handler.sendMessage(msg);
            } else if (videoDevideMap.containsKey(channelID)
                    && this.userCommon.getSelf().getUid() != videoDevideMap.get(channelID)
                    && (height != 0)) {
                Message m = handler.obtainMessage();
                m.what = 4004;
                m.arg1 = channelID;
                m.obj = new int[]{width, height};
                handler.sendMessage(m);
            }
        }
    }

    /**
     * Only remote channels with a nonzero height are reported, as 4005 (arg1 = channel, obj =
     * int[]{width, height}); local channels and zero heights produce no message.
     */
    @Override
    public void onDecoderResolutionChanged(int channelID, int width, int height) {
        Log.d("DrariTec.SDK", ">>>>>>onDecoderResolutionChanged: " + channelID + "=>resolution=" + width + "x" + height);
        if (handler != null) {
            if (videoDevideMap.containsKey(channelID)
                    && this.userCommon.getSelf().getUid() != videoDevideMap.get(channelID)
                    && (height != 0)) {
                Message m = handler.obtainMessage();
                m.what = 4005;
                m.arg1 = channelID;
                m.obj = new int[]{width, height};
                handler.sendMessage(m);
            }
        }

    }

    /**
     * Returns a snapshot copy taken under the map's lock, so callers can iterate it while
     * onNewVideo and onVideoClose keep changing the live map.
     */
    public Map<Integer, Integer> getSyncMap() {
        if (null == videoSyncMap) {
            return null;
        } else {
            synchronized (this.videoSyncMap) {
                return new HashMap<>(videoSyncMap);
            }
        }
    }

    /**
     * Snapshot copy of channel to publisher, taken under the same lock that checkUser and
     * onVideoInfo use.
     */
    public Map<Integer, Integer> getDeviceMap() {
        synchronized (this.videoDevideMap) {
            return new HashMap<>(videoDevideMap);
        }
    }

    /**
     * The "unknown" default matches the name onVideoInfo substitutes for a null device name.
     */
    public String getDeviceName(int channelID) {
        synchronized (videoDevideNameMap) {
            if (null != videoDevideNameMap && videoDevideNameMap.containsKey(channelID)) {
                return videoDevideNameMap.get(channelID);
            } else {
                return "unknown";
            }
        }
    }

    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    /**
     * Closes local capture, empties the channel maps and resets the local channel to -3.
     */
    public void clearVideo() {
        closeMyVideo();
        clearMap();
        LOCAL_VIDEO_CHANNEL_ID = -3;
    }

    /**
     * Decoder entries are dropped without releaseDecoder, so their codecs and surface loopers are
     * not released here. videoDevideNameMap and videoRecordMap keep their entries.
     */
    public void clearMap() {
        Log.d("DrariTec.SDK", "VideoCommon.clearMap");

        // 视频订阅
        if (!videoSyncMap.isEmpty() && videoSyncMap.size() != 0) {
            videoSyncMap.clear();
        }

        // channelID => userID
        synchronized (this.videoDevideMap) {
            if (!videoDevideMap.isEmpty() && videoDevideMap.size() != 0) {
                videoDevideMap.clear();
            }
        }

        if (!decoders.isEmpty() && decoders.size() != 0) {
            decoders.clear();
        }
    }

    @Override
    public void openMyVideo() {
        this.videoService.openMyVideo();
    }

    @Override
    public void closeMyVideo() {
        this.videoService.closeMyVideo();
    }

    @Override
    public void initializeMyVideo(int width, int height, int quality) {
        if (!CallbackManager.IS_LEAVED) {
            this.videoService.initializeMyVideo(width, height, quality);
        }
    }

    /**
     * The user common is told about the change for every user. DVR devices stop there. An add
     * registers the channel through checkUser and posts 5006; a remove drops it from the user and
     * the device maps and posts 5007 (arg1 = user, arg2 = channel). Both post a type-1 sticky
     * event. For the own user, the local channel is also recorded and announced.
     */
    @Override
    public void onVideoInfo(int userID, int channelID, boolean remove, String videoName, int err_code) {
        userCommon.isHaveVideo(userID, remove);
        UserBean user = userCommon.getUser(userID);
        if (user != null && UserCommon.DEVICE_DVR == user.getDevice()) return;

        // Null names become "unknown", so the device name map never stores null.
        if (null == videoName) videoName = "unknown";

        if (user != null) {
            if (remove) {
                Log.d("DrariTec.VideoCommon", "VideoCommon.onVideoInfo: remove " + channelID + "/" + videoName);
                user.removeChannel(channelID);
                synchronized (this.videoDevideMap) {
                    videoDevideMap.remove(channelID);
                    videoDevideNameMap.remove(channelID);
                }

                if (handler != null) {
                    Message msg = handler.obtainMessage(5007);
                    msg.arg1 = userID;
                    msg.arg2 = channelID;
                    handler.sendMessage(msg);

                }
                // 发布广播消息视频发布状态切换
                MessageEvent messageEvent = new MessageEvent();
                messageEvent.setType(1);
                messageEvent.setUserID(userID);
                messageEvent.setChannelID(channelID);
                // EventBus keeps one sticky event per event class, and every event here is a
                // MessageEvent, so each postSticky replaces the previous sticky MessageEvent of
                // any type. The type-9 event below replaces this one for later subscribers.
                EventBus.getDefault().postSticky(messageEvent);
            } else {
                Log.d("DrariTec.SDK", "VideoCommon.onVideoInfo: add " + channelID + "/" + videoName + "/" + user.getUid());
                this.checkUser(userID, channelID, videoName);
                if (handler != null) {
                    Message msg = handler.obtainMessage(5006);
                    msg.arg1 = userID;
                    msg.arg2 = channelID;
                    handler.sendMessage(msg);

                }

                // 发布广播消息视频发布状态切换
                MessageEvent messageEvent = new MessageEvent();
                messageEvent.setType(1);
                messageEvent.setUserID(userID);
                messageEvent.setChannelID(channelID);
                EventBus.getDefault().postSticky(messageEvent);
            }
            // Runs for removals as well, so LOCAL_VIDEO_CHANNEL_ID is set to the channel even when
            // that channel is being removed.
            if (userID == this.userCommon.getOwnID()) {
                LOCAL_VIDEO_CHANNEL_ID = channelID;
                // 发布广播消息本地channel属性
                MessageEvent bindLocalChannelEv = new MessageEvent();
                bindLocalChannelEv.setType(9);
                bindLocalChannelEv.setLocalChannelID(channelID);
                EventBus.getDefault().postSticky(bindLocalChannelEv);

                // After an add the map includes this channel and 5005 (arg1 = channel) is sent;
                // after removing the last channel the map is empty and it is not.
                if (videoDevideMap.size() > 0) {
                    LOCAL_VIDEO_CHANNEL_ID = channelID;
                    if (handler != null) {
                        Log.d("DrariTec.SDK", "VideoCommon.onVideoInfo(local): send VIDEO_LOCAL_CHANNELID=" + channelID);
                        Message msg = handler.obtainMessage(5005);
                        msg.arg1 = channelID;
                        handler.sendMessage(msg);
                    }
                }
            }
        }
    }

    /**
     * Records whether local video is open, reports the own user's video state, and posts 5003 with
     * obj = Boolean open and arg1 = own uid.
     */
    @Override
    public void onOpenMyVideo(boolean open) {
        Log.d("DrariTec.SDK", "VideoCommon.onOpenMyVideo: " + open);
        UserBean own = userCommon.getSelf();
        if (open) {
            this.isHaveOpenVideo = true;
            this.userCommon.onChangeVideoState(own.getUid(), true);
        } else {
            this.isHaveOpenVideo = false;
            this.userCommon.onChangeVideoState(own.getUid(), false);
        }
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = 5003;
            msg.obj = open;
            msg.arg1 = own.getUid();
            handler.sendMessage(msg);
            Log.d("DrariTec.SDK", "VideoCommon.sendMessage: VIDEO_LOCAL_CHANNEL= " + msg.obj);
        }

    }

    /**
     * 同步指定channel的视频；channelID=-1时更新本地用户的视频状态
     */
    @Override
    public void setSyncVedio(int channelID, boolean sync1) {
        // For channels other than -1, the service is told first, then the video state is reported
        // for the channel's publisher from videoDevideMap; a channel without a known publisher
        // falls back to the own uid.
        Log.d("DrariTec.SDK", "VideoCommon.setSyncVideo channelID = " + channelID + " isSync1 = " + sync1);
        this.videoService.setVideoSync(channelID, sync1);
        if (channelID != -1) {
            if (null != userCommon && null != videoDevideMap) {
                Integer user_id = null;
                synchronized (this.videoDevideMap) {
                    user_id = videoDevideMap.get(channelID);
                }
                if (null != user_id) {
                    this.userCommon.onChangeVideoState(user_id, sync1);
                } else if (null != userCommon) {
                    this.userCommon.onChangeVideoState(userCommon.getSelf().getUid(), sync1);
                }
            }
        } else {
            if (null != userCommon) {
                this.userCommon.onChangeVideoState(userCommon.getSelf().getUid(), sync1);
            }
        }

    }

    /**
     * Only channels present in videoSyncMap are handled. The entry is removed under its lock, the
     * user stops sharing, 5002 is posted, and the user's video is reported as off.
     */
    @Override
    public void onVideoClose(int videoID) {
        Log.d("DrariTec.SDK", "onVideoClose channelID = " + videoID);
        if (videoSyncMap.containsKey(videoID)) {
            synchronized (this.videoSyncMap) {
                int user_id = videoSyncMap.remove(videoID);
                UserBean user = userCommon.getUser(user_id);
                user.setShareVideo(false);
                if (handler != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = 5002;
                    // 5002 carries the channel in arg1 and the user in arg2, the reverse of 5001
                    // in onNewVideo.
                    msg.arg1 = videoID;
                    msg.arg2 = user_id;
                    handler.sendMessage(msg);
                }
                CommonFactory.getInstance().getUserCommon().onChangeVideoState(user_id, false);
            }
        }
    }

    @Override
    public void exChange(int videoID1, int videoID2) {
        Log.d("DrariTec", ">>>exChange: " + videoID1 + "x" + videoID2);
        this.videoService.exChange(videoID1, videoID2);
    }

    /**
     * Removing the entry makes onVideoData drop later frames and lets the next openVideo build a
     * new decoder.
     */
    public void releaseDecoder(int channelID) {
        if (decoders.containsKey(channelID)) {
            // The codec is released only while isHardDecode is true.
            if (isHardDecode
                    && null != decoders.get(channelID).getmCodec()) {
                decoders.get(channelID).getmCodec().releaseDecoder();
            }
            // Quitting the looper ends the surface thread's message loop, so VIDEO_SYNC frames
            // still queued there are not handled.
            if (null != decoders.get(channelID).getSurfaceThread()) {
                // 退出Looper
                decoders.get(channelID).getSurfaceThread().getLooper().quit();
            }
            decoders.remove(channelID);
        }
    }


    /**
     * Attaches only to channels openVideo has already registered; a call for an unknown channel is
     * ignored, and the software path then never draws that channel.
     */
    @Override
    public void addSurfaceHanlder(HandlerThread thread, Handler handler, int channelID) {
        if (decoders.containsKey(channelID)) {
            decoders.get(channelID).setSurfaceHandler(handler);
            decoders.get(channelID).setSurfaceThread(thread);
        }
    }

    public boolean isHardDecode() {
        return isHardDecode;
    }

    // 多路流录制
    @Override
    public void setLiveVideo(int channelID, boolean live) {
        // channelID 要录制的通道ID
        // live 是否录制
        Log.i("VideoCommonImpl", "setLiveVideo:channelID=" + channelID + ";isLive=" + live);
        this.videoService.setLiveVideo(channelID, live);
    }

    // 多路流录制
    @Override
    public void onChannelLiveUpdate(int channelID, boolean isRecording) {
        // 正真录制回调事件
        Log.i("VideoCommonImpl", "onChannelLiveUpdate:channelID=" + channelID + ";isLive=" + isRecording);
        // Records the new state before notifying, so a getRecordState call made while handling
        // 4000 already sees it.
        updateRecordMap(channelID, isRecording);

        // Posts 4000 with obj = Boolean isRecording and arg1 = channel.
        Message msg = handler.obtainMessage();
        msg.what = 4000;
        msg.obj = isRecording;
        msg.arg1 = channelID;
        handler.sendMessage(msg);
    }

    /**
     * Runs under the videoDevideMap lock so the copy and the pruning see one consistent view. Keys
     * are channel IDs despite the loop variable's name. Removing while iterating a
     * ConcurrentHashMap key set does not throw. Example: record {5:true, 7:true}, device map {5},
     * update(9, false) gives {5:true, 9:false}. The new channel is kept even if it is not in the
     * device map, until the next update.
     */
    private void updateRecordMap(int channelID, boolean isRecording) {
        synchronized (this.videoDevideMap) {
            Map<Integer, Integer> copyMap = new HashMap<>(videoDevideMap);
            Set<Integer> uidSet = videoRecordMap.keySet();
            for (int uid : uidSet) {
                if (!copyMap.containsKey(uid))
                    videoRecordMap.remove(uid);
            }
            // 再次设录制状态
            videoRecordMap.put(channelID, isRecording);
        }
    }

    /**
     * False for any channel without an entry, including one pruned after leaving videoDevideMap.
     */
    public boolean getRecordState(int channelID) {
        // NOTE: 录制哪一路是跟着userID的，因此channelID和userID之间有映射关系
        // 当channelID和userID的映射关系断开的时候，录制状态自动取消
        if (videoRecordMap != null && videoRecordMap.size() >= 1) {
            if (videoRecordMap.containsKey(channelID)) {
                return videoRecordMap.get(channelID);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Code 1 posts 5011; every other code posts 5012.
     */
    public void onErrMsg(int code) {
        if (1 == code) {
            if (handler != null)
                handler.sendEmptyMessage(5011);
        } else {
            if (handler != null)
                handler.sendEmptyMessage(5012);
        }
    }

    /**
     * Both branches cap the capture area at 640*480 = 307200 pixels when encoding in software,
     * post 5009 (arg1 = 1 for a switch to software, 0 otherwise), and leave capture to be
     * reinitialized by whoever handles 5009.
     */
    @Override
    public void onSwitchToSoftEncode(boolean enable) {

        if (enable) {// 是否切换到软件编码
            isHardCodec = false;
            // 切换到软件编码后，如果分辨率大于640x480，就强制设置到VGA(640x480)
            int size = mWidth * mHeight;
            // Area, not each side, decides: 1280x720 (921600) and 800x600 (480000) become 640x480,
            // while 640x360 (230400) and 1024x200 (204800) are kept.
            if (!isHardCodec && size > (640 * 480)) {
                mWidth = 640;
                mHeight = 480;
            }
            Message msg = handler.obtainMessage();
            msg.arg1 = 1;
            msg.what = 5009;
            handler.sendMessage(msg);
        } else {
            // Switching back re-queries hardware support, so the cap below applies only when the
            // device cannot hardware-encode.
            isHardCodec = AvcHardEncoder.IsSupportHardEncode();
            // 如果不支持硬编码且分辨率大于640x480，也强制设置到VGA(640x480)
            int size = mWidth * mHeight;
            if (!isHardCodec && size > (640 * 480)) {
                mWidth = 640;
                mHeight = 480;
            }
            Message msg = handler.obtainMessage();
            msg.arg1 = 0;
            msg.what = 5009;
            handler.sendMessage(msg);
        }
    }

    /**
     * Stores the preview right and posts 5013; isVideoPreviewPriviledge reads it back.
     */
    public void onEnablePreview(boolean granted) {
        videoPreviewPriviledge = granted;
        if (handler != null)
            handler.sendEmptyMessage(5013);
    }

    public boolean isVideoPreviewPriviledge() {
        return videoPreviewPriviledge;
    }

    /**
     * Posts 5016 when enabled and 5017 when disabled.
     */
    public void onEnableShareDoc(boolean en) {
        if (handler != null)
            handler.sendEmptyMessage(en ? 5016 : 5017);
    }

    // 其它端请求强制刷新关键帧
    @Override
    public void onForceKeyFrame() {
        Log.d("DrariTec.SDK", ">>>>>> onForceKeyFrame");
        if (handler != null) {
            // Removing the pending 5015 and posting again with a 50 ms delay means a burst of
            // requests less than 50 ms apart produces a single message, sent 50 ms after the last
            // one.
            handler.removeMessages(5015);
            Message msg = new Message();
            msg.what = 5015;
            handler.sendMessageDelayed(msg, 50);
        }
    }

    /**
     * The channel is stored as given, so 0 and -1 also land in CURRENT_SPEAKER_ID; the UI hears of
     * it through 5018 (arg1 = channel) and a type-4 sticky event.
     */
    @Override
    public void onSyncLayout(int channelID) {
        CURRENT_SPEAKER_ID = channelID;
        Log.d("GLVideoEncodeViewEx", ">>>>>>VideoCommonImpl.onSyncLayout: CURRENT_SPEAKER_ID = " + CURRENT_SPEAKER_ID);
        // 0 selects plain layout, -1 voice layout, and every other value, even below -1, speaker
        // layout.
        if (0 == channelID) {
            curLayoutMode = LayoutMode.MODE_PLAIN;
            Log.d("GLVideoEncodeViewEx", ">>>>>>VideoCommonImpl.onSyncLayout: MODE_PLAIN");
        } else if (-1 == channelID) {
            curLayoutMode = LayoutMode.MODE_VOICE;
            Log.d("GLVideoEncodeViewEx", ">>>>>>VideoCommonImpl.onSyncLayout: MODE_VOICE");
        } else {
            curLayoutMode = LayoutMode.MODE_SPEAKER;
            Log.d("GLVideoEncodeViewEx", ">>>>>>VideoCommonImpl.onSyncLayout: MODE_SPEAKER");
        }
        if (handler != null) {
            Message msg = new Message();
            msg.what = 5018;
            msg.arg1 = channelID;
            handler.sendMessage(msg);
        }
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setType(4);
        messageEvent.setCurSpeakerId(channelID);
        EventBus.getDefault().postSticky(messageEvent);
    }

    /**
     * Only posts a type-5 sticky event carrying the channel as the loop number; no handler message
     * is sent.
     */
    @Override
    public void onLoopVideo(int channelID) {
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setType(5);
        messageEvent.setLoopNum(channelID);
        EventBus.getDefault().postSticky(messageEvent);
    }

    @Override
    public void onVideoOpenCount(int count) {
        Log.d("GLVideoEncodeViewEx", ">>>>>>VideoCommonImpl.onVideoOpenCount: openCount=" + count);
        // A repeated count is ignored, and a still-pending 5023 is replaced so only the newest
        // count is delivered.
        if (mOpenCount != count) {
            mOpenCount = count;
            if (handler != null) {
                handler.removeMessages(5023);
                Message msg = new Message();
                msg.what = 5023;
                msg.arg1 = count;
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onPTZ(int cmd, int param) {
        if (handler != null) {
            // A still-pending 5020 is replaced, so if commands arrive faster than the handler
            // runs, only the latest cmd and param arrive.
            handler.removeMessages(5020);
            Message msg = new Message();
            msg.what = 5020;
            msg.arg1 = cmd;
            msg.arg2 = param;
            handler.sendMessage(msg);
        }
    }

    /**
     * Sends 5019 (obj = full, arg1 = channel) only when the full-screen channel changes. From 0,
     * (3, true) sets 3 and sends; (3, true) again sends nothing; then (5, false) resets to 0 and
     * sends with arg1 = 5. (0, true) from 0 sends nothing.
     */
    @Override
    public void onFullScreen(int channelID, boolean full) {
        boolean bSet = false;
        if (channelID > 0 && full) {
            if (curSingleChannel != channelID) {
                curSingleChannel = channelID;
                bSet = true;
            }
        } else if (curSingleChannel > 0) {
            // Any call that is not a positive channel with full = true leaves full screen, but
            // only when one is active.
            bSet = true;
            curSingleChannel = 0;
        }
        if (handler != null && bSet) {
            handler.removeMessages(5019);
            Message msg = new Message();
            msg.what = 5019;
            msg.obj = full;
            msg.arg1 = channelID;
            handler.sendMessage(msg);
        }
    }

    @Override
    public LayoutMode getSyncLayout() {
        return curLayoutMode;
    }

    /**
     * Changes only the local layout value; CURRENT_SPEAKER_ID stays as it is and no message or
     * event goes out.
     */
    public void setCurLayoutMode(LayoutMode mode) {
        curLayoutMode = mode;
    }

    @Override
    public int getSingleChannel() {
        return curSingleChannel;
    }

    @Override
    public void enableSvc(boolean enable, int channelID, int maxLevel) {
        this.videoService.enableSvc(enable, channelID, maxLevel);
    }

    @Override
    public boolean isSvcEnable(int channelID) {
        return this.videoService.isSvcEnable(channelID);
    }

    @Override
    public void setChannelSvc(int channelID, boolean en, int width, int height) {
        Log.d("DrariTec.SDK", ">>>>>>VideoCommonImpl.setChannelSvc: channelID=" + channelID + " => show size=" + width + "x" + height);
        this.videoService.setChannelSvc(channelID, en, width, height);
    }

    @Override
    public long getChannelSvcLevel(int channelID) {
        return this.videoService.getChannelSvcLevel(channelID);
    }

    /**
     * audioInSvr is not used; the channel and level go out as 5014 (arg1 = channel, arg2 = level).
     */
    @Override
    public void onNeedChangeSvcLevel(boolean audioInSvr, int channelID, int level) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.arg1 = channelID;
            msg.arg2 = level;
            msg.what = 5014;
            handler.sendMessage(msg);
        }
    }

    /**
     * The display size is the level scaled by each factor, truncated to int: level 360 with
     * factors 16/9 and 1 gives 640x360. A level of 0 or less uses 160 instead, so factors 4/3 and
     * 1 give 213x160.
     */
    public void changeSvcLevel(int channelID, int level, double factor_w, double factor_h) {
        if (level > 0) {
            setChannelSvc(channelID, true, (int) (level * factor_w), (int) (level * factor_h));
        } else {
            // 默认按160计算显示大小
            setChannelSvc(channelID, true, (int) (factor_w * 160), (int) (factor_h * 160));
        }
    }

    /**
     * 手动调节视频显示的分辨率，来观测不同的效果
     */
    public void changeSvcLevelEx(int channelID, boolean en, int width, int height) {
        setChannelSvc(channelID, en, width, height);
    }

    public void reStartCam() {
        Message msg = handler.obtainMessage();
        msg.what = 5008;
        handler.sendMessage(msg);
    }

    @Override
    public void setVideoCodeType(int code_type) {

        this.videoService.setVideoCodeType(code_type);

    }

    public boolean isHardCodec() {
        return isHardCodec;
    }

    @Override
    public void enableCloudRecord(int ch) {
        // Cloud recording is switched only while CallbackManager.IS_RECORDING is set; otherwise
        // the call does nothing.
        if (CallbackManager.IS_RECORDING) {
            this.videoService.enableCloudRecord(ch);
        }
    }

    @Override
    public void disableCloudRecord(int ch) {
        if (CallbackManager.IS_RECORDING) {
            this.videoService.disableCloudRecord(ch);
        }
    }

    @Override
    public void onReceiveVideoData(int channelID) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = 6000;
            msg.arg1 = channelID;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onSyncAllVideo(boolean syncAll) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = 6001;
            msg.obj = syncAll;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onAllVideoOpen(boolean open) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = 6002;
            msg.obj = open;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void setVideoLayout(int layout) {
        videoService.setVideoLayout(layout);
    }

    @Override
    public void disableSVC() {
        videoService.disableSVC();
    }

    public boolean isHaveOpenVideo() {
        return isHaveOpenVideo;
    }

    /**
     * Applies to later onNewVideo checks only; channels already synced are not trimmed.
     */
    public void setMaxChannelCount(int count) {
        maxChannelCount = count;
    }

    /**
     * The initial -3 local channel never matches, since the speaker ID must be positive.
     */
    public boolean isSpeakerMyself() {
        return (CURRENT_SPEAKER_ID > 0 && LOCAL_VIDEO_CHANNEL_ID == CURRENT_SPEAKER_ID);
    }

    /**
     * Passing false stores -1, the value onSyncLayout uses for voice layout, but curLayoutMode is
     * not changed here.
     */
    public void setSpeakerSelfId(boolean self) {
        if (self)
            CURRENT_SPEAKER_ID = LOCAL_VIDEO_CHANNEL_ID;
        else
            CURRENT_SPEAKER_ID = -1;
    }

    /**
     * Before the local channel is known (0 or less, such as the initial -3) the answer is false
     * without looking at the map.
     */
    public boolean isSyncSelf() {
        if (LOCAL_VIDEO_CHANNEL_ID <= 0) return false;
        synchronized (this.videoSyncMap) {
            return this.videoSyncMap.containsKey(LOCAL_VIDEO_CHANNEL_ID);
        }
    }

    public int getOpenVideoCount() {
        return mOpenCount;
    }

    public int getSyncVideoCount() {
        synchronized (this.videoSyncMap) {
            return videoSyncMap.size();
        }
    }
}
