/*
 * Wraps ConfManageJni in a lazily created singleton so callers go through one object. initSDK
 * creates the CallbackManager handed to native code, and the other methods forward their arguments
 * to the matching native call, sometimes renaming or reordering them. Int-returning methods pass
 * the native status back; void methods discard it.
 */
package com.prirozo.conference.confmanage.jni;

import com.prirozo.conference.callback.CallbackManager;

public class ConfManageService {
    /**
     * Created on the first initSDK and kept, so repeated initialisation passes the same
     * CallbackManager to native code.
     */
    private CallbackManager callback;

    private ConfManageService() {
    }

    /**
     * The instance is created on the first call, and the same one is returned afterwards.
     */
    public static ConfManageService getInstance() {
        if (instance == null) {
            instance = new ConfManageService();
        }
        return instance;
    }

    private static ConfManageService instance;

    public int initSDK() {
        if (callback == null) {
            callback = new CallbackManager();
        }
        // No context is supplied: an empty array with length 0.
        return ConfManageJni.initSDK(callback, new byte[]{}, 0);
    }

    public int exitSDK() {
        return ConfManageJni.exitSDK();
    }

    public int setSite(String site) {
        return ConfManageJni.setSite(site);
    }

    public int login(String username, String password) {
        return ConfManageJni.login(username, password);
    }

    public int logout() {
        return ConfManageJni.logout();
    }

    public void getConfList() {
        ConfManageJni.getConfList();
    }

    public void getConfInfo(String confNumber) {
        ConfManageJni.getConfInfoApp(confNumber);
    }

    public int joinConf(String userName, String password, String confNumber) {
        return ConfManageJni.joinConf(userName, password, confNumber);
    }

    /**
     * The host join goes to the native etJoinConf rather than joinConf.
     */
    public int joinConfAsHost(String userName, String password, String confNumber) {
        return ConfManageJni.etJoinConf(userName, password, confNumber);
    }

    // Only subject and description are forwarded; the schedule values are fixed.
    public void createConf(String subject, String description, int maxUser, int privateCnf, long startTime, long endTime, int duration, int mode) {
        ConfManageJni.scheduleReservedConf(subject, description, 0, "2018-05-03 15:49:10", "2018-05-05 15:49:12", 15, 0, 5);
    }

    /**
     * fixedOrAuto is always true here. duration becomes confLen and maxUser becomes userNum,
     * placed between startTime and endTime as the native signature requires.
     */
    public void createConfPrivate(String subject, String description, int maxUser, int privateCnf, long startTime, int duration, long endTime, int mode, String password, String invitePassword, String inviteeInfo) {
        ConfManageJni.scheduleImmediatelyConfEx(subject, description, privateCnf, true, startTime, duration, maxUser, endTime, password, invitePassword, inviteeInfo, mode);
    }

    /**
     * This method lists endTime before startTime and mode before duration, so the call reorders
     * them into the native order; passing them by position from the native signature would swap
     * the times.
     */
    public void createConfCustom(String subject, String description, int privateCnf, int maxUser, boolean fixedOrAuto, long endTime, long startTime, int mode, int duration, String password, String invitePassword, String inviteeInfo) {
        ConfManageJni.scheduleImmediatelyConfEx(subject, description, privateCnf, fixedOrAuto, startTime, duration, maxUser, endTime, password, invitePassword, inviteeInfo, mode);
    }

    public void updateUserDeviceInfo(String uaInfo) {
        ConfManageJni.updateUserDeviceInfo(uaInfo);
    }

    public void getRecentInvitees() {
        ConfManageJni.getRecentInvitees();
    }

    public void inviteAttendees(String json) {
        ConfManageJni.inviteAttendees(json);
    }

    public void getConferenceCfg() {
        ConfManageJni.getConferenceCfg();
    }

    public void getIMOrgaztion(String orgId) {
        ConfManageJni.getIMOrgaztion(orgId);
    }
}
