/*
 * Handles broadcasts that carry a ReceiverMessage under the "tag_notification" extra. While the
 * shared conference object reports joining or joined, the message text goes to that object's
 * Handler as a SHOW_TOAST message. Otherwise, the push type decides whether NoticeManager posts a
 * notification, shows a dialog or ignores the message.
 */
package com.draritec.conference.ui.notice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.prirozo.conference.common.CommonFactory;
import com.prirozo.conference.common.impl.ConferenceCommonImpl;
import com.prirozo.conference.confctrl.ConferenceCommon;

/**
 * 接受普通消息的广播
 * 
 * 
 */
public class NoticeReceiver extends BroadcastReceiver {

	/**
	 * This is the Message.what code posted to the conference Handler, and the code handling that
	 * message must check for this same value.
	 */
	public static final int SHOW_TOAST = 1000;

	private ConferenceCommonImpl conferenceCommon;

	@Override
	public void onReceive(Context context, Intent intent) {
		NoticeManager manager = NoticeManager.getInstance(context);

		ReceiverMessage message = (ReceiverMessage) intent
				.getSerializableExtra("tag_notification");
		int confPushType = message.getConfPushType();
		// The factory's conference object is cast to ConferenceCommonImpl, so any other
		// implementation would throw ClassCastException here.
		conferenceCommon = (ConferenceCommonImpl) CommonFactory.getInstance()
				.getConferenceCommon();
		if (conferenceCommon.getJoinStatus() == ConferenceCommon.JOINING) {
			Handler handler = conferenceCommon.getHandler();
			// A new Message carries the text, and sendMessage queues it so the toast is shown on
			// the handler's thread instead of in this receiver.
			Message msg = new Message();
			msg.what = SHOW_TOAST;
			msg.obj = message.getConfMessage();
			handler.sendMessage(msg);
		} else if (conferenceCommon.getJoinStatus() == ConferenceCommon.JOINED) {
			Handler handler = conferenceCommon.getHandler();
			Message msg = new Message();
			msg.what = SHOW_TOAST;
			msg.obj = message.getConfMessage();
			handler.sendMessage(msg);
		} else {
			// Types 1 to 4 and 6 post a notification, and type 5 opens a dialog. Any other type is
			// dropped without a call.
			switch (confPushType) {
			case 1:// 有草稿会议、预约会议通知
				manager.doNotification(context, intent);
				break;
			case 2:// 有新会议文件上传通知
				manager.doNotification(context, intent);
				break;
			case 3:// 参会者被添加到某个会议
				manager.doNotification(context, intent);
				break;
			case 4:// 参会者被从某个会议剔除
				manager.doNotification(context, intent);
				break;
			case 5:// 特殊消息（由用户设备准备进入会议时使用）
				manager.doDialog(context, intent);
				break;
			case 6:// xmpp server 启动时向所有在线用户发送通知
				manager.doNotification(context, intent);
				break;
			default:
				break;
			}
		}
	}

}
