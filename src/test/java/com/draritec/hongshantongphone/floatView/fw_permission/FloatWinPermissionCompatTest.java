/*
 * Checks the floating-window permission helper. checkOp reads the given app op for this app's uid
 * and package from AppOpsManager. check follows the overlay setting on the test's SDK level, but
 * follows the app op once SDK_INT is faked below 23.
 */
package com.draritec.hongshantongphone.floatView.fw_permission;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FloatWinPermissionCompatTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void checksTheAppOpOrTheOverlaySetting() {
		AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
		// ALLOWED for the app's own uid and package makes checkOp true; IGNORED makes it false.
		Shadows.shadowOf(ops).setMode(24, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);
		assertTrue(FloatWinPermissionCompat.checkOp(context, 24));
		Shadows.shadowOf(ops).setMode(24, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_IGNORED);
		assertFalse(FloatWinPermissionCompat.checkOp(context, 24));

		// The op is still IGNORED here, yet check follows the overlay setting alone on the test's
		// SDK level.
		ShadowSettings.setCanDrawOverlays(true);
		assertTrue(FloatWinPermissionCompat.check(context));
		ShadowSettings.setCanDrawOverlays(false);
		assertFalse(FloatWinPermissionCompat.check(context));

		int sdk = Build.VERSION.SDK_INT;
		// SDK_INT is faked to LOLLIPOP_MR1 and restored in finally, so later tests see the real
		// level.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
		try {
			// below API 23 the app op decides, whatever the setting says
			assertFalse(FloatWinPermissionCompat.check(context));
			Shadows.shadowOf(ops).setMode(24, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);
			assertTrue(FloatWinPermissionCompat.check(context));
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}
}
