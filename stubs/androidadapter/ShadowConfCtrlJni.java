/*
 * Stand-in for libAndroidAdapter (the maker's native conference engine): answers the native
 * methods of ConfCtrlJni under Robolectric, through the in-memory ConferenceServer.
 */
package androidadapter;

import com.prirozo.conference.callback.CallbackManager;
import com.prirozo.conference.confctrl.jni.ConfCtrlJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;

import static androidadapter.ConferenceServer.*;

@Implements(value = ConfCtrlJni.class, isInAndroidSdk = false)
public class ShadowConfCtrlJni {
	/**
	 * Robolectric runs this empty method in place of the static initializer of ConfCtrlJni, so
	 * whatever static setup that class does never runs under the tests.
	 */
	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static int confInit(CallbackManager callback, byte[] context, int length) {
		return ConferenceServer.confInit(callback);
	}

	@Implementation
	protected static int confExit(byte[] context, int length) {
		return 0;
	}

	@Implementation
	protected static int joinConf(byte[] param, int length) {
		return joinRoom(new String(param, 0, length, StandardCharsets.UTF_8));
	}

	@Implementation
	protected static int leaveConf() {
		return leave();
	}

	@Implementation
	protected static int closeConference() {
		return closeRoom();
	}

	@Implementation
	protected static int getSelfID() {
		return selfId;
	}

	@Implementation
	protected static int kickUser(int uid) {
		return kick(uid);
	}

	@Implementation
	protected static void userRole2Host(int uid) {
		setRole(uid, ROLE_HOST);
	}

	@Implementation
	protected static void userRole2Presentor(int uid) {
		setRole(uid, ROLE_SPEAKER);
	}

	@Implementation
	protected static void userRole2Assistant(int uid) {
		setRole(uid, ROLE_ASSISTANT);
	}

	@Implementation
	protected static void userRole2Attendee(int uid) {
		setRole(uid, ROLE_ATTENDEE);
	}

	@Implementation
	protected static void userRole2Attendee() {
		setRole(selfId, ROLE_ATTENDEE);
	}

	@Implementation
	protected static int setUserName(int uid, byte[] name, int size) {
		return rename(uid, name);
	}

	@Implementation
	protected static int beginRecord(boolean video) {
		return ConferenceServer.beginRecord();
	}

	@Implementation
	protected static boolean IsSupportCloudRecord() {
		return true;
	}

	@Implementation
	protected static void beginCloudRecord(int input, int output, int op1, int op2) {
		ctrl.getConfCallback().onRecordStateResponse(0, true);
	}

	@Implementation
	protected static void stopCloudRecord() {
		ctrl.getConfCallback().onRecordStateResponse(0, false);
	}

	@Implementation
	protected static void invitePhones(byte[] phones, int len1, byte[] names, int len2) {
		invitePhone(phones, names);
	}

	@Implementation
	protected static void cancelInvitePhone(byte[] phones, int len) {
		cancelPhone(phones);
	}

	@Implementation
	protected static void transparentSendUserData(byte[] buff, int len) {
		ctrl.getConfCallback().onTransparentRecvData(buff, len);
	}

	@Implementation
	protected static void setLayout(int view, int role) {
		ConferenceServer.setLayout(view);
	}

	@Implementation
	protected static void getUserViewState(int uid) {
		ctrl.getConfCallback().onUserViewState(room.layout);
	}

	@Implementation
	protected static int updateLiveState(int state) {
		return ConferenceServer.updateLiveState(state);
	}

	@Implementation
	protected static int getLiveState() {
		return room == null ? 0 : room.liveState;
	}

	@Implementation
	protected static void setSubtitles(boolean show, byte[] text, int textLen, byte[] translation, int translationLen,
			int type, boolean symbol) {
		ctrl.getConfCallback().onSubtitles(show, new String(text, 0, textLen, StandardCharsets.UTF_8));
	}

	@Implementation
	protected static void callReson(boolean call, int reason, int meeting) {
		ctrl.getConfCallback().onCallAtt(call, reason, meeting);
	}

	@Implementation
	protected static boolean IsSupportSvc() {
		return true;
	}

	@Implementation
	protected static void setConfControlMode(String mode) {
		settings.put("controlMode", mode);
	}

	@Implementation
	protected static void setMeetingBox() {
		settings.put("meetingBox", true);
	}

	@Implementation
	protected static void setMixVideo() {
		settings.put("mixVideo", true);
	}

	@Implementation
	protected static void initRole(int role) {
		settings.put("initRole", role);
	}

	@Implementation
	protected static int setLogPath(String dir) {
		settings.put("logPath", dir);
		return 0;
	}

	@Implementation
	protected static void setConfVoipCodec(int codec) {
		settings.put("voipCodec", codec);
	}
}
