/*
 * Exercises a session that is already inside a conference, under Robolectric. Before each test,
 * the signed-in user creates and joins a conference; conference and management answers go to one
 * Screen, user-module messages go to another, and this object listens on the default EventBus for
 * MessageEvents. Tests then drive roster, role, chat, recording, invitation, layout and leave
 * calls. They check the Messages, events and callbacks that follow, along with the static
 * CallbackManager flags. Teardown leaves only when still inside, since several tests end by
 * leaving.
 */
package com.prirozo.conference.confctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import androidadapter.ConferenceServer;

import com.prirozo.conference.Screen;
import com.prirozo.conference.audio.AudioCommon;
import com.prirozo.conference.callback.CallbackManager;
import com.prirozo.conference.common.CommonFactory;
import com.prirozo.conference.common.impl.AudioCommonImpl;
import com.prirozo.conference.common.impl.ConferenceCommonImpl;
import com.prirozo.conference.common.impl.DocCommonImpl;
import com.prirozo.conference.common.impl.FileCommonImpl;
import com.prirozo.conference.common.impl.UserCommonImpl;
import com.prirozo.conference.common.impl.VideoCommonImpl;
import com.prirozo.conference.domain.MessageBean;
import com.prirozo.conference.domain.UserBean;
import com.prirozo.conference.shareDoc.DocCommon;
import com.prirozo.conference.util.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InConferenceTest {
	private final CommonFactory factory = CommonFactory.getInstance();
	private final UserCommonImpl users = (UserCommonImpl) factory.getUserCommon();
	private final ConferenceCommonImpl conference = Screen.conference();
	/**
	 * Every MessageEvent posted on the default EventBus while this object is registered, in order;
	 * lastEvent reads the newest one of a given type.
	 */
	private final List<MessageEvent> events = new ArrayList<MessageEvent>();
	/**
	 * screen receives conference and management answers, and userScreen receives user-module
	 * messages, so each can be checked apart.
	 */
	private Screen screen, userScreen;

	@Subscribe
	public void onEvent(MessageEvent event) {
		events.add(event);
	}

	@Before
	public void join() {
		// Registered before joining so the events the join posts are captured, such as the
		// first-join event checked in the layout test.
		EventBus.getDefault().register(this);
		screen = Screen.signedIn("alice");
		userScreen = new Screen();
		// The user module's handler is set before the join so roster messages from joining land on
		// their own screen.
		users.setHandler(userScreen);
		screen.createAndJoin("Weekly", "pw");
	}

	@After
	public void leave() {
		EventBus.getDefault().unregister(this);
		// Tests that kick themselves, or whose room is closed or left, are already out, so leaving
		// again is skipped.
		if (!CallbackManager.IS_LEAVED) {
			conference.leaveConference();
		}
	}

	private UserBean invitePhone(String number, String name) {
		// An invited phone appears in the roster at once. Its entry is found by username,
		// comparing on the argument's side, and null is returned when none matches.
		conference.invitePhones(number, 0, name, 0);
		for (UserBean u : users.getUsersList()) {
			if (name.equals(u.getUsername())) {
				return u;
			}
		}
		return null;
	}

	private List<String> names() {
		List<String> names = new ArrayList<String>();
		for (UserBean u : users.getUsersList()) {
			// Each entry becomes name/role; for example, an invited attendee named x gives "x/0".
			names.add(u.getUsername() + "/" + u.getRole());
		}
		return names;
	}

	@Test
	public void rosterOrdersRolesKicksAndRenames() {
		UserBean bob = invitePhone("13800000001", "bob");
		UserBean carol = invitePhone("13800000002", "carol");
		assertEquals(UserCommon.DEVICE_TELEPHONE, bob.getDevice());
		// After two invites the list holds an unnamed entry with role 6, then the host with role
		// 1, then the two phones with role 0 in invite order. getUserCount gives 3 for these 4
		// entries.
		assertEquals("[/6, alice/1, bob/0, carol/0]", names().toString());
		assertEquals(3, users.getUserCount());
		// Comparing an entry with itself gives 0.
		assertEquals(0, new UserBean().compare(users.getUser(0), users.getUser(0)));

		users.userRole2Presentor(carol.getUid());
		// Promotion to role 2 moves the second phone ahead of the first, so the list is ordered by
		// role rather than by invite order.
		assertEquals("[/6, alice/1, carol/2, bob/0]", names().toString());
		// ROLEUPDATE carries the uid of the promoted user in obj.
		assertEquals(carol.getUid(), userScreen.last(UserCommon.ROLEUPDATE).obj);
		users.userRole2Assistant(bob.getUid());
		// The assistant role shows as 4, yet that entry stays after the role-2 presenter.
		assertEquals("[/6, alice/1, carol/2, bob/4]", names().toString());
		users.setUser2Host(bob.getUid());
		users.userRole2Attendee(bob.getUid());
		// Going through host and back to attendee leaves the first phone at role 0 after the
		// presenter, with the count unchanged at 3.
		assertEquals("[/6, alice/1, carol/2, bob/0]", names().toString());
		assertEquals(3, users.getUserCount());

		users.setUserName(carol.getUid(), "Carol Ann");
		// The new name is read back through a lookup by uid.
		assertEquals("Carol Ann", users.getUser(carol.getUid()).getUsername());
		users.kickUser(bob.getUid());
		assertEquals("[/6, alice/1, Carol Ann/2]", names().toString());
		assertEquals(2, users.getUserCount());
		assertEquals(UserCommon.ACTION_USER_REMOVE, userScreen.last(UserCommon.ACTION_USER_REMOVE).what);
		// Kicking another user does not end this device's session.
		assertFalse(CallbackManager.IS_LEAVED);

		users.kickUser(users.getSelf().getUid());
		// Kicking this device's own entry ends the session: IS_LEAVED is set, and the conference
		// screen gets LEAVE with FORCELEAVE in obj.
		assertTrue(CallbackManager.IS_LEAVED);
		assertEquals(ConferenceCommon.FORCELEAVE, screen.last(ConferenceCommon.LEAVE).obj);
	}

	@Test
	public void privilegesFollowOwnRole() {
		// One Screen per module, so the notices of each module can be checked on their own.
		Screen audio = new Screen(), video = new Screen(), doc = new Screen();
		((AudioCommonImpl) factory.getAudioCommon()).setHandler(audio);
		((VideoCommonImpl) factory.getVideoCommon()).setHandler(video);
		((DocCommonImpl) factory.getDocCommon()).setHandler(doc);
		FileCommonImpl file = (FileCommonImpl) factory.getFileCommon();
		assertTrue(users.isHost());
		// As host, the joined user starts with recording, sharing, public chat, upload and
		// download rights.
		assertTrue(users.isRecordPriviledge() && users.isASPriviledge() && users.getPublicChatPriviledge());
		assertTrue(file.isFileDownPriviledge() && file.isFileUpPriviledge());

		conference.userRole2Attendee();
		Message changed = userScreen.last(UserCommon.CHANGE_ROLE);
		// CHANGE_ROLE carries the new role in arg2, here 0 for attendee.
		assertEquals(0, changed.arg2);
		assertFalse(users.isHost() || users.isHost1());
		// Demotion removes host status along with recording, sharing, private chat and file
		// rights.
		assertFalse(users.isRecordPriviledge() || users.isASPriviledge() || users.getPrivateChatPriviledge());
		assertFalse(file.isFileDownPriviledge() || file.isFileUpPriviledge());
		assertFalse(((VideoCommonImpl) factory.getVideoCommon()).isVideoPreviewPriviledge());
		// whats() idles each screen first, so the notices posted by the demotion are counted.
		assertTrue(userScreen.whats().containsAll(java.util.Arrays.asList(UserCommon.CHAT_PRIVATE_OFF, UserCommon.CHAT_PUBLIC_OFF, UserCommon.AS_PRIVILIGE_OFF)));
		assertTrue(audio.whats().contains(AudioCommon.MIC_DISABLE_NOTICE));
		assertTrue(doc.whats().containsAll(java.util.Arrays.asList(DocCommon.DOC_DISMISS_SHAREBUTTON, DocCommon.DOC_ANNOTATION_BAR_HIDDEN)));
		// The video module is checked by its raw what value.
		assertTrue(video.whats().contains(5013));

		users.userRole2Presentor(users.getSelf().getUid());
		// Promotion to presenter gives arg2 2 and isHost1, and brings back recording, upload,
		// microphone and chat rights.
		assertEquals(2, userScreen.last(UserCommon.CHANGE_ROLE).arg2);
		assertTrue(users.isHost1());
		assertTrue(users.isRecordPriviledge() && file.isFileUpPriviledge());
		assertTrue(audio.whats().contains(AudioCommon.MIC_ENABLE_NOTICE));
		assertTrue(userScreen.whats().containsAll(java.util.Arrays.asList(UserCommon.CHAT_PRIVATE_ON, UserCommon.CHAT_PUBLIC_ON, UserCommon.AS_PRIVILIGE_ON)));
	}

	@Test
	public void chatReachesMessagesPerUser() {
		MessageBean publicMsg = new MessageBean();
		publicMsg.setUsername("alice");
		publicMsg.setMessage("hello all");
		publicMsg.setPublic(true);
		// The sent messages come back as received ones, as isComeMeg on the stored public message
		// shows.
		factory.getChatCommom().chatSendMsg(publicMsg);
		int self = users.getSelf().getUid();
		MessageBean privateMsg = new MessageBean();
		privateMsg.setUsername("alice");
		privateMsg.setMessage("a note\r\nto me");
		// Addressed to this device's own uid, so the private message lands in that uid's list.
		privateMsg.setUid(self);
		factory.getChatCommom().chatSendMsg(privateMsg);

		// Public messages are kept under key 0, and private ones under the uid they concern.
		MessageBean got = users.getMessageMap().get(0).get(0);
		assertEquals("hello all", got.getMessage());
		assertEquals("alice", got.getUsername());
		assertTrue(got.isPublic() && got.isComeMeg() && got.isShowTime());
		// A CR LF pair in the text is stored as a single LF.
		assertEquals("a note\nto me", users.getMessageMap().get(self).get(0).getMessage());
		assertEquals(UserCommon.CHAT_RECEIVE, userScreen.last(UserCommon.CHAT_RECEIVE).what);
		// One unread public message so far.
		assertEquals(1, users.getNotReadedMessage(0));
		// The private message marks this device's own roster entry as having unread messages.
		assertFalse(users.getUser4Phone(self).isReadedMsg());
		users.setReadAllMessage(0);
		assertEquals(0, users.getNotReadedMessage(0));
		// Reading all clears the unread count, while getLastNotReadedMessage still gives 1.
		assertEquals(1, users.getLastNotReadedMessage(0));
	}

	@Test
	public void chatTimeIsShownOncePerThreeMinutes() {
		// A time is shown only when more than three minutes have passed since the last shown time.
		// 10:00 is shown; 10:02 and 10:03 fall within three minutes of it and are hidden; 10:04
		// comes four minutes later and is shown; 10:08 comes four minutes after 10:04 and is
		// shown. Since 10:04 is only one minute after 10:03, the gap is measured from the last
		// shown message, not from the previous one.
		String[] times = { "10:00", "10:02", "10:03", "10:04", "10:08" };
		boolean[] shown = { true, false, false, true, true };
		for (String time : times) {
			MessageBean m = new MessageBean();
			// All messages share uid 99, so they fall into one list in arrival order.
			m.setUid(99);
			m.setDate(time);
			users.sortMessageByTime(m);
		}
		for (int i = 0; i < times.length; i++) {
			// The time string is the assertion message, so a failure names the entry.
			assertEquals(times[i], shown[i], users.getMessageMap().get(99).get(i).isShowTime());
		}
	}

	@Test
	public void leavingClearsAndClosingEndsTheRoom() throws Exception {
		invitePhone("13800000001", "bob");
		// Leaving clears the roster down to one entry and empties the document map.
		conference.leaveConference();
		assertTrue(CallbackManager.IS_LEAVED);
		assertEquals(1, users.getUsersList().size());
		assertTrue(((DocCommonImpl) factory.getDocCommon()).getDocMap().isEmpty());

		// the room goes on with bob; joining again is not the first join
		events.clear();
		conference.joinConference(conference.getParam());
		assertFalse(CallbackManager.IS_LEAVED);
		// The join event of type 3 reports that this is not the first join.
		assertFalse(lastEvent(3).isFrist());
		assertEquals("[/6, alice/1, bob/0]", names().toString());

		// the host closes the room from another device
		ConferenceServer.closeRoom();
		assertTrue(CallbackManager.IS_LEAVED);
		// A close from another device ends this session with HOSTCLOSECONF in the LEAVE message.
		assertEquals(ConferenceCommon.HOSTCLOSECONF, screen.last(ConferenceCommon.LEAVE).obj);

		conference.joinConference(conference.getParam());
		conference.closeConference();
		// the SDK closes the room a second later, on a timer
		for (int i = 0; i < 100 && (users.getUsersList().size() > 1 || !CallbackManager.IS_LEAVED); i++) {
			Thread.sleep(50);
		}
		assertTrue(CallbackManager.IS_LEAVED);
		assertEquals(1, users.getUsersList().size());

		// leaving without destroying the SDK ends with the engine's answer, also a second later
		conference.joinConference(conference.getParam());
		conference.leaveConferenceNotDestroySDK();
		// Each round calls last(), which idles the main looper, so a LEAVE posted there is
		// delivered while waiting. Comparing from the Integer.valueOf(0) side keeps the loop going
		// when obj is null or is some other type.
		for (int i = 0; i < 100 && !Integer.valueOf(0).equals(screen.last(ConferenceCommon.LEAVE).obj); i++) {
			Thread.sleep(50);
		}
		assertTrue(CallbackManager.IS_LEAVED);
		// then conference management answers the screen again, and the next join takes its own conference
		Screen.manage().createConf("Next", "pw2", 10);
		String next = (String) screen.call("onCreateConf")[2];
		Screen.manage().joinConf("alice", "pw2", next);
		// Index 1 of onJoinConf is the result code, 0 on success.
		assertEquals(0, screen.call("onJoinConf")[1]);
		// The join parameters are rebuilt for the newly created number.
		assertTrue(conference.getParam().contains(next));
	}

	@Test
	public void recordsLocallyAndInTheCloud() {
		// A second beginRecord while recording ends the recording, so the screen sees
		// BEGINRECORDSUC and then ENDRECORDSUC.
		conference.beginRecord(true);
		conference.beginRecord(true);
		assertTrue(screen.whats().containsAll(java.util.Arrays.asList(ConferenceCommon.BEGINRECORDSUC, ConferenceCommon.ENDRECORDSUC)));

		conference.beginCloudRecord();
		assertTrue(conference.isCloudRecording());
		// CLOUDRECORD carries the new state in obj: true on start and false on stop.
		assertEquals(true, screen.last(ConferenceCommon.CLOUDRECORD).obj);
		assertTrue(conference.isSupportCloudRecord());
		conference.stopCloudRecord();
		assertFalse(conference.isCloudRecording());
		assertEquals(false, screen.last(ConferenceCommon.CLOUDRECORD).obj);

		conference.beginRecord(true);
		conference.userRole2Attendee();
		conference.beginRecord(true);
		// After being demoted to attendee while recording, the call cannot stop the recording: the
		// latest message is ENDRECORDFAILED and recording goes on. whats() idles on each call, so
		// reading it twice is harmless.
		assertEquals(ConferenceCommon.ENDRECORDFAILED, (int) screen.whats().get(screen.whats().size() - 1));
		assertTrue(conference.isRecording());
		users.setUser2Host(users.getSelf().getUid());
		// Back as host, this call stops the recording; after another demotion, starting fails with
		// BEGINRECORDFAILED.
		conference.beginRecord(true);
		conference.userRole2Attendee();
		conference.beginRecord(true);
		assertEquals(ConferenceCommon.BEGINRECORDFAILED, (int) screen.whats().get(screen.whats().size() - 1));
	}

	@Test
	public void invitesAndCancelsPhones() {
		UserBean bob = invitePhone("13800000001", "Bob Li");
		// INVITEPHONE echoes the invited name in obj and 1 in arg1.
		Message confirm = screen.last(ConferenceCommon.INVITEPHONE);
		assertEquals("Bob Li", confirm.obj);
		assertEquals(1, confirm.arg1);
		assertNotNull(bob);
		conference.cancelInvitePhone("13800000001", 0);
		// Cancelling by number removes the phone's entry, so a lookup by its uid gives null.
		assertNull(users.getUser4Phone(bob.getUid()));
	}

	@Test
	public void transparentDataComesBack() {
		conference.transparentSendUserData("{\"page\":3}");
		// Sent data comes back to the conference screen as TRANSCHANNEL and is also kept as the
		// last received data.
		assertEquals("{\"page\":3}", screen.last(ConferenceCommon.TRANSCHANNEL).obj);
		assertEquals("{\"page\":3}", conference.getLastRecvData());
		int before = screen.whats().size();
		conference.transparentSendUserData("");
		// An empty payload adds no message to the screen.
		assertEquals(before, screen.whats().size());
	}

	@Test
	public void layoutViewLiveSubtitlesAndCalls() {
		// Event type 3, posted by the join in setup, marks the first join.
		assertTrue(lastEvent(3).isFrist());
		assertTrue(conference.getVideoAdaptive());

		conference.setLayout(3, 0);
		// setLayout posts a message with what 3 and the layout in arg1.
		assertEquals(3, screen.last(3).arg1);
		conference.getUserViewState(users.getSelf().getUid());
		// Asking for a user's view state posts event type 7 carrying the current layout, 3.
		assertEquals(3, lastEvent(7).getLayType());
		assertEquals(3, conference.getCurrentLayoutType());

		conference.updateLiveState(1);
		assertEquals(1, conference.getLiveState());

		byte[] text = "字幕 subtitle".getBytes(StandardCharsets.UTF_8);
		// The text is passed as UTF-8 bytes with its byte length, and it comes back decoded both
		// in event type 2 and from getSubtitles.
		conference.setSubtitles(true, text, text.length, new byte[0], 0, 0, true);
		assertTrue(lastEvent(2).isbShow());
		assertEquals("字幕 subtitle", lastEvent(2).getStrText());
		assertEquals("字幕 subtitle", conference.getSubtitles());

		conference.callReson(users.getSelf().getUid(), 5);
		Message call = screen.last(ConferenceCommon.CALLATT);
		// CALLATT carries true in obj, the called uid in arg1 and the reason, 5, in arg2.
		assertEquals(true, call.obj);
		assertEquals(users.getSelf().getUid(), call.arg1);
		assertEquals(5, call.arg2);

		conference.setConfControlMode("strict");
		// These setters are only run here, with no result checked.
		conference.setMeetingBox();
		conference.setMixVideo();
		conference.initRole(1);
		assertTrue(conference.isSupportSvc());
	}

	private MessageEvent lastEvent(int type) {
		// Scans from the end for the newest event of that type; gives null when none was posted.
		for (int i = events.size() - 1; i >= 0; i--) {
			if (events.get(i).getType() == type) {
				return events.get(i);
			}
		}
		return null;
	}
}
