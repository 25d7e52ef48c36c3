/*
 * Runs the XMPP push path end to end against a real prosody server on loopback. A boot broadcast
 * starts the notification service, which reads host, port, domain and credentials from shared
 * preferences and logs in; a second client then sends a JSON chat message that the service turns
 * into a notice. The SDK's join status decides whether the notice becomes a system notification or
 * a toast message to the conference handler. One message type becomes an overlay dialog, or a
 * notification when overlays are not allowed. The last test covers losing and regaining the
 * network and a server that accepts connections but never answers.
 */
package com.draritec.conference.ui.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.view.WindowManager;

import com.prirozo.conference.Screen;
import com.prirozo.conference.common.impl.ConferenceCommonImpl;
import com.prirozo.conference.util.Constants;
import com.prirozo.conference.util.FileUtil;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class PushNoticeTest {
	/**
	 * One server is shared by every test. Its port is chosen when it starts, so the preferences
	 * are written again before each test from server.port.
	 */
	private static XmppServer server;
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The SDK conference object whose join status decides how a pushed notice is shown.
	 */
	private final ConferenceCommonImpl conference = Screen.conference();
	private NotificationManager notifications;

	@BeforeClass
	public static void startServer() throws Exception {
		// Arguments are user and password pairs: the account the service logs in as, then the
		// account that sends pushes.
		server = new XmppServer("alice", "secret", "pusher", "push");
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	@Before
	public void signIn() {
		String sp = Constants.SHARED_PREFERENCES;
		// The service reads its connection settings from these preferences, so they must be
		// written before boot() creates it.
		FileUtil.saveSharedPreferences(app, sp, Constants.XMPP_HOST, "127.0.0.1");
		FileUtil.saveSharedPreferencesInt(app, sp, Constants.XMPP_PORT, server.port);
		FileUtil.saveSharedPreferences(app, sp, Constants.XMPP_MARK, "localhost");
		FileUtil.saveSharedPreferences(app, sp, Constants.LOGIN_NAME, "alice");
		FileUtil.saveSharedPreferences(app, sp, Constants.LOGIN_PASS, "secret");
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// NOTJOIN is the baseline for each test: outside a conference, a push becomes a system
		// notification.
		conference.setJoinStatus(ConferenceCommonImpl.NOTJOIN);
	}

	/** The boot broadcast starts the service, as Android starts it. */
	private NotificationService boot() throws Exception {
		new BootStartReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The receiver only asks for the service to start. The shadow records that intent, and the
		// service is then built from that same intent.
		Intent started = Shadows.shadowOf(app).getNextStartedService();
		assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
		// create() returns before the login completes, so the helper polls until the connection is
		// up.
		NotificationService service = Robolectric.buildService(NotificationService.class, started).create().get();
		await(() -> service.getXmppManager().isConnected());
		return service;
	}

	private static void push(int type, String text) throws Exception {
		XMPPConnection pusher = new XMPPConnection(config());
		pusher.connect();
		// Logs in with the pushing account; the third argument is the resource.
		pusher.login("pusher", "push", "push");
		Message message = new Message("alice@localhost", Message.Type.chat);
		// The body is hand-built JSON with text inserted as is, so the text must not contain
		// quotes or backslashes.
		message.setBody("{\"confPushType\":" + type + ",\"confMessage\":\"" + text + "\"}");
		pusher.sendPacket(message);
		// The pause gives the server time to relay the message before this client disconnects.
		Thread.sleep(300);
		pusher.disconnect();
	}

	private static ConnectionConfiguration config() {
		// Same loopback host, server port and domain as the service uses. Security is disabled to
		// match the server, whose configuration turns TLS off.
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", server.port, "localhost");
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		return config;
	}

	/** Runs the main looper until the notice has arrived or five seconds have passed. */
	private static void await(java.util.function.BooleanSupplier arrived) throws Exception {
		// At most 100 rounds of 50 ms, about five seconds. On timeout it returns quietly and
		// leaves the failure to the caller's next assertion.
		for (int i = 0; i < 100 && !arrived.getAsBoolean(); i++) {
			Thread.sleep(50);
			// Idling the main looper lets work the service posted there run, such as showing the
			// notice.
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void pushedMessageBecomesNotification() throws Exception {
		NotificationService service = boot();
		assertTrue(service.getXmppManager().isConnected());
		push(1, "Weekly meeting at 10:00");
		await(() -> notifications.getActiveNotifications().length > 0);
		// getAllNotifications keeps every notification posted so far; in this test the push is the
		// first and only one.
		Notification notice = Shadows.shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Weekly meeting at 10:00", Shadows.shadowOf(notice).getContentText().toString());
		assertNotNull(notice.contentIntent);
		service.onDestroy();
		// onDestroy is called directly rather than through a controller and must drop the XMPP
		// connection.
		assertFalse(service.getXmppManager().isConnected());
	}

	@Test
	public void inConferenceTheNoticeIsAToast() throws Exception {
		Screen screen = new Screen();
		conference.setHandler(screen);
		// JOINED turns the push into a toast message to the handler instead of a notification.
		conference.setJoinStatus(ConferenceCommonImpl.JOINED);
		NotificationService service = boot();
		push(3, "You were added to Weekly");
		// Waits on the handler rather than the notification manager, because this path posts no
		// notification.
		await(() -> screen.last(NoticeReceiver.SHOW_TOAST) != null);
		assertEquals("You were added to Weekly", screen.last(NoticeReceiver.SHOW_TOAST).obj);
		assertEquals(0, notifications.getActiveNotifications().length);

		// JOINING is handled like JOINED. Here the receiver is called directly with an intent
		// built the way the service builds it, so no server round trip is needed.
		conference.setJoinStatus(ConferenceCommonImpl.JOINING);
		Intent intent = new Intent(Constants.XMPP_PUSH_ACTION);
		// buildMessage turns the chat packet into the extra the receiver reads under
		// TAG_NOTIFICATION.
		intent.putExtra(Constants.TAG_NOTIFICATION, new NotificationPacketListener(service.getXmppManager())
				.buildMessage(body(4, "Removed")));
		new NoticeReceiver().onReceive(app, intent);
		assertEquals("Removed", screen.last(NoticeReceiver.SHOW_TOAST).obj);
		service.onDestroy();
	}

	@Test
	public void specialMessageIsADialogWhenAllowed() {
		Intent intent = new Intent(Constants.XMPP_PUSH_ACTION);
		intent.putExtra(Constants.TAG_NOTIFICATION, new NotificationPacketListener(new XmppManager(app))
				.buildMessage(body(5, "Your device is joining Weekly")));
		// With overlay drawing allowed, this message type is shown as a dialog over other apps.
		ShadowSettings.setCanDrawOverlays(true);
		new NoticeReceiver().onReceive(app, intent);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Your device is joining Weekly", Shadows.shadowOf(dialog).getMessage().toString());
		assertTrue(dialog.isShowing());

		assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, dialog.getWindow().getAttributes().type);
		// before API 26 the overlay is a system alert window
		int sdk = Build.VERSION.SDK_INT;
		// SDK_INT is faked to N_MR1 and restored in finally, because the static value is shared
		// with every later test.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
		try {
			new NoticeReceiver().onReceive(app, intent);
			assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
					ShadowAlertDialog.getLatestDialog().getWindow().getAttributes().type);
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}

		// Without overlay permission, the dialog receiver falls back to posting exactly one
		// notification.
		ShadowSettings.setCanDrawOverlays(false);
		new DialogReceiver().onReceive(app, intent);
		assertEquals(1, notifications.getActiveNotifications().length);
	}

	@Test
	public void networkLostDisconnectsAndBackConnects() throws Exception {
		NotificationService service = boot();
		assertTrue(service.getXmppManager().isConnected());
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is what the service takes as being offline, so the broadcast makes
		// it disconnect.
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertFalse(service.getXmppManager().isConnected());

		Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		// Reconnecting happens in the background, so it is polled like the first login.
		await(() -> service.getXmppManager().isConnected());
		assertTrue(service.getXmppManager().isConnected());
		service.onDestroy();
		// boot() consumed the only start request, so null here means neither the reconnect nor
		// onDestroy asked for another service start.
		assertNull(Shadows.shadowOf(app).getNextStartedService());

		// a server that does not answer keeps the service waiting, not the main thread
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			FileUtil.saveSharedPreferencesInt(app, Constants.SHARED_PREFERENCES, Constants.XMPP_PORT, silent.getLocalPort());
			long start = System.currentTimeMillis();
			// Built without the boot intent. create() must still return within two seconds even
			// though the connection cannot complete.
			NotificationService waiting = Robolectric.buildService(NotificationService.class).create().get();
			assertTrue(System.currentTimeMillis() - start < 2000);
			assertFalse(waiting.getXmppManager().isConnected());
		}
	}

	/**
	 * Same JSON body as push(), but returned as a packet for direct use with buildMessage, with no
	 * server involved.
	 */
	private static Message body(int type, String text) {
		Message message = new Message("alice@localhost", Message.Type.chat);
		message.setBody("{\"confPushType\":" + type + ",\"confMessage\":\"" + text + "\"}");
		return message;
	}
}
