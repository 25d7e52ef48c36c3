/*
 * Starts the screen-sharing media service under Robolectric and checks that creating it puts the
 * service in the foreground. The foreground notification must have id 1 and the expected text, and
 * its channel must be registered with the notification manager at default importance.
 */
package com.draritec.conference.ui.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MediaServiceTest {

	@Test
	public void goesToForegroundWithItsNotification() {
		// setupService runs both onCreate and onStartCommand, so the service must be in the
		// foreground by the time it returns.
		MediaService service = Robolectric.setupService(MediaService.class);
		Notification notification = Shadows.shadowOf(service).getLastForegroundNotification();
		assertNotNull(notification);
		assertEquals(1, Shadows.shadowOf(service).getLastForegroundNotificationId());
		assertEquals("Screen sharing service",
				Shadows.shadowOf(notification).getContentText().toString());
		NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		// A channel id that was never registered would give null here, so this proves the service
		// created its channel.
		assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
		assertEquals(NotificationManager.IMPORTANCE_DEFAULT,
				manager.getNotificationChannel(notification.getChannelId()).getImportance());
	}
}
