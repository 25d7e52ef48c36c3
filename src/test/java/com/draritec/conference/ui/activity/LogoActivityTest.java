/*
 * Drives the launcher activity through its runtime-permission paths under Robolectric. The paths
 * are: every permission already granted, a rationale dialog whose buttons either request the
 * permissions or give up, and a request result that is refused, refused for good or granted. Each
 * test builds a new activity with setup(), which runs it up to resumed, so its startup permission
 * check has already happened before any assertion. Outcomes are read back from the shadow activity
 * (started intents, requested permissions), the latest toast and dialog, and the messages and
 * callbacks recorded by a Screen handler.
 */
package com.draritec.conference.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.draritec.conference.ui.activity.preconf.ActHome;
import com.gdcc.space.meeting.R;
import com.prirozo.conference.Screen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {
	/**
	 * The four permissions the activity is expected to ask for. Tests compare request sizes with
	 * this length and pass the array back as the permissions argument of
	 * onRequestPermissionsResult.
	 */
	private static final String[] PERMISSIONS = { "android.permission.WRITE_EXTERNAL_STORAGE",
			"android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.REORDER_TASKS" };

	@Before
	public void device() {
		Screen.freshDevice();
	}

	@Test
	public void grantedStartsSdkAndOpensHome() {
		// Granting everything up front leaves setup() nothing to ask, so the activity goes
		// straight on to start the SDK and open the home screen.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		Screen screen = new Screen();
		// The handler is installed before the activity is built, so the message the SDK sends
		// during startup lands in screen and can be checked below.
		Screen.conference().setHandler(screen);
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();

		assertEquals(ActHome.class.getName(),
				Shadows.shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
		// Handing over to the home screen also finishes the launcher.
		assertTrue(logo.isFinishing());
		assertTrue(screen.whats().contains(101));
		// conference management answers now: the engine holds its callbacks
		Screen.manage().setiConfManage(screen);
		Screen.manage().setSite("conference.example");
		assertEquals(0, screen.call("onSetSite")[1]);
	}

	@Test
	public void rationaleDialogProceedsOrCancels() {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// Flagging just the camera for a rationale is enough to make the activity show its
		// explanation dialog instead of requesting at once.
		Shadows.shadowOf(pm).setShouldShowRequestPermissionRationale(PERMISSIONS[1], true);
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(logo.getString(R.string.permission_rationale),
				Shadows.shadowOf(dialog).getMessage().toString());

		// The positive button leads to a request that covers all four permissions, not only the
		// one flagged for a rationale.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work posted by the click before the request is read
		// back.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.PermissionsRequest request = Shadows.shadowOf(logo).getLastRequestedPermission();
		assertEquals(PERMISSIONS.length, request.requestedPermissions.length);

		// The rationale flag is still set, so this second activity shows its own dialog, and
		// getLatestDialog now returns that one for the negative button.
		LogoActivity other = Robolectric.buildActivity(LogoActivity.class).setup().get();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		// Declining the rationale shows the refused toast and closes the activity.
		assertEquals(other.getString(R.string.permission_refused), ShadowToast.getTextOfLatestToast());
		assertTrue(other.isFinishing());
	}

	@Test
	public void refusedOrNeverAskAgainFinishWithToast() {
		// All four denied. With no rationale flag set, the activity treats this as
		// never-ask-again.
		int[] denied = { PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED,
				PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED };
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// Nothing is granted and no rationale is flagged, so setup() requested all four directly.
		assertEquals(PERMISSIONS.length, Shadows.shadowOf(logo).getLastRequestedPermission().requestedPermissions.length);
		logo.onRequestPermissionsResult(0, PERMISSIONS, denied);
		assertEquals(logo.getString(R.string.permission_never_ask), ShadowToast.getTextOfLatestToast());
		assertTrue(logo.isFinishing());
		// The permission-request intent from setup() is the only activity start. Reading it
		// consumes it, and the null that follows proves nothing else, such as the home screen, was
		// opened.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
				Shadows.shadowOf(logo).getNextStartedActivity().getAction());
		assertNull(Shadows.shadowOf(logo).getNextStartedActivity());

		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		LogoActivity again = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// The flag is set after setup(), so the request went out directly. Now that a rationale is
		// expected for one permission, the same all-denied result counts as a plain refusal rather
		// than never-ask.
		Shadows.shadowOf(pm).setShouldShowRequestPermissionRationale(PERMISSIONS[0], true);
		again.onRequestPermissionsResult(0, PERMISSIONS, denied);
		assertEquals(again.getString(R.string.permission_refused), ShadowToast.getTextOfLatestToast());

		// A new int[4] holds four zeros, and 0 is PERMISSION_GRANTED, so every permission reads as
		// granted.
		int[] granted = new int[4];
		LogoActivity later = Robolectric.buildActivity(LogoActivity.class).setup().get();
		later.onRequestPermissionsResult(0, PERMISSIONS, granted);
		assertEquals(ActHome.class.getName(),
				Shadows.shadowOf(later).getNextStartedActivity().getComponent().getClassName());
	}
}
