/*
 * Stand-in for libAndroidAdapter (the maker's native conference engine): answers the native
 * methods of VideoJni under Robolectric, through the in-memory servers beside it.
 */
package androidadapter;

import com.prirozo.conference.video.jni.VideoJni;

import static androidadapter.ConferenceServer.ctrl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = VideoJni.class, isInAndroidSdk = false)
public class ShadowVideoJni {
	/**
	 * Robolectric runs this empty method in place of the static initializer of VideoJni, so
	 * whatever static setup that class does never runs under the tests.
	 */
	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static void createLocalChannel() {
		MediaServer.createLocalChannel();
	}

	@Implementation
	protected static void removeLocalChannel(int deviceType) {
		MediaServer.removeLocalChannel(deviceType);
	}

	@Implementation
	protected static void initializeMyVideo(int width, int height, int quality) {
		MediaServer.initializeMyVideo(width, height);
	}

	@Implementation
	protected static void openMyVideo() {
		MediaServer.setMyVideo(true);
	}

	@Implementation
	protected static void closeMyVideo() {
		MediaServer.setMyVideo(false);
	}

	@Implementation
	protected static void openVideo(int channelID) {
		MediaServer.openVideo(channelID);
	}

	@Implementation
	protected static void setHardDecoder(int channelID, boolean hardDecoder) {
	}

	@Implementation
	protected static void closeVideo(int channelID) {
		MediaServer.closeVideo(channelID);
	}

	@Implementation
	protected static void sendMyVideoData(byte[] data, int len, boolean keyframe, int width, int height, boolean localRecord) {
		MediaServer.sendVideo(data, len);
	}

	@Implementation
	protected static void setVideoSync(int index, boolean sync) {
	}

	@Implementation
	protected static void setVideoSyncAll(boolean syncAll) {
		ctrl.getVideoCallback().onSyncAllVideo(syncAll);
	}

	@Implementation
	protected static void eXchange(int fromIndex, int toIndex) {
	}

	@Implementation
	protected static void setLiveVideo(int index, boolean isLive) {
		ctrl.getVideoCallback().onChannelLiveUpdate(index, isLive);
	}

	@Implementation
	protected static void enableSvc(boolean enable, int channelID, int maxLevel) {
		MediaServer.svc.put(channelID, enable);
		MediaServer.svcLevel.put(channelID, (long) maxLevel);
	}

	@Implementation
	protected static boolean isSvcEnable(int channelID) {
		return Boolean.TRUE.equals(MediaServer.svc.get(channelID));
	}

	@Implementation
	protected static void setChannelSvc(int channelID, boolean enable, int width, int height) {
		MediaServer.svc.put(channelID, enable);
		MediaServer.svcLevel.put(channelID, (long) width);
	}

	@Implementation
	protected static long getChannelSvcLevel(int channelID) {
		Long level = MediaServer.svcLevel.get(channelID);
		return level == null ? 0 : level;
	}

	@Implementation
	protected static void enableCloudRecord(int channelID) {
		MediaServer.cloudRecordChannels.add(channelID);
	}

	@Implementation
	protected static void disableCloudRecord(int channelID) {
		MediaServer.cloudRecordChannels.remove(channelID);
	}

	@Implementation
	protected static boolean setVideoLayout(int layout) {
		MediaServer.layout = layout;
		ctrl.getVideoCallback().onSyncLayout(layout);
		return true;
	}

	@Implementation
	protected static void setVideoCodeType(int type) {
	}

	@Implementation
	protected static boolean disableSVC() {
		MediaServer.svc.clear();
		return true;
	}
}
