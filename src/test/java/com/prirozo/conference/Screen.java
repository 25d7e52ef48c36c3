/*
 * Records what the conference SDK hands back to a screen. As an Android Handler bound to the main
 * looper, it keeps a copy of every Message sent to it. As an IConfManage, it logs each management
 * callback as an array of the callback's name followed by its arguments. Static helpers reset the
 * device and the shared static SDK flags, then register the screen, start the SDK, set the site,
 * log in, and create and join a conference in a fixed order, so each test starts from the same
 * state. Message readers run the main looper before they look, while callback readers read the log
 * as it stands.
 */
package com.prirozo.conference;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidadapter.ConferenceServer;
import device.Phone;

import com.prirozo.conference.callback.CallbackManager;
import com.prirozo.conference.common.CommonFactory;
import com.prirozo.conference.common.impl.ConfManageCommonImpl;
import com.prirozo.conference.common.impl.ConferenceCommonImpl;
import com.prirozo.conference.confctrl.ConfCtrlService;
import com.prirozo.conference.confmanage.IConfManage;
import com.prirozo.conference.domain.ConferenceBean;

import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** What a screen gives the SDK: a Handler for each module and an IConfManage; it records what comes back. */
public class Screen extends Handler implements IConfManage {
	/**
	 * Copies of delivered messages in arrival order, including duplicates; read them through
	 * whats() or last() so that queued messages are delivered first.
	 */
	public final List<Message> messages = new ArrayList<Message>();
	/**
	 * Each entry holds the callback name at index 0, then its arguments in declaration order. For
	 * example, onCreateConf gives {"onCreateConf", resultCode, conferenceId}, so index 1 is the
	 * result code and index 2 is the new number.
	 */
	public final List<Object[]> calls = new ArrayList<Object[]>();

	public Screen() {
		// Bound to the main looper, so messages sent here are delivered only when that looper is
		// idled.
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		// The looper recycles a message once it has been handled, so a copy is stored; keeping msg
		// itself would leave an entry whose fields change later.
		messages.add(Message.obtain(msg));
	}

	/** Runs what is posted to the main looper. */
	public Screen idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return this;
	}

	public List<Integer> whats() {
		// Idles first so messages still queued are included; the result keeps arrival order.
		idle();
		List<Integer> whats = new ArrayList<Integer>();
		for (Message m : messages) {
			whats.add(m.what);
		}
		return whats;
	}

	public Message last(int what) {
		idle();
		// Scans from the end so the newest message with that what wins, and returns null when none
		// has arrived.
		for (int i = messages.size() - 1; i >= 0; i--) {
			if (messages.get(i).what == what) {
				return messages.get(i);
			}
		}
		return null;
	}

	public Object[] call(String name) {
		// Unlike last(), this does not idle the looper, so it sees only callbacks already made.
		// The newest match wins, and null means that callback never came.
		for (int i = calls.size() - 1; i >= 0; i--) {
			if (calls.get(i)[0].equals(name)) {
				return calls.get(i);
			}
		}
		return null;
	}

	private void record(Object... call) {
		calls.add(call);
	}

	/** A phone with a fresh engine, out of any conference. */
	public static void freshDevice() {
		// Static state outlives a single test, so this reset has to run before any SDK call in the
		// next test.
		Phone.setUp();
		ConferenceServer.reset();
		// the SDK, like the engine, not yet set going
		ReflectionHelpers.setField(ConfCtrlService.getInstance(), "isConfInit", false);
		// Marks the session as out of any conference and not recording; test teardown reads
		// IS_LEAVED to decide whether to leave.
		CallbackManager.IS_LEAVED = true;
		CallbackManager.IS_RECORDING = false;
	}

	/** A fresh engine and a management session signed in to a site. */
	public static Screen signedIn(String user) {
		freshDevice();
		Screen screen = new Screen();
		ConfManageCommonImpl manage = manage();
		// The screen is registered before initSDK so the answers to the site and login calls are
		// recorded.
		manage.setiConfManage(screen);
		manage.initSDK();
		manage.setSite("conference.example");
		manage.login(user, "secret");
		return screen;
	}

	/** Creates a conference, joins it through management and then the conference itself. */
	public String createAndJoin(String name, String password) {
		ConfManageCommonImpl manage = manage();
		// The number is read back from the recorded onCreateConf answer, so the session must be
		// signed in and the create call must answer before it returns.
		manage.createConf(name, password, 10);
		String number = (String) call("onCreateConf")[2];
		manage.joinConf(null, password, number);
		ConferenceCommonImpl conference = conference();
		// The handler is set before initSDK so the start-up and join messages reach this screen.
		conference.setHandler(this);
		conference.initSDK();
		// getParam gives the join parameters that the management join prepared for this number.
		conference.joinConference(conference.getParam());
		return number;
	}

	public static ConfManageCommonImpl manage() {
		// Casts to the implementation type, so a factory returning another type fails here with
		// ClassCastException.
		return (ConfManageCommonImpl) CommonFactory.getInstance().getConfManageCommon();
	}

	public static ConferenceCommonImpl conference() {
		return (ConferenceCommonImpl) CommonFactory.getInstance().getConferenceCommon();
	}

	@Override
	public void onLogin(int resultCode) {
		record("onLogin", resultCode);
	}

	@Override
	public void onGetConfList(int resultCode, int action, List<ConferenceBean> confList) {
		record("onGetConfList", resultCode, action, confList);
	}

	@Override
	public void onCreateConf(int resultCode, String conferenceId) {
		record("onCreateConf", resultCode, conferenceId);
	}

	@Override
	public void onJoinConf(int resultCode, ConferenceBean conference) {
		record("onJoinConf", resultCode, conference);
	}

	@Override
	public void onSetSite(int resultCode) {
		record("onSetSite", resultCode);
	}

	@Override
	public void onUpdateUserDeviceInfo(int resultCode) {
		record("onUpdateUserDeviceInfo", resultCode);
	}

	@Override
	public void onGetConferenceInfo(int resultCode, ConferenceBean conf) {
		record("onGetConferenceInfo", resultCode, conf);
	}

	@Override
	public void onGetConferenceCfg(int resultCode, boolean audioSvrRcd, boolean videoSvrRcd) {
		record("onGetConferenceCfg", resultCode, audioSvrRcd, videoSvrRcd);
	}

	@Override
	public void onGetRecentInvitees(int resultCode, String json) {
		record("onGetRecentInvitees", resultCode, json);
	}

	@Override
	public void onInviteAttendees(int resultCode) {
		record("onInviteAttendees", resultCode);
	}

	@Override
	public void onGetIMOrgniztion(int resultCode, String json) {
		record("onGetIMOrgniztion", resultCode, json);
	}
}
