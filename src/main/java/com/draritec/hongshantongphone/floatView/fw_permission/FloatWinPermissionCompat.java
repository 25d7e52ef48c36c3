/*
 * NoticeManager calls check before it shows its overlay dialog. checkOp is a helper that reads an
 * AppOps mode for this app's uid and package.
 */
package com.draritec.hongshantongphone.floatView.fw_permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

/**
 * 悬浮窗权限检查：API 23 以下通过 AppOps(BelowApi23CompatImpl)，23 及以上通过 Settings.canDrawOverlays
 */
public class FloatWinPermissionCompat {

	public interface CompatImpl {
		boolean check(Context context);
	}

	public static boolean check(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return new BelowApi23CompatImpl() {
			}.check(context);
		}
		// canDrawOverlays exists only from API 23, which is why the branch above is needed.
		return Settings.canDrawOverlays(context);
	}

	public static boolean checkOp(Context context, int op) {
		AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
		// Only MODE_ALLOWED counts, and any other mode gives false; checkOpNoThrow reports a mode
		// rather than throwing.
		return manager.checkOpNoThrow(op, Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
	}
}
