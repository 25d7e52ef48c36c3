/*
 * Declares the same kind of run-thread callbacks as ConfManageCommon but with typed payloads.
 * Conference lists and details arrive as ConferenceBean objects and the configuration as two
 * booleans, while recent invitees and the IM organisation still arrive as JSON strings.
 */
package com.prirozo.conference.confmanage;

import com.prirozo.conference.domain.ConferenceBean;

import java.util.List;

/**
 * 功能描述：会议管理对外接口
 */

public interface IConfManage {

    //====================run thread=====================
    void onLogin(int resultCode);

    void onGetConfList(int resultCode, int isMyself, List<ConferenceBean> confList);

    void onCreateConf(int resultCode, String conferenceId);

    void onJoinConf(int resultCode, ConferenceBean conference);


    /* 切换域 */
    void onSetSite(int resultCode);

    /* 更新UA */
    void onUpdateUserDeviceInfo(int resultCode);

    /**
     * 功能描述 查询会议信息
     */
    void onGetConferenceInfo(int resultCode, ConferenceBean conf);

    void onGetConferenceCfg(int resultCode, boolean pwdRequired, boolean controlStrict);

    void onGetRecentInvitees(int resultCode, String json);

    void onInviteAttendees(int resultCode);

    void onGetIMOrgniztion(int resultCode, String json);
}
