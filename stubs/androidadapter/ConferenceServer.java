/*
 * Stand-in for libAndroidAdapter, the maker's native conference engine, and for the conference
 * servers it talks to. It cannot be had here, so this small in-memory server answers the SDK's JNI
 * calls (through the Shadow*Jni classes beside it) while the app runs under Robolectric.
 * It keeps what the calls build and answers through the callbacks of the CallbackManager that
 * ConfManageJni.initSDK and ConfCtrlJni.confInit were given, at once, on the calling thread.
 * A run here has one device: what a participant sends to the room reaches this device once.
 */
package androidadapter;

import com.prirozo.conference.callback.CallbackManager;
import com.prirozo.conference.confctrl.ConferenceCommon;
import com.prirozo.conference.confctrl.UserCommon;
import com.prirozo.conference.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConferenceServer {
	public static final int ERROR = 1;
	public static final int ROLE_ATTENDEE = 0;
	public static final int ROLE_HOST = 1;
	public static final int ROLE_SPEAKER = 2;
	public static final int ROLE_ASSISTANT = 4;
	static final int DEVICE_MOBILE = 0x100;
	static final int DEVICE_TELEPHONE = 0x8000;
	static final int[] PRIVILEGES = { UserCommon.PUBLIC_CHAT_PRIVILIGE, UserCommon.PRIVATE_CHAT_PRIVILIGE,
			UserCommon.AUDIO_PRIVILIGE, UserCommon.VIDEO_PRIVILIGE, UserCommon.ANNOTATION_PRIVILIGE,
			UserCommon.DOCSHARE_PRIVILIGE, UserCommon.FILEUP_PRIVILIGE, UserCommon.FILEDOWN_PRIVILIGE,
			UserCommon.RENAME_PRIVILIGE, UserCommon.AS_PRIVILIGE, UserCommon.RECORD_PRIVILIGE };

	static class Conference {
		String number, name, password, hostPassword, host, type, startTime, endTime, status = "0";
		final Set<String> joinedOnce = new HashSet<String>();
	}

	static class Participant {
		int id, role, device;
		String name, phone;
	}

	static class Room {
		Conference conference;
		final Map<Integer, Participant> participants = new LinkedHashMap<Integer, Participant>();
		int nextId = 1001, layout, liveState;
		boolean recording;
	}

	static CallbackManager manage, ctrl;
	static String site, user, joinName;
	static final Map<String, Conference> conferences = new LinkedHashMap<String, Conference>();
	static final List<JSONObject> invitees = new ArrayList<JSONObject>();
	static int nextNumber = 800001;
	static Room room;
	static int selfId;
	static boolean joinAsHost;
	static final Map<String, Object> settings = new LinkedHashMap<String, Object>();

	/** Empties the server, as a new process of the engine would start. */
	public static void reset() {
		manage = ctrl = null;
		site = user = joinName = null;
		joinAsHost = false;
		conferences.clear();
		invitees.clear();
		room = null;
		selfId = 0;
		settings.clear();
		MediaServer.reset();
	}

	// ---------------- conference management (ConfManageJni) ----------------

	static int initManage(CallbackManager callback) {
		manage = callback;
		return 0;
	}

	static int exitManage() {
		user = null;
		manage = null;
		return 0;
	}

	static int setSite(String newSite) {
		int result = newSite == null || newSite.trim().isEmpty() ? ERROR : 0;
		if (result == 0) {
			site = newSite;
		}
		manage.getConfManageCallback().onSetSite(result);
		return result;
	}

	static int login(String name, String password) {
		int result = site == null || empty(name) || empty(password) ? ERROR : 0;
		if (result == 0) {
			user = name;
		}
		manage.getConfManageCallback().onLogin(result);
		return result;
	}

	static int logout() {
		user = null;
		return 0;
	}

	static void schedule(String name, String password, String type, String start, String end,
			String names, String uids, String emails) {
		if (user == null) {
			manage.getConfManageCallback().onScheduleConf(ERROR, "");
			return;
		}
		Conference c = new Conference();
		c.number = String.valueOf(nextNumber++);
		c.name = name;
		c.password = password == null ? "" : password;
		c.hostPassword = String.valueOf(100000 + (c.number.hashCode() & 0x7ffff) % 900000);
		c.host = user;
		c.type = type;
		c.startTime = start;
		c.endTime = end;
		conferences.put(c.number, c);
		if (names != null) {
			String[] n = names.split(";"), u = uids.split(";"), e = emails.split(";");
			for (int i = 0; i < n.length; i++) {
				if (!n[i].isEmpty()) {
					invitees.add(invitee(n[i], i < u.length ? u[i] : "", i < e.length ? e[i] : ""));
				}
			}
		}
		manage.getConfManageCallback().onScheduleConf(0, c.number);
	}

	static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	static void getConfList() {
		if (user == null) {
			manage.getConfManageCallback().onGetConfList(ERROR, "");
			return;
		}
		JSONArray list = new JSONArray();
		int mine = 0;
		for (Conference c : conferences.values()) {
			list.put(json("ConfID", c.number, "ConfName", c.name, "HostName", c.host, "ConfType", c.type,
					"StartTime", c.startTime, "ConfStatus", c.status));
			if (c.host.equals(user)) {
				mine++;
			}
		}
		JSONObject answer = json("result", 0, "isMyself", mine > 0 ? 1 : 0);
		put(answer, "confInfo", list);
		manage.getConfManageCallback().onGetConfList(0, answer.toString());
	}

	static JSONObject detail(Conference c) {
		return json("result", 0, "ConfID", c.number, "ConfName", c.name, "ConfPassword", c.password,
				"HostName", c.host, "HostID", c.host, "CreatorID", c.host, "CreatorName", c.host,
				"HostDisplayName", c.host, "HostPassword", c.hostPassword, "ConfType", c.type,
				"StartTime", c.startTime, "ConfStatus", c.status, "NeedLogin", "0");
	}

	static int getConfInfo(String number) {
		Conference c = conferences.get(number);
		String answer = c == null ? json("result", ERROR).toString() : detail(c).toString();
		manage.getConfManageCallback().onGetConferenceInfo(0, answer);
		return 0;
	}

	static int joinConf(String name, String password, String number, boolean asHost) {
		Conference c = conferences.get(number);
		int result = c == null ? ERROR : 0;
		if (c != null && !(asHost ? c.hostPassword : c.password).equals(password == null ? "" : password)) {
			result = 2;
		}
		if (result == 0) {
			joinName = empty(name) ? user : name;
			joinAsHost = asHost;
		}
		manage.getConfManageCallback().onJoinConf(result, number, result == 0 ? detail(c).toString() : "");
		return result;
	}

	static int getConferenceCfg() {
		manage.getConfManageCallback().onGetConferenceCfg(0,
				json("result", 0, "pwdRequired", "true", "controlStrict", "false").toString());
		return 0;
	}

	static int inviteAttendees(String list) {
		int result = 0;
		try {
			JSONArray array = new JSONArray(list);
			for (int i = 0; i < array.length(); i++) {
				invitees.add(array.getJSONObject(i));
			}
		} catch (JSONException e) {
			result = ERROR;
		}
		manage.getConfManageCallback().onInviteAttendees(result);
		return result;
	}

	static int getRecentInvitees() {
		manage.getConfManageCallback().onGetRecentInvitees(0, new JSONArray(invitees).toString());
		return 0;
	}

	static int updateUserDeviceInfo(String ua) {
		settings.put("ua", ua);
		manage.getConfManageCallback().onUpdateUserDeviceInfo(0);
		return 0;
	}

	// ---------------- conference control (ConfCtrlJni) ----------------

	static int confInit(CallbackManager callback) {
		ctrl = callback;
		return 0;
	}

	static int joinRoom(String param) {
		String number = param, name = null;
		boolean asHost = false;
		int id = 0;
		try {
			JSONObject config = new JSONObject(param);
			number = config.optString("m_confID");
			name = config.optString("userName", null);
			asHost = "host".equals(config.optString("userInfo_m_dwRole"));
			id = config.optInt("m_userID_dwUserID");
		} catch (JSONException e) {
			// a plain conference number
		}
		Conference c = conferences.get(number);
		if (c == null) {
			ctrl.getConfCallback().onJoinConference(ERROR);
			return ERROR;
		}
		if (empty(name)) {
			// joined through management: as the user, and the role, that joinConf was given
			name = joinName != null ? joinName : user;
			asHost |= joinAsHost;
		}
		if (room == null || room.conference != c) {
			room = new Room();
			room.conference = c;
		}
		Participant self = new Participant();
		self.id = selfId = id > 0 ? id : room.nextId++;
		self.name = name;
		self.role = asHost || name.equals(c.host) ? ROLE_HOST : ROLE_ATTENDEE;
		self.device = DEVICE_MOBILE;
		room.participants.put(self.id, self);
		ctrl.getConfCallback().onJoinConference(0);
		ctrl.getConfCallback().onFirstJoin(c.joinedOnce.add(name));
		for (Participant p : room.participants.values()) {
			roster(UserCommon.ACTION_USER_ADD, p);
		}
		sendPrivileges(self);
		ctrl.getConfCallback().onVideoAdaptive(self.device == DEVICE_MOBILE);
		return 0;
	}

	static int flags(Participant p) {
		int role = p.role == ROLE_HOST ? UserCommon.RT_DEVICE_HOST : p.role == ROLE_SPEAKER ? UserCommon.RT_DEVICE_SPEAKER
				: p.role == ROLE_ASSISTANT ? UserCommon.RT_DEVICE_ASSISTANT : 0;
		return role | p.device;
	}

	static void roster(int action, Participant p) {
		ctrl.getConfCallback().onRosterUpdate(action, p.id, p.name, flags(p));
	}

	static void sendPrivileges(Participant p) {
		boolean granted = p.role == ROLE_HOST || p.role == ROLE_SPEAKER;
		for (int type : PRIVILEGES) {
			ctrl.getConfCallback().onUpdateUserPriviledge(type, granted);
		}
	}

	static Participant self() {
		return room == null ? null : room.participants.get(selfId);
	}

	static int leave() {
		if (room != null) {
			room.participants.remove(selfId);
			if (room.participants.isEmpty()) {
				room = null;
			}
			ctrl.getConfCallback().onConferenceLeave(0);
		}
		return 0;
	}

	/** The room ends: closed by its host, here or on another device. */
	public static int closeRoom() {
		if (room != null) {
			room = null;
			ctrl.getConfCallback().onConferenceLeave(ConferenceCommon.HOSTCLOSECONF);
		}
		return 0;
	}

	static int kick(int uid) {
		Participant p = room == null ? null : room.participants.remove(uid);
		if (p == null) {
			return ERROR;
		}
		if (uid == selfId) {
			ctrl.getConfCallback().onConferenceLeave(ConferenceCommon.FORCELEAVE);
		} else {
			roster(UserCommon.ACTION_USER_REMOVE, p);
		}
		return 0;
	}

	static void setRole(int uid, int role) {
		Participant p = room == null ? null : room.participants.get(uid);
		if (p == null) {
			return;
		}
		p.role = role;
		ctrl.getConfCallback().onUserRole(uid, role);
		if (uid == selfId) {
			sendPrivileges(p);
		}
	}

	static int rename(int uid, byte[] name) {
		Participant p = room == null ? null : room.participants.get(uid);
		if (p == null) {
			return ERROR;
		}
		p.name = unicode(name);
		roster(UserCommon.ACTION_USER_MODIFY, p);
		return 0;
	}

	static String unicode(byte[] bytes) {
		return new String(StringUtil.addUnicodeByteTitle(bytes), StandardCharsets.UTF_16);
	}

	static int beginRecord() {
		Participant self = self();
		boolean start = !room.recording;
		if (self.role != ROLE_HOST && self.role != ROLE_SPEAKER) {
			ctrl.getConfCallback().onBeginRecordFailed(start);
			return ERROR;
		}
		room.recording = start;
		ctrl.getConfCallback().onRecordNotify(start);
		return 0;
	}

	static void invitePhone(byte[] phone, byte[] name) {
		Participant p = new Participant();
		p.id = room.nextId++;
		p.phone = new String(phone, StandardCharsets.UTF_8);
		p.name = unicode(name);
		p.device = DEVICE_TELEPHONE;
		room.participants.put(p.id, p);
		roster(UserCommon.ACTION_USER_ADD, p);
		ctrl.getConfCallback().onInvitePhoneConfirm(p.name, true);
	}

	static void cancelPhone(byte[] phone) {
		String number = new String(phone, StandardCharsets.UTF_8);
		for (Participant p : new ArrayList<Participant>(room.participants.values())) {
			if (number.equals(p.phone)) {
				room.participants.remove(p.id);
				roster(UserCommon.ACTION_USER_REMOVE, p);
			}
		}
	}

	static void setLayout(int view) {
		room.layout = view;
		ctrl.getConfCallback().onUserLayout(view);
	}

	static int updateLiveState(int state) {
		room.liveState = state;
		ctrl.getConfCallback().OnLiveState(state);
		return 0;
	}

	// ---------------- chat (ChatJni) ----------------

	static void chat(byte[] name, byte[] text, int to, boolean isPublic) {
		if (room == null || (!isPublic && to != selfId)) {
			return;
		}
		// the engine ends each chat packet with this mark
		ctrl.getChatCallback().onReceiveChat(selfId, isPublic ? 0 : to, unicode(name), unicode(text) + "~%){;<", isPublic);
	}

	// ---------------- helpers ----------------

	static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	static JSONObject invitee(String name, String uid, String email) {
		return json("name", name, "uid", uid, "email", email);
	}

	static JSONObject json(Object... keysAndValues) {
		JSONObject o = new JSONObject();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			put(o, (String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return o;
	}

	static void put(JSONObject o, String key, Object value) {
		try {
			o.put(key, value);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
