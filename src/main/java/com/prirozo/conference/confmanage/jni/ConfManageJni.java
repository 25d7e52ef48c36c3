/*
 * Binds the conference management calls to native code, with every method a static native entry
 * point. The static block loads the AndroidAdapter library when the class is first initialised, so
 * a missing library surfaces as an UnsatisfiedLinkError on first use. Methods returning int hand
 * back the native status.
 */
package com.prirozo.conference.confmanage.jni;

import com.prirozo.conference.callback.CallbackManager;

/**
 * 功能描述：会议管理模块 jni 接口
 */
public class ConfManageJni {

    static {
        System.loadLibrary("AndroidAdapter");
    }

    /**
     * The CallbackManager passed here is the object native code receives at startup, together with
     * a context byte array and its length.
     */
    public static native int initSDK(CallbackManager callback, byte[] context, int length);

    public static native int exitSDK();

    public static native int login(String userName, String password);

    public static native int logout();

    public static native int setSite(String site);

    public static native void getConfList();

    public static native int getConfInfoApp(String confNumber);

    public static native int joinConf(String userName, String password, String confNumber);

    public static native int etJoinConf(String userName, String password, String confNumber);

    public static native void scheduleImmediatelyConf(String confName, String vendorid, int confLen, int userNum, int encrypt);

    /**
     * Callers must match this order: fixStartTime comes before confLen, and fixEndTime only after
     * userNum.
     */
    public static native int scheduleImmediatelyConfEx(String confName, String vendorid, int privateType, boolean fixedOrAuto, long fixStartTime,
                                                       int confLen, int userNum, long fixEndTime, String conferencePassword, String inviteePwd, String inviteeInfo, int confMode);

    /**
     * Start and end times are strings here, not the long values that the Ex variant takes.
     */
    public static native void scheduleReservedConf(String confName, String vendorid, int privateType, String startTime, String endTime, int confLen, int userNum, int confMode);

    //======================IM method======================
    public static native void webGetIMServerList(int networkmode);

    public static native void loginIM(String user, String pwd, int status);

    public static native void subscribeUserStatus();

    public static native void setPresence(int presence);

    public static native void sendIMChat(int msgid, byte[] username, int user);


    public static native int updateUserDeviceInfo(String uaInfo);

    public static native int getRecentInvitees();

    public static native int inviteAttendees(String json);

    public static native int getConferenceCfg();

    public static native int getIMOrgaztion(String orgId);
}
