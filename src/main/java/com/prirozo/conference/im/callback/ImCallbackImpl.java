/*
 * Relays each of the five IM callbacks, with the same arguments, to the ImCommon obtained from
 * CommonFactory's shared instance.
 */
package com.prirozo.conference.im.callback;

import com.prirozo.conference.common.CommonFactory;
import com.prirozo.conference.im.ImCommon;

public class ImCallbackImpl  implements ImCallback
{
	/**
	 * Looked up once when this object is built, so the factory must already supply its ImCommon
	 * then; a later replacement in the factory would not reach this object.
	 */
	private ImCommon imCommon=CommonFactory.getInstance().getImCommon();

	@Override
	public void onReviceIMMsg(String szOrgXml) {
		imCommon.onReviceIMMsg(szOrgXml);
	}

	@Override
	public void onUserStatus(String szUserStatus) {
		imCommon.onUserStatus(szUserStatus);
	}

	@Override
	public void onLoginIM(int iResult) {
		imCommon.onLoginIM(iResult);
	}

	@Override
	public void onPresence(int iPCUserID, int iState) {
		imCommon.onPresence(iPCUserID, iState);
	}

	@Override
	public void onOfflineNotice(String szUserStatus) {
		imCommon.onOfflineNotice(szUserStatus);
	}
    
}
