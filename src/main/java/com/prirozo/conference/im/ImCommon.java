package com.prirozo.conference.im;

/**
 * <p> description：im接口</p>
 */
public interface ImCommon {
    
    void getIMOrgaztion(String szOrgID);
    
    /**
     *
     * @param iServerType  1：IM  0：文件   2：url
     */
    void webGetIMServerList(int iServerType);
    
    /**
     *
     * @param szServerAddr  服务器地址
     * @param iServerPort 服务器端口
     */
    void loginIM(String szServerAddr, String iServerPort, int jid);
    
    /**
     *
     * @param status   2：在线  3：离线
     */
    void setPresence(int status);
    
    void sendIMChat(int id, byte[] msg, int length);
    
    void subscribeUserStatus();
    
    void onReviceIMMsg(String szOrgXml);
    
    void onUserStatus(String szUserStatus);
    
    void onLoginIM(int iResult);
    
    void onPresence(int iPCUserID, int iState);
    
    void onOfflineNotice(String szUserStatus);
}
