/*
 * Receives IM events: organization XML, user status text, login result code, per-user presence
 * changes and offline notices.
 */
package com.prirozo.conference.im.callback;

/**
 * <p> description：IM回调</p>
 */
public interface ImCallback {
    
    void onReviceIMMsg(String szOrgXml);
    
    void onUserStatus(String szUserStatus);
    
    void onLoginIM(int iResult);
    
    void onPresence(int iPCUserID, int iState);
    
    void onOfflineNotice(String szUserStatus);

}
