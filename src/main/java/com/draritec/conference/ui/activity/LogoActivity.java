/*
 * Launcher screen that gates the app on four runtime permissions. onCreate hands the request to
 * the PermissionsDispatcher-generated LogoActivityPermissionsDispatcher, which calls back into the
 * annotated methods. It calls requestPermissions when every permission is granted and the
 * rationale dialog before asking again. Otherwise it calls the refused or never-ask handler, and
 * both of those close the screen. Only the granted path starts the conference and
 * conference-management SDKs and moves on to ActHome.
 */
package com.draritec.conference.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.draritec.conference.ui.activity.preconf.ActHome;
import com.draritec.conference.ui.activity.preconf.BaseFragmentActivity;
import com.gdcc.space.meeting.R;
import com.prirozo.conference.common.CommonFactory;
import com.prirozo.conference.util.CommonUtil;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 启动页：申请权限，全部允许后初始化SDK并进入主页
 */
@RuntimePermissions
public class LogoActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the permissions are already held, this runs requestPermissions at once, so the screen
		// can finish during onCreate.
		LogoActivityPermissionsDispatcher.requestPermissionsWithPermissionCheck(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Passing the results on lets the dispatcher choose among the granted, denied and
		// never-ask handlers; without this call no handler runs after the system dialog.
		LogoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	@NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
			Manifest.permission.RECORD_AUDIO, Manifest.permission.REORDER_TASKS})
	void requestPermissions() {
		CommonFactory.getInstance().getConferenceCommon().initSDK();
		CommonFactory.getInstance().getConfManageCommon().initSDK();
		// Finishing after starting ActHome takes this screen off the back stack, so Back from home
		// does not return here.
		startActivity(new Intent(this, ActHome.class));
		finish();
	}

	@OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
			Manifest.permission.RECORD_AUDIO, Manifest.permission.REORDER_TASKS})
	void showShowRationaleForPermission(final PermissionRequest request) {
		// proceed sends the system request again, while cancel ends it and leads to the denied
		// handler.
		CommonUtil.showConfirmDialg(this, getString(R.string.permission_title),
				getString(R.string.permission_rationale),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						request.proceed();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						request.cancel();
					}
				});
	}

	@OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
			Manifest.permission.RECORD_AUDIO, Manifest.permission.REORDER_TASKS})
	void onPermissionRefused() {
		showShortToast(R.string.permission_refused);
		finish();
	}

	@OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
			Manifest.permission.RECORD_AUDIO, Manifest.permission.REORDER_TASKS})
	void showNeverAskForPermission() {
		showShortToast(R.string.permission_never_ask);
		finish();
	}
}
