/*
 * Receives incoming chat messages with sender, recipient and visibility, plus a channel-ready
 * notice.
 */
package com.prirozo.conference.chat.callback;

public interface ChatCallback {
	void onReceiveChat(int iSrcUserID,int iDstUserID,String lpUserName, String lpData, boolean bPublic);
	void onChannelReady();
}
