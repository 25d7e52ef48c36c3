package com.draritec.hongshantongphone.floatView.fw_permission;

import android.content.Context;
import android.os.Build;

/**
 * Implements check() only; subclasses supply the rest of CompatImpl.
 */
public abstract class BelowApi23CompatImpl implements FloatWinPermissionCompat.CompatImpl {
	@Override
	public boolean check(Context context) {
		// The app op query is used only from API 19; older devices always report granted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 24: app op for the system alert (float) window
			return FloatWinPermissionCompat.checkOp(context, 24);
		}
		// else just make it true, assuming that there is not a way to query overlay/float window permission below API 19
		return true;
	}
}
