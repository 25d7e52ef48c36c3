/*
 * Hands each received intent and its context to the NoticeManager from getInstance, whose doDialog
 * decides whether and how a dialog appears.
 */
package com.draritec.conference.ui.notice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收特殊的消息，弹出Dialog框
 * 
 * 
 */
public class DialogReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NoticeManager manager = NoticeManager.getInstance(context);
		manager.doDialog(context, intent);
	}

}
