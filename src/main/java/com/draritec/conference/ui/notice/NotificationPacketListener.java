/*
 * Turns incoming XMPP messages with JSON bodies into ReceiverMessage objects and rebroadcasts each
 * one within this app under the tag_notification extra.
 */
package com.draritec.conference.ui.notice;

import android.content.Intent;

import com.google.gson.Gson;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * xmpp监听处理类
 * 
 *
 */
public class NotificationPacketListener implements PacketListener{
	
	private final XmppManager xmppManager;
	
	public NotificationPacketListener(XmppManager xmppManager) {
		this.xmppManager = xmppManager;
	}

	@Override	
	public void processPacket(Packet packet) {
		// Packets other than Message are ignored.
		if (packet instanceof Message) {
			Message message = (Message) packet;
			ReceiverMessage msg = buildMessage(message);
			Intent in = new Intent("com.draritec.conference");
			// Limiting the intent to the app's own package keeps other apps from receiving it.
			in.setPackage(xmppManager.getContext().getPackageName());
			in.putExtra("tag_notification", msg);
			xmppManager.getContext().sendBroadcast(in);
		}
	}
	
	public ReceiverMessage buildMessage(Message message) {
		Gson gson = new Gson();
		// A null body yields null and malformed JSON makes Gson throw.
		ReceiverMessage msg = gson.fromJson(message.getBody(), ReceiverMessage.class);
		return msg;
	}
	
}
