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
	public void getIMOrgaztion(String arg0) {
		imService.getIMOrgaztion(arg0);
	}

	@Override
	public void loginIM(String arg0, String arg1, int arg2) {
		imService.loginIM(arg0, arg1, arg2);
	}

	@Override
	public void onLoginIM(int arg0) {
		
	}

	@Override
	public void onOfflineNotice(String arg0) {
		
	}

	@Override
	public void onPresence(int arg0, int arg1) {
		
	}

	@Override
	public void onReviceIMMsg(String arg0) {
		
	}

	@Override
	public void onUserStatus(String arg0) {
		
	}

	@Override
	public void sendIMChat(int arg0, byte[] arg1, int arg2) {
		imService.sendIMChat(arg0, arg1, arg2);
	}

	@Override
	public void setPresence(int arg0) {
		imService.setPresence(arg0);
	}

	@Override
	public void subscribeUserStatus() {
		imService.subscribeUserStatus();
	}

	@Override
	public void webGetIMServerList(int arg0) {
		imService.webGetIMServerList(arg0);
	}

}
