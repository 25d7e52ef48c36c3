/*
 * Reacts to connectivity broadcasts by checking the active network and passing the result to the
 * shared NotificationService. It sets the net-available flag and connects when a connected network
 * exists, and it clears the flag and disconnects when there is no active network.
 */
package com.draritec.conference.ui.notice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityReceiver extends BroadcastReceiver {

	private NotificationService notificationService;

	public ConnectivityReceiver(NotificationService notificationService) {
		this.notificationService = notificationService;
	}

	public ConnectivityReceiver() {

	}

	@Override
	public void onReceive(Context context, Intent intent) {

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// A network that exists but is not yet connected falls through with no call, so the
		// service keeps its previous state.
		if (networkInfo != null) {
			if (networkInfo.isConnected()) {
				notificationService.setNetAvailable(true);
				notificationService.connect();
			}
		} else {
			notificationService.setNetAvailable(false);
			notificationService.disconnect();
		}

	}

}
