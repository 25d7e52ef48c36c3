/*
 * Declares result callbacks that pass each outcome as an int resultCode plus, where there is a
 * payload, plain strings, leaving any parsing to the receiver.
 */
package com.prirozo.conference.confmanage.callback;

/**
 * 功能描述： 会议管理回调
 */

public interface ConfManageCallback {

    void onLogin(int resultCode);

    void onSetSite(int resultCode);

    void onUpdateUserDeviceInfo(int resultCode);

    void onGetConfList(int resultCode, String confListStr);

    void onScheduleConf(int resultCode, String confId);

    /**
     * Delivers the conference id as its own argument beside the info string.
     */
    void onJoinConf(int resultCode, String conferenceId, String confInfo);

    /**
     * 功能描述 邀请与会人
     */
    void onInviteAttendees(int resultCode);

    /**
     * 功能描述 查询会议信息
     */
    void onGetConferenceInfo(int resultCode, String confInfo);

    /**
     * 功能描述 获取最近邀请人
     */
    void onGetRecentInvitees(int resultCode, String res);

    /**
     * 功能描述 获取会议配置
     */
    void onGetConferenceCfg(int resultCode, String res);

    void onGetIMOrgniztion(int resultCode, String res);

}
