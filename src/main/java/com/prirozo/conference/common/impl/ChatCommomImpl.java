/*
 * Sends outgoing chat messages through the ChatService singleton and passes incoming ones to the
 * user-common object from CommonFactory.
 */
package com.prirozo.conference.common.impl;

import com.prirozo.conference.chat.ChatCommom;
import com.prirozo.conference.chat.ChatService;
import com.prirozo.conference.common.CommonFactory;
import com.prirozo.conference.domain.MessageBean;

public class ChatCommomImpl implements ChatCommom {
    @Override
    public void chatSendMsg(MessageBean msg) {
        ChatService.getInstance().chat_Send_ChatMsg(msg);
    }

    @Override
    public void onChatReceiveMsg(MessageBean msg) {
        // The cast throws ClassCastException if the factory returns any other implementation.
        UserCommonImpl common = (UserCommonImpl) CommonFactory.getInstance().getUserCommon();
        common.receiveMessage(msg);
    }
}
