/*
 * Declares the conference management contract in two groups. The run-thread callbacks each carry
 * an int resultCode and, where there is a payload, a raw String. The user-thread requests cover
 * SDK setup and teardown, login, site selection, conference listing and lookup, joining, creation,
 * invitations and configuration. Some requests return an int directly, while others are void.
 */
package com.prirozo.conference.confmanage;

import com.prirozo.conference.domain.InviteeBean;

/**
 * 功能描述：会议管理模块
 */

public interface ConfManageCommon {

    //====================run thread=====================

    void onLogin(int resultCode);


    void onGetConfList(int resultCode, String confListJson);

    void onScheduleConf(int resultCode, String conferenceId);

    void onJoinConf(int resultCode, String confInfo);


    /* 切换域 */
    void onSetSite(int resultCode);

    /* 更新UA */
    void onUpdateUserDeviceInfo(int resultCode);

    /**
     * 功能描述 查询会议信息
     */
    void onGetConferenceInfo(int resultCode, String confInfo);

    void onGetRecentInvitees(int resultCode, String result);

    void onInviteAttendees(int resultCode);

    void onGetConferenceCfg(int resultCode, String cfg);

    void onGetIMOrgniztion(int resultCode, String result);


    //====================user thread=====================
    //对外接口


    int initSDK();

    int exitSDK();

    int login(String username, String password);

    int logout();


    int setSite(String site);

    void getConfList();

    void getConfInfo(String confId);


    int joinConf(String userName, String password, String confId);


    int joinConfAsHost(String userName, String password, String confId);

    void createConf(String subject, String description, int type);

    /**
     * The invitees are varargs, so a caller may pass none and the method then receives an empty
     * array.
     */
    void createConfPrivate(String subject, String description, int privateCnf, long startTime, long endTime, int duration, InviteeBean... inviteeBeans);

    void createConfFix(String subject, String description, int type, long fixStartTime, long fixEndTime, int duration);

    /**
     * Unlike createConfPrivate, this variant also takes type, fixedOrAuto and mode alongside the
     * same timing values.
     */
    void createConfCustom(String subject, String description, int privateCnf, int type, boolean fixedOrAuto, long startTime, long endTime, int duration, int mode, InviteeBean... inviteeBeans);

    void updateUserDeviceInfo(String uaInfo);

    void getRecentInvitees();

    void inviteAttendees(String json);

    void getConferenceCfg();

    void getIMOrgaztion(String orgId);
}
