/*
 * Contract of the video module, served as a single VideoCommonImpl by CommonFactory. It covers the
 * local camera channel and its encoded frames, and opening and closing remote channels onto a
 * Surface or SurfaceView. It also covers layout sync, SVC levels, cloud recording, and the many
 * on-prefixed events that carry channel, user or size arguments.
 */
package com.prirozo.conference.video;

import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;
import android.view.SurfaceView;

/**
 * 功能描述：视频模块
 */
public interface VideoCommon {

	/** 视频同步布局模式 */
	enum LayoutMode {
		/**
		 * Three layout modes; getSyncLayout reports which one is in force.
		 */
		MODE_PLAIN, MODE_VOICE, MODE_SPEAKER
	}

	void setVideoSyncAll(boolean sync_all);

	void onEnrollCompleted();

	void createLocalChannel();

	void removeLocalChannel(int channelID);

	/**
	 * Takes one encoded buffer with its valid length, a key-frame flag and the frame width and
	 * height.
	 */
	void sendMyVideoData(byte[] videosBuf, int length, boolean isKeyFrame, int width, int height, boolean reStartCamera);

	/**
	 * The four openVideo overloads take a Surface or a SurfaceView, each with or without an
	 * explicit width and height.
	 */
	void openVideo(int channelID, Surface surf);

	void openVideo(int channelID, Surface surf, int width, int height);

	void openVideo(int channelID, SurfaceView surfView);

	void openVideo(int channelID, SurfaceView surfView, int width, int height);

	void closeVideo(int channelID);

	void onVideoData(byte[] data, int len, int channelID);

	void onNewVideo(int userID, int channelID);

	void onVideoResolutionChanged(int channelID, int width, int height);

	void onDecoderResolutionChanged(int channelID, int width, int height);

	void openMyVideo();

	void closeMyVideo();

	void initializeMyVideo(int width, int height, int quality);

	void onVideoInfo(int userID, int channelID, boolean remove, String videoName, int err_code);

	void onOpenMyVideo(boolean open);

	void setSyncVedio(int channelID, boolean sync1);

	void onVideoClose(int videoID);

	void exChange(int videoID1, int videoID2);

	/**
	 * Registers the drawing thread and its Handler for a channel, the pair that DecoderBean keeps.
	 */
	void addSurfaceHanlder(HandlerThread thread, Handler handler, int channelID);

	void setLiveVideo(int channelID, boolean live);

	void onChannelLiveUpdate(int channelID, boolean isRecording);

	void onSwitchToSoftEncode(boolean enable);

	void onForceKeyFrame();

	void onSyncLayout(int channelID);

	void onLoopVideo(int channelID);

	void onVideoOpenCount(int count);

	void onPTZ(int cmd, int param);

	void onFullScreen(int channelID, boolean full);

	LayoutMode getSyncLayout();

	int getSingleChannel();

	void enableSvc(boolean enable, int channelID, int maxLevel);

	boolean isSvcEnable(int channelID);

	void setChannelSvc(int channelID, boolean en, int width, int height);

	long getChannelSvcLevel(int channelID);

	void onNeedChangeSvcLevel(boolean audioInSvr, int channelID, int level);

	void setVideoCodeType(int code_type);

	void enableCloudRecord(int ch);

	void disableCloudRecord(int ch);

	void onReceiveVideoData(int channelID);

	void onSyncAllVideo(boolean syncAll);

	void onAllVideoOpen(boolean open);

	void setVideoLayout(int layout);

	void disableSVC();
}
