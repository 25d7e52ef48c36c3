/*
 * Sends a text chat message through ChatJni. The user name and message are encoded to UTF-16 bytes
 * and passed through StringUtil, then byte-swapped when StringUtil reports big-endian. They are
 * sent with their lengths, the recipient id and the public flag.
 */
package com.prirozo.conference.chat;

import com.prirozo.conference.chat.jni.ChatJni;
import com.prirozo.conference.domain.MessageBean;
import com.prirozo.conference.util.StringUtil;

import java.io.UnsupportedEncodingException;

public class ChatService{
	private static ChatService chatService;
	private ChatService(){

	}
	public static ChatService getInstance(){
		if(chatService ==null){
			chatService = new ChatService();
		}
		return chatService;
	}
	/**
	 * 发送文字聊天桢
	 */
	public void chat_Send_ChatMsg(MessageBean message) {
		byte[] btUserName = null;
		byte[] btMsg = null;
		try {
			// Java's "unicode" charset writes a byte-order mark before the big-endian UTF-16
			// bytes; the name is trimmed but the message is not.
			btUserName=message.getUsername().trim().getBytes("unicode");
			btMsg=message.getMessage().getBytes("unicode");
			//去掉unicode首位
			btUserName = StringUtil.removeUnicodeByteTitle(btUserName);
			btMsg = StringUtil.removeUnicodeByteTitle(btMsg);
			if(StringUtil.isBigendian()){
				btUserName=changeBytes(btUserName);
				btMsg=changeBytes(btMsg);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		ChatJni.sendChatData(btUserName, btUserName.length, btMsg, btMsg.length, message.getUid(), message.isPublic());
	}
   /**
    * Swaps each adjacent byte pair, e.g. {1,2,3,4} becomes {2,1,4,3}; expects an even length.
    */
   public static byte[] changeBytes(byte[] bt){
	   int len=bt.length;
	   byte[] result=new byte[len];
	   for(int i=0;i<len;i+=2){
		   result[i]=bt[i+1];
		   result[i+1]=bt[i];
	   }
	   return result;
   }
}
