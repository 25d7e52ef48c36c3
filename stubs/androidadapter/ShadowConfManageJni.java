/*
 * Stand-in for libAndroidAdapter (the maker's native conference engine): answers the native
 * methods of ConfManageJni under Robolectric, through the in-memory ConferenceServer.
 */
package androidadapter;

import com.prirozo.conference.callback.CallbackManager;
import com.prirozo.conference.confmanage.jni.ConfManageJni;
import com.prirozo.conference.domain.ConferenceBean;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = ConfManageJni.class, isInAndroidSdk = false)
public class ShadowConfManageJni {
	/**
	 * Robolectric runs this empty method in place of the static initializer of ConfManageJni, so
	 * whatever static setup that class does never runs under the tests.
	 */
	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static int initSDK(CallbackManager callback, byte[] param1, int param2) {
		return ConferenceServer.initManage(callback);
	}

	@Implementation
	protected static int exitSDK() {
		return ConferenceServer.exitManage();
	}

	@Implementation
	protected static int setSite(String site) {
		return ConferenceServer.setSite(site);
	}

	@Implementation
	protected static int login(String userName, String password) {
		return ConferenceServer.login(userName, password);
	}

	@Implementation
	protected static int logout() {
		return ConferenceServer.logout();
	}

	@Implementation
	protected static void getConfList() {
		ConferenceServer.getConfList();
	}

	@Implementation
	protected static int getConfInfoApp(String confNumber) {
		return ConferenceServer.getConfInfo(confNumber);
	}

	@Implementation
	protected static int joinConf(String userName, String password, String confNumber) {
		return ConferenceServer.joinConf(userName, password, confNumber, false);
	}

	@Implementation
	protected static int etJoinConf(String userName, String password, String confNumber) {
		return ConferenceServer.joinConf(userName, password, confNumber, true);
	}

	@Implementation
	protected static void scheduleReservedConf(String confName, String vendorid, int privateType, String startTime,
			String endTime, int confLen, int userNum, int confMode) {
		ConferenceServer.schedule(confName, vendorid, ConferenceBean.SCHEDULED, startTime, endTime, null, null, null);
	}

	@Implementation
	protected static int scheduleImmediatelyConfEx(String confName, String vendorid, int privateType,
			boolean fixedOrAuto, long fixStartTime, int confLen, int userNum, long fixEndTime,
			String conferencePassword, String inviteePwd, String inviteeInfo, int confMode) {
		// the SDK passes the room password second, and the invitees' names, ids and e-mails last;
		// it passes the end in fixStartTime and the start in fixEndTime, and in fixedOrAuto whether the
		// room password is required (createConfCustom's isPwdRequired; createConfPrivate passes true)
		ConferenceServer.schedule(confName, fixedOrAuto ? vendorid : null, fixedOrAuto ? ConferenceBean.FIXED : ConferenceBean.INSTANT,
				ConferenceServer.time(fixEndTime), ConferenceServer.time(fixStartTime),
				conferencePassword, inviteePwd, inviteeInfo);
		return 0;
	}

	@Implementation
	protected static int updateUserDeviceInfo(String uaInfo) {
		return ConferenceServer.updateUserDeviceInfo(uaInfo);
	}

	@Implementation
	protected static int getRecentInvitees() {
		return ConferenceServer.getRecentInvitees();
	}

	@Implementation
	protected static int inviteAttendees(String json) {
		return ConferenceServer.inviteAttendees(json);
	}

	@Implementation
	protected static int getConferenceCfg() {
		return ConferenceServer.getConferenceCfg();
	}

	@Implementation
	protected static void webGetIMServerList(int networkmode) {
		ConferenceServer.settings.put("imServerType", networkmode);
	}

	@Implementation
	protected static void loginIM(String user, String pwd, int status) {
		MediaServer.loginIM(user, pwd);
	}

	@Implementation
	protected static void setPresence(int presence) {
		ConferenceServer.settings.put("presence", presence);
		ConferenceServer.manage.getImCallback().onPresence(ConferenceServer.selfId, presence);
	}

	@Implementation
	protected static void subscribeUserStatus() {
		Object presence = ConferenceServer.settings.get("presence");
		ConferenceServer.manage.getImCallback().onUserStatus(ConferenceServer.json("userId", ConferenceServer.selfId, "state", presence == null ? 0 : presence).toString());
	}

	@Implementation
	protected static void sendIMChat(int msgid, byte[] message, int length) {
		MediaServer.sendIMChat(msgid, message);
	}

	@Implementation
	protected static int getIMOrgaztion(String orgId) {
		ConferenceServer.manage.getConfManageCallback().onGetIMOrgniztion(0, MediaServer.organisation());
		return 0;
	}
}
