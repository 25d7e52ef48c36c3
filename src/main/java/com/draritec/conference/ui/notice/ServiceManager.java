/*
 * Starts NotificationService with an explicit intent from the stored context; repeated calls reach
 * the same running service.
 */
package com.draritec.conference.ui.notice;

import android.content.Context;
import android.content.Intent;

/**
 * 启动推送服务
 */
public class ServiceManager {
	private Context context;

	public ServiceManager(Context context) {
		this.context = context;
	}

	public void startService() {
		context.startService(new Intent(context, NotificationService.class));
	}
}
