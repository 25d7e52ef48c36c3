/*
 * Turns an incoming chat into a MessageBean, strips a trailing end marker, normalises line breaks
 * and hands the bean to the shared chat handler from CommonFactory; messages are dropped while
 * CallbackManager.IS_LEAVED is true.
 */
package com.prirozo.conference.chat.callback;

import com.prirozo.conference.callback.CallbackManager;
import com.prirozo.conference.common.CommonFactory;
import com.prirozo.conference.domain.MessageBean;
import com.prirozo.conference.util.StringUtil;

import java.util.Date;

public class ChatCallbackImpl implements ChatCallback {
	@Override
	public void onReceiveChat(int src,int dest,String sourceName, String content, boolean bPublic) {
		if ( ! CallbackManager.IS_LEAVED ){
			//验证报文是否正确
			content = checkMessage(content); 
			MessageBean mb = new MessageBean();
			mb.setUsername(sourceName);
			mb.setDate(StringUtil.dateToStr(new Date(), "HH:mm"));
			// Converts CRLF pairs to single newlines; replaceAll treats the pattern as a regex,
			// which here matches the literal pair.
			mb.setMessage(content.replaceAll("\r\n", "\n"));
			mb.setPublic(bPublic);
			mb.setComeMeg(true);
			// Public messages get uid 0 and private ones keep the sender id, e.g. a private chat
			// from user 17 stores uid 17.
			if(bPublic){
				mb.setUid(0);
			}else{
				mb.setUid(src);
			}
			CommonFactory.getInstance().getChatCommom().onChatReceiveMsg(mb);
		}
	}
	
	/**
	 * 验证报文是否正确并进行返回
	 */
	private String checkMessage(String content){
        String endMessage = "~%){;<"; //报文的结尾
        // Only content longer than the six-character marker is checked; e.g. a 10-character
        // message ending in the marker returns its first 4 characters, while content equal to the
        // marker alone comes back unchanged.
        if(content.length()>endMessage.length() && content != null){
        String reverseMessage = content.substring((content.length())-endMessage.length(), content.length()); //结尾的六个字符
        if(reverseMessage.equals(endMessage)){ //是否正确
        return content.substring(0,content.length()-endMessage.length());
        }else{
        return content;
        }
        }else{
		return content;
        }
	}

	@Override
	public void onChannelReady() {
	}
}
