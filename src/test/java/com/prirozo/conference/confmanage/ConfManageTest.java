/*
 * Exercises conference management under Robolectric. Each test signs in through Screen.signedIn,
 * which resets the device and the shared flags. It then calls the management module and reads the
 * answers from the Screen's callback log by name and argument position. Tests cover site and login
 * results, creating each kind of conference and listing them, reading details and settings,
 * inviting, joining as attendee or with the host password, refusals, and checking a login before a
 * join by number. Teardown leaves the conference only when the static flag shows the session is
 * still inside.
 */
package com.prirozo.conference.confmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prirozo.conference.Screen;
import com.prirozo.conference.callback.CallbackManager;
import com.prirozo.conference.common.CommonFactory;
import com.prirozo.conference.common.impl.ConfManageCommonImpl;
import com.prirozo.conference.common.impl.ConferenceCommonImpl;
import com.prirozo.conference.common.impl.UserCommonImpl;
import com.prirozo.conference.confctrl.UserCommon;
import com.prirozo.conference.domain.ConferenceBean;
import com.prirozo.conference.domain.InviteeBean;
import com.prirozo.conference.domain.LoginBean;
import com.prirozo.conference.transfer.Config;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfManageTest {
	/**
	 * Taken when the test object is built, before signedIn resets the state.
	 */
	private final ConfManageCommonImpl manage = Screen.manage();

	@After
	public void leave() {
		// Only tests that joined a conference need to leave it.
		if (!CallbackManager.IS_LEAVED) {
			Screen.conference().leaveConference();
		}
	}

	@Test
	public void sessionSetsSiteAndLogsIn() {
		Screen screen = Screen.signedIn("alice");
		// Index 1 holds the result code, and 0 means success.
		assertEquals(0, screen.call("onSetSite")[1]);
		assertEquals(0, screen.call("onLogin")[1]);

		manage.setSite("");
		// An empty site and an empty password are both refused with a nonzero code.
		assertNotEquals(0, screen.call("onSetSite")[1]);
		manage.login("alice", "");
		assertNotEquals(0, screen.call("onLogin")[1]);

		manage.logout();
		manage.getConfList();
		// After logout, listing fails: the result is nonzero and the list at index 3 is null.
		assertNotEquals(0, screen.call("onGetConfList")[1]);
		assertNull(screen.call("onGetConfList")[3]);
		// exitSDK reports 0 on the way out.
		assertEquals(0, manage.exitSDK());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void createsAllKindsAndListsThem() {
		Screen screen = Screen.signedIn("alice");
		// A fixed start in epoch milliseconds, with the end one hour (3600000 ms) later.
		long start = 1800000000000L, end = start + 3600000;
		manage.createConf("Weekly", "pw", 10);
		manage.createConfFix("Fixed", "pw", 10, 0, 3600000, 15);
		manage.createConfPrivate("Private", "pw", 10, start, end, 15,
				new InviteeBean("bob", "7", "bob@example.org"), new InviteeBean("carol", "8", "carol@example.org"));
		manage.createConfCustom("Custom", "pw", 10, 1, false, start, end, 1, 1);
		// Four create calls give four onCreateConf answers, and the newest one succeeded.
		assertEquals(4, countCalls(screen, "onCreateConf"));
		assertEquals(0, screen.call("onCreateConf")[1]);

		manage.getConfList();
		Object[] list = screen.call("onGetConfList");
		assertEquals(0, list[1]);
		// Index 2 is the action, 1 for this listing.
		assertEquals(1, list[2]);
		List<ConferenceBean> conferences = (List<ConferenceBean>) list[3];
		assertEquals(4, conferences.size());
		assertEquals("Weekly", conferences.get(0).getName());
		assertEquals("alice", conferences.get(1).getHostName());
		// Conferences are listed in creation order. The plain create lists as SCHEDULED, the
		// private one as FIXED and the custom one as INSTANT.
		assertEquals(ConferenceBean.SCHEDULED, conferences.get(0).getConfType());
		assertEquals(ConferenceBean.FIXED, conferences.get(2).getConfType());
		assertEquals(ConferenceBean.INSTANT, conferences.get(3).getConfType());
		// The expected string is formatted in the machine's default time zone, the same way the
		// listed start times are given.
		String startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(start));
		assertEquals(startTime, conferences.get(2).getStartTime());
		assertEquals(startTime, conferences.get(3).getStartTime());
		// Config can find a listed conference by its number.
		assertNotNull(Config.getConferenceByNumber(conferences.get(1).getId()));

		// the custom conference requires no password: it is joined without one
		manage.joinConf("alice", "", conferences.get(3).getId());
		assertEquals(0, screen.call("onJoinConf")[1]);
	}

	@Test
	public void readsInfoAndSettings() {
		Screen screen = Screen.signedIn("alice");
		manage.createConf("Weekly", "pw", 10);
		String number = (String) screen.call("onCreateConf")[2];

		manage.getConfInfo(number);
		// Index 2 is the ConferenceBean with the stored details, including the password and host
		// name.
		ConferenceBean info = (ConferenceBean) screen.call("onGetConferenceInfo")[2];
		assertEquals(0, screen.call("onGetConferenceInfo")[1]);
		assertEquals(number, info.getId());
		assertEquals("pw", info.getConfPassword());
		assertEquals("alice", info.getHostName());

		manage.getConfInfo("999");
		// An unknown number is refused with a nonzero code.
		assertNotEquals(0, screen.call("onGetConferenceInfo")[1]);

		manage.getConferenceCfg();
		assertEquals(0, screen.call("onGetConferenceCfg")[1]);
		// Index 2 and index 3 are the audio and video server recording flags, true and false here.
		assertEquals(true, screen.call("onGetConferenceCfg")[2]);
		assertEquals(false, screen.call("onGetConferenceCfg")[3]);

		manage.updateUserDeviceInfo("Android 15");
		// Sending the device description succeeds with 0.
		assertEquals(0, screen.call("onUpdateUserDeviceInfo")[1]);
	}

	@Test
	public void invitesInConference() throws Exception {
		Screen screen = Screen.signedIn("alice");
		// A private conference with one invitee seeds the recent invitee list.
		manage.createConfPrivate("Private", "pw", 10, 0, 3600000, 15, new InviteeBean("bob", "7", "bob@example.org"));
		// outside a conference the answers are not handed on
		manage.getRecentInvitees();
		// No answer is recorded at all, so call() gives null.
		assertNull(screen.call("onGetRecentInvitees"));

		screen.createAndJoin("Weekly", "pw");
		manage.inviteAttendees("[{\"name\":\"carol\",\"uid\":\"8\",\"email\":\"carol@example.org\"}]");
		// Invitees are passed as a JSON array string.
		assertEquals(0, screen.call("onInviteAttendees")[1]);
		manage.getRecentInvitees();
		JSONArray invitees = new JSONArray((String) screen.call("onGetRecentInvitees")[2]);
		// Both invitees are listed: first the one from the private conference, then the one just
		// invited.
		assertEquals(2, invitees.length());
		assertEquals("bob", invitees.getJSONObject(0).getString("name"));
		assertEquals("carol@example.org", invitees.getJSONObject(1).getString("email"));
	}

	@Test
	public void joinsThroughManagementThenConference() {
		Screen screen = Screen.signedIn("alice");
		String number = screen.createAndJoin("Weekly", "pw");

		// onJoinConf carries the joined conference at index 2.
		ConferenceBean joined = (ConferenceBean) screen.call("onJoinConf")[2];
		assertEquals(0, screen.call("onJoinConf")[1]);
		assertEquals(number, joined.getId());
		assertEquals(number, Screen.conference().getConferenceByID(number).getId());
		List<Integer> whats = screen.whats();
		// The message right after the first one with what 101 has what 0.
		assertTrue(whats.contains(101));
		assertEquals(0, (int) whats.get(whats.indexOf(101) + 1));
		assertFalse(CallbackManager.IS_LEAVED);
		// set going once: asked again, it neither starts again nor answers again
		Screen.conference().initSDK();
		// There is still exactly one 101 after the second initSDK.
		assertEquals(1, Collections.frequency(screen.whats(), 101));

		UserCommonImpl users = (UserCommonImpl) CommonFactory.getInstance().getUserCommon();
		assertEquals("alice", users.getSelf().getUsername());
		// The creator joins as host.
		assertTrue(users.isHost());
	}

	@Test
	public void joiningAnotherConferenceIsHostOnlyByHostPassword() {
		Screen host = Screen.signedIn("alice");
		manage.createConf("Weekly", "pw", 10);
		String number = (String) host.call("onCreateConf")[2];
		manage.getConfInfo(number);
		// The host password is read from the conference details.
		String hostPassword = ((ConferenceBean) host.call("onGetConferenceInfo")[2]).getHostPwd();
		manage.login("bob", "secret");
		// After switching the login to a second user, joining with the normal password makes that
		// user an attendee.
		manage.joinConf("bob", "pw", number);
		// Conference messages from this join go to the first screen.
		Screen.conference().setHandler(host);
		Screen.conference().initSDK();
		Screen.conference().joinConference(Screen.conference().getParam());

		UserCommonImpl users = (UserCommonImpl) CommonFactory.getInstance().getUserCommon();
		assertEquals("bob", users.getSelf().getUsername());
		assertFalse(users.isHost());

		Screen.conference().leaveConference();
		// The same user rejoining with the host password becomes host.
		manage.joinConfAsHost("bob", hostPassword, number);
		Screen.conference().joinConference(Screen.conference().getParam());
		assertEquals("bob", users.getSelf().getUsername());
		assertTrue(users.isHost());
	}

	@Test
	public void refusesUnknownNumberAndWrongPassword() {
		Screen screen = Screen.signedIn("alice");
		manage.createConf("Weekly", "pw", 10);
		String number = (String) screen.call("onCreateConf")[2];

		manage.joinConf("alice", "pw", "999");
		// An unknown number, a wrong password, and the normal password used as a host password are
		// each refused; since no join succeeded, IS_LEAVED stays true.
		assertNotEquals(0, screen.call("onJoinConf")[1]);
		manage.joinConf("alice", "wrong", number);
		assertNotEquals(0, screen.call("onJoinConf")[1]);
		manage.joinConfAsHost("alice", "pw", number);
		assertNotEquals(0, screen.call("onJoinConf")[1]);
		assertTrue(CallbackManager.IS_LEAVED);

		manage.getConfInfo(number);
		String hostPassword = ((ConferenceBean) screen.call("onGetConferenceInfo")[2]).getHostPwd();
		// The host password read from the details is accepted.
		manage.joinConfAsHost("alice", hostPassword, number);
		assertEquals(0, screen.call("onJoinConf")[1]);

		Screen.conference().setHandler(screen);
		Screen.conference().initSDK();
		Screen.conference().joinConference("{\"m_confID\":\"999\"}");
		// Join parameters that name an unknown conference id end with a nonzero what as the latest
		// message.
		assertNotEquals(0, (int) screen.whats().get(screen.whats().size() - 1));
	}

	@Test
	public void loginConfigurationValidatesAndLogsOut() {
		Screen screen = Screen.signedIn("alice");
		manage.createConf("Weekly", "pw", 10);
		String number = (String) screen.call("onCreateConf")[2];
		// the conference is known from its details, without joining it through management
		manage.getConfInfo(number);
		ConferenceCommonImpl conference = Screen.conference();
		// Reading the details alone makes the conference known to both the conference module and
		// Config.
		assertEquals(number, conference.getConferenceByID(number).getId());
		assertEquals(number, Config.getConferenceByNumber(number).getId());

		LoginBean login = new LoginBean();
		login.setUsername("bob");
		login.setConfId(number);
		login.setConfPwd("wrong");
		// A wrong conference password makes the check return null.
		assertNull(conference.checkUser(login));
		login.setConfPwd("pw");
		LoginBean valid = conference.checkUser(login);
		assertNotNull(valid);
		// A valid check returns a login with a nonzero uid.
		assertNotEquals(0, valid.getUid());

		Config config = conference.initConfig(login);
		// initConfig stores an error code of "0" and the user name, and the join parameters
		// include the number.
		assertEquals("0", conference.getConfig().getConfigBean().getErrorCode());
		assertEquals("bob", config.getConfigBean().getUserName());
		assertTrue(conference.getParam().contains(number));

		// joined by number as that user, whose id the SDK then uses for the role change
		conference.setHandler(screen);
		conference.initSDK();
		conference.joinConference(conference.getParam());
		UserCommonImpl users = (UserCommonImpl) CommonFactory.getInstance().getUserCommon();
		// User-module messages go to the same screen, so CHANGE_ROLE can be read from it.
		users.setHandler(screen);
		assertEquals("bob", users.getSelf().getUsername());
		// The session uses the uid that the check returned.
		assertEquals(valid.getUid(), users.getSelf().getUid());
		assertFalse(users.isHost());
		conference.userRole2Host();
		// The role change to host gives arg2 1 and brings host and recording rights.
		assertEquals(1, screen.last(UserCommon.CHANGE_ROLE).arg2);
		assertTrue(users.isHost() && users.isRecordPriviledge());

		conference.logout();
		// Logout clears the stored uid to 0.
		assertEquals(0, conference.getConfig().getLoginBean().getUid());

		// another user on the same phone: the role change is that user's
		conference.leaveConference();
		LoginBean carol = new LoginBean();
		carol.setUsername("carol");
		carol.setConfId(number);
		carol.setConfPwd("pw");
		conference.initConfig(conference.checkUser(carol));
		conference.initSDK();
		conference.joinConference(conference.getParam());
		users.setHandler(screen);
		conference.userRole2Host();
		// CHANGE_ROLE carries, in arg1, the uid of the user now signed in on this phone.
		assertEquals(carol.getUid(), screen.last(UserCommon.CHANGE_ROLE).arg1);
	}

	private static int countCalls(Screen screen, String name) {
		// Counts every entry with that name, unlike call(), which gives only the newest.
		int n = 0;
		for (Object[] call : screen.calls) {
			if (call[0].equals(name)) {
				n++;
			}
		}
		return n;
	}
}
