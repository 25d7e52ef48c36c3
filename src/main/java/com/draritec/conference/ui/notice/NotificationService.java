/*
 * Background service that owns one XmppManager and ties its connection to network state. onCreate
 * registers a ConnectivityReceiver for connectivity broadcasts and then connects; onDestroy
 * unregisters the receiver and disconnects.
 */
package com.draritec.conference.ui.notice;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

/**
 * 推送服务：保持与XMPP服务器的连接，网络断开时断开，恢复时重连
 */
public class NotificationService extends Service {
	private XmppManager xmppManager;
	private ConnectivityReceiver connectivityReceiver;
	/**
	 * Starts true so the first connect in onCreate is attempted; while it is false, connect does
	 * nothing.
	 */
	private boolean netAvailable = true;

	@Override
	public void onCreate() {
		super.onCreate();
		xmppManager = new XmppManager(this);
		connectivityReceiver = new ConnectivityReceiver(this);
		registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		connect();
	}

	public void setNetAvailable(boolean netAvailable) {
		this.netAvailable = netAvailable;
	}

	public void connect() {
		if (netAvailable) {
			// Connecting and logging in block, so they run on a new thread started for each call
			// rather than on the main thread.
			new Thread() {
				@Override
				public void run() {
					xmppManager.connect();
				}
			}.start();
		}
	}

	public void disconnect() {
		xmppManager.disconnect();
	}

	public XmppManager getXmppManager() {
		return xmppManager;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(connectivityReceiver);
		disconnect();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
