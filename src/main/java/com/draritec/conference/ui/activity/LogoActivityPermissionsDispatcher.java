/*
 * Runs LogoActivity's requestPermissions() only once four runtime permissions are held.
 * requestPermissionsWithPermissionCheck runs it at once if all are granted; otherwise it shows the
 * activity's rationale or asks the system directly. The system's answer returns through
 * onRequestPermissionsResult under request code 0, which runs the action, reports never-ask or
 * reports refusal. The rationale path hands the activity a PermissionRequest whose proceed or
 * cancel continues that same flow.
 */
package com.draritec.conference.ui.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class LogoActivityPermissionsDispatcher {
  private static final int REQUEST_REQUESTPERMISSIONS = 0;

  private static final String[] PERMISSION_REQUESTPERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.REORDER_TASKS"};

  private LogoActivityPermissionsDispatcher() {
  }

  static void requestPermissionsWithPermissionCheck(LogoActivity  target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTPERMISSIONS)) {
      target.requestPermissions();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTPERMISSIONS)) {
      target.showShowRationaleForPermission(new LogoActivityRequestPermissionsPermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTPERMISSIONS, REQUEST_REQUESTPERMISSIONS);
    }
  }

  static void onRequestPermissionsResult(LogoActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQUESTPERMISSIONS:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.requestPermissions();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTPERMISSIONS)) {
          target.showNeverAskForPermission();
        } else {
          target.onPermissionRefused();
        }
        break;
      // Any other request code is ignored.
      default:
        break;
    }
  }

  private static final class LogoActivityRequestPermissionsPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending rationale does not keep a destroyed activity alive; once it is
     * collected, proceed and cancel do nothing.
     */
    private final WeakReference<LogoActivity> weakTarget;

    private LogoActivityRequestPermissionsPermissionRequest(LogoActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      LogoActivity target = this.weakTarget.get();
      if (target == null) {
        return;
      }

      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTPERMISSIONS, REQUEST_REQUESTPERMISSIONS);
    }

    @Override
    public void cancel() {
      LogoActivity target = this.weakTarget.get();
      if (target == null) {
        return;
      }
      target.onPermissionRefused();
    }
  }
}
