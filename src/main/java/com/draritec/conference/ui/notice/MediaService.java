/*
 * Keeps this service in the foreground with a "Screen sharing service" notification, posted as
 * soon as the service is created. On Android O and later, startNotification builds the
 * notification, registers a channel under the same id and then calls startForeground. On older
 * versions nothing is posted. Binding is not supported.
 */
package com.draritec.conference.ui.notice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.gdcc.space.meeting.R;

public class MediaService extends Service {
	/**
	 * The channel id is the class's full name, and the channel name and description below are made
	 * from it by adding a suffix.
	 */
	private final String NOTIFICATION_CHANNEL_ID = "com.draritec.conference.ui.notice.MediaService";
	private final String NOTIFICATION_CHANNEL_NAME = NOTIFICATION_CHANNEL_ID
			+ ".channel_name";
	private final String NOTIFICATION_CHANNEL_DESC = NOTIFICATION_CHANNEL_ID
			+ ".channel_desc";

	@Override
	public void onCreate() {

		super.onCreate();

		// 启动通知
		startNotification();

	}

	// 启动通知
	public void startNotification() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

			Intent intent = new Intent(this,// 点击notification之后的目标，当前为自身
					MediaService.class);
			// Request code 0 and flags 0, so tapping the notification starts this same service
			// again rather than opening an activity.
			PendingIntent pending = PendingIntent.getService(this, 0, intent,
					0);

			Notification notification = new NotificationCompat.Builder(this,
					NOTIFICATION_CHANNEL_ID)
					.setLargeIcon(
							BitmapFactory.decodeResource(getResources(),
									R.drawable.icon)) // 应用大头像。
					.setSmallIcon(R.drawable.icon) // 小图标
					.setContentTitle("Service") // 通知标题
					.setContentText("Screen sharing service") // 通知内容
					.setContentIntent(pending) // 点击通知的意图，指向自己
					.build();

			// The channel must be registered before the notification is shown on O and later, and
			// it uses the same id the builder was given.
			NotificationChannel channel = new NotificationChannel(
					NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME,
					NotificationManager.IMPORTANCE_DEFAULT);
			channel.setDescription(NOTIFICATION_CHANNEL_DESC);
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
					.createNotificationChannel(channel);

			// The notification id 1 must be nonzero for startForeground to accept it.
			this.startForeground(1, notification);

		}

	}

	@Override
	public IBinder onBind(Intent intent) {

		// Returns null so clients cannot bind; the service only runs when it is started.
		return null;
	}

}
