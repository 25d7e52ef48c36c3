/*
 * Shows a pushed ReceiverMessage, read from the intent extra tag_notification. doNotification
 * posts a status-bar notification that opens the app's launcher activity. doDialog shows an alert
 * over other apps instead, and falls back to doNotification when the overlay permission is
 * missing. One lazily created instance keeps the running notification id.
 */
package com.draritec.conference.ui.notice;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import com.draritec.hongshantongphone.floatView.fw_permission.FloatWinPermissionCompat;
import com.gdcc.space.meeting.R;

/**
 * 推送消息的展示：通知栏通知，或悬浮于其它窗口之上的对话框
 */
public class NoticeManager {
	private static final String CHANNEL_ID = "com.draritec.conference.notice";
	private static NoticeManager instance;
	/**
	 * Incremented before each notify, so ids start at 1 and each message gets its own notification
	 * instead of replacing the previous one.
	 */
	private int notificationId = 0;

	private NoticeManager() {
	}

	public static synchronized NoticeManager getInstance(Context context) {
		if (instance == null) {
			instance = new NoticeManager();
		}
		return instance;
	}

	public void doNotification(Context context, Intent intent) {
		ReceiverMessage message = (ReceiverMessage) intent.getSerializableExtra("tag_notification");
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// From API 26 a notification needs an existing channel, so the channel is registered
			// before notify on every call.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		}
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// FLAG_IMMUTABLE is required for PendingIntents from API 31; every notification uses
		// request code 0 and opens the same launch intent.
		PendingIntent pending = PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE);
		manager.notify(++notificationId, new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(message.getConfMessage())
				.setContentIntent(pending)
				.setAutoCancel(true)
				.build());
	}

	public void doDialog(Context context, Intent intent) {
		if (!FloatWinPermissionCompat.check(context)) {
			doNotification(context, intent);
			return;
		}
		ReceiverMessage message = (ReceiverMessage) intent.getSerializableExtra("tag_notification");
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(R.string.app_name)
				.setMessage(message.getConfMessage())
				.setPositiveButton(android.R.string.ok, null)
				.create();
		// An alert built from a non-activity context can only appear as an overlay window; API 26
		// and later require TYPE_APPLICATION_OVERLAY for that, and older versions use
		// TYPE_SYSTEM_ALERT.
		dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}
}
