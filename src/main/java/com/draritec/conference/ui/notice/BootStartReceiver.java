/*
 * Starts the notification service through ServiceManager whenever any broadcast reaches this
 * receiver, since the intent's action is not checked.
 */
package com.draritec.conference.ui.notice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 开机广播，接收到广播启动NotificationService ,实时读取消息
 * 
 * 
 */
public class BootStartReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		new ServiceManager(context).startService();
	}
}
