/*
 * Exercises the static helpers in FileUtil, ColorUtil, CommonUtil and IntentUtil under
 * Robolectric. Files and serialized objects are written into a JUnit temporary folder, and
 * preferences go to the test application. The colour tests convert between ints and "#RRGGBB"
 * strings, the dialogs are shown on an Activity that Robolectric builds and sets up, and the
 * intent test starts an activity with string extras.
 */
package com.prirozo.conference.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void fileUtilKeepsFilesObjectsAndPreferences() throws Exception {
		File file = new File(tmp.getRoot(), "a.bin");
		FileUtil.saveAndClose(file.getPath(), new byte[] { 1, 2, 3 });
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(file.toPath()));

		// The new/dir directories do not exist yet, so saveObject has to create the parent folders
		// itself.
		String objectPath = tmp.getRoot() + "/new/dir/list.obj";
		FileUtil.saveObject(objectPath, new ArrayList<String>(Arrays.asList("x", "y")));
		assertEquals(Arrays.asList("x", "y"), FileUtil.readObject(objectPath));
		// A file that does not exist gives null instead of an exception.
		assertNull(FileUtil.readObject(tmp.getRoot() + "/missing.obj"));

		Context context = RuntimeEnvironment.getApplication();
		FileUtil.saveSharedPreferences(context, "Conference", "loginName", "alice");
		FileUtil.saveSharedPreferencesInt(context, "Conference", "userid", 7);
		assertEquals("alice", FileUtil.readSharedPreferences(context, "Conference", "loginName"));
		assertEquals(7, FileUtil.readSharedPreferencesInt(context, "Conference", "userid"));
		// A null context gives an empty string rather than failing.
		assertEquals("", FileUtil.readSharedPreferences(null, "Conference", "loginName"));
	}

	@Test
	public void colorUtilConvertsBothWays() {
		assertEquals("#689AC6", ColorUtil.getHex(0));
		assertEquals("#0A0B0C", ColorUtil.toHex(10, 11, 12));
		// the low and the high byte are swapped
		assertEquals("#563412", ColorUtil.changeColor(0x123456));
		assertEquals(0x563412, ColorUtil.changeColor("#123456"));
		// An empty string gives 0xFF instead of throwing.
		assertEquals(0xFF, ColorUtil.changeColor(""));
	}

	@Test
	public void commonUtilShowsDialogs() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final boolean[] confirmed = { false };
		AlertDialog confirm = CommonUtil.showConfirmDialg(activity, "t", "c",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						confirmed[0] = true;
					}
				}, null);
		assertTrue(confirm.isShowing());
		// performClick only queues the listener call on the main looper; idling the looper runs it
		// before confirmed is checked.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(confirmed[0]);

		assertTrue(CommonUtil.showWarningDialg(activity, "t", "w", null).isShowing());
		ProgressDialog waiting = CommonUtil.showWaitingDialg(activity, "t", "wait");
		// The waiting dialog is shown at once and has no fixed progress.
		assertTrue(waiting.isShowing() && waiting.isIndeterminate());
		// 10 dp at a density of 3 gives 10 × 3 = 30 px.
		assertEquals(30, CommonUtil.transforDP2PX(10, 3));
	}

	@Test
	public void intentUtilStartsActivityWithExtras() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		IntentUtil.startExtrasActivity(activity, Activity.class,
				new BasicNameValuePair("confId", "1001"), new BasicNameValuePair("confPwd", "pw"));
		// getNextStartedActivity returns the Intent that was handed to startActivity, so its
		// target and extras can be checked.
		Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(Activity.class.getName(), started.getComponent().getClassName());
		assertEquals("1001", started.getStringExtra("confId"));
		assertEquals("pw", started.getStringExtra("confPwd"));
		// Only the pairs that were passed in become extras.
		assertFalse(started.hasExtra("other"));
	}
}
