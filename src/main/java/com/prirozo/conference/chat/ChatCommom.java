/*
 * Text chat contract for sending and receiving MessageBean, served by CommonFactory.
 */
package com.prirozo.conference.chat;

import com.prirozo.conference.domain.MessageBean;

/**
 * 功能描述：文字聊天模块
 */
public interface ChatCommom {

	void chatSendMsg(MessageBean msg);

	void onChatReceiveMsg(MessageBean msg);
}
