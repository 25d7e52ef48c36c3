/*
 * Forwards IM requests to static native calls on ConfManageJni through one shared instance:
 * organization lookup, server list query, login, presence, chat sending and status subscription.
 * Each method passes its arguments unchanged and returns nothing, so no result reaches the caller
 * from here.
 */
package com.prirozo.conference.im;

import com.prirozo.conference.confmanage.jni.ConfManageJni;

/**
 * <p> description：im接口</p>
 */
public class ImService {
    
    private static ImService instance;
    
    public static ImService getInstance() {
        // The first call creates the instance and later calls reuse it; the private constructor
        // makes this the only way to get one.
        if (instance == null) {
            instance = new ImService();
        }
        return instance;
    }
    
    private ImService() {
    }
    
    
    public void getIMOrgaztion(String szOrgID) {
        ConfManageJni.getIMOrgaztion(szOrgID);
    }
    
    /**
     * @param iServerType 1：IM  0：文件   2：url
     */
    public void webGetIMServerList(int iServerType) {
        ConfManageJni.webGetIMServerList(iServerType);
        
    }
    
    /**
     * @param szServerAddr 服务器地址
     * @param iServerPort  服务器端口
     */
    public void loginIM(String szServerAddr, String iServerPort, int jid) {
        // The port travels as a String, unchanged, into the native login together with jid.
        ConfManageJni.loginIM(szServerAddr, iServerPort, jid);
    }
    
    /**
     * @param iState 2：在线  3：离线
     */
    public void setPresence(int iState) {
        ConfManageJni.setPresence(iState);
    }
    
    public void sendIMChat(int id, byte[] msg, int length) {
        ConfManageJni.sendIMChat(id, msg, length);
    }
    
    public void subscribeUserStatus() {
        ConfManageJni.subscribeUserStatus();
    }
    
    
}
