/*
 * Passes outgoing IM requests to the ImService singleton unchanged and returns nothing from them.
 * The incoming callbacks, such as login results, presence and messages, have empty bodies, so
 * those notifications end here.
 */
package com.prirozo.conference.common.impl;

import com.prirozo.conference.im.ImCommon;
import com.prirozo.conference.im.ImService;

public class ImCommonImpl implements ImCommon{
	private ImService imService;

	public ImCommonImpl() {
		if (imService == null)
			imService = ImService.getInstance();
	}

	@Override
	public void getIMOrgaztion(String szOrgID) {
		imService.getIMOrgaztion(szOrgID);
	}

	@Override
	public void loginIM(String szServerAddr, String iServerPort, int jid) {
		imService.loginIM(szServerAddr, iServerPort, jid);
	}

	/**
	 * The login result is ignored; no handler or listener is told.
	 */
	@Override
	public void onLoginIM(int iResult) {
		
	}

	@Override
	public void onOfflineNotice(String szUserStatus) {
		
	}

	@Override
	public void onPresence(int iPCUserID, int iState) {
		
	}

	@Override
	public void onReviceIMMsg(String szOrgXml) {
		
	}

	@Override
	public void onUserStatus(String szUserStatus) {
		
	}

	@Override
	public void sendIMChat(int id, byte[] msg, int length) {
		imService.sendIMChat(id, msg, length);
	}

	@Override
	public void setPresence(int status) {
		imService.setPresence(status);
	}

	@Override
	public void subscribeUserStatus() {
		imService.subscribeUserStatus();
	}

	@Override
	public void webGetIMServerList(int iServerType) {
		imService.webGetIMServerList(iServerType);
	}

}
