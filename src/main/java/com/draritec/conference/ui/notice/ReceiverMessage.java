/*
 * Push message carried in the tag_notification intent extra; NoticeManager shows its confMessage
 * as the notification or dialog text.
 */
package com.draritec.conference.ui.notice;

import java.io.Serializable;

/**
 * 推送消息：类型与内容，由XMPP消息体的JSON填充
 */
public class ReceiverMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	private int confPushType;
	private String confMessage;

	public int getConfPushType() {
		return confPushType;
	}

	public String getConfMessage() {
		return confMessage;
	}
}
