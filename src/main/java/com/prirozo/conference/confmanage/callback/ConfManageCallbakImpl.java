/*
 * Receives conference-management results and passes each one to the shared ConfManageCommon taken
 * from CommonFactory, gating most calls on the static CallbackManager.IS_LEAVED flag. Most methods
 * forward only while that flag is true. onInviteAttendees and onGetRecentInvitees forward only
 * while it is false, and onGetConferenceCfg forwards regardless. onJoinConf first parses the
 * conference details and initializes the conference configuration, so that state exists before the
 * join handler runs.
 */
package com.prirozo.conference.confmanage.callback;

import com.prirozo.conference.callback.CallbackManager;
import com.prirozo.conference.common.CommonFactory;
import com.prirozo.conference.confmanage.ConfManageCommon;
import com.prirozo.conference.domain.ConferenceBean;

/**
 * 功能描述：会议管理回调实现
 */

public class ConfManageCallbakImpl implements ConfManageCallback {

    /**
     * Resolved once, when the instance is built, and every callback below forwards to this same
     * object.
     */
    private ConfManageCommon confManageCommon = CommonFactory.getInstance().getConfManageCommon();

    @Override
    public void onLogin(int loginResult) {
        if (CallbackManager.IS_LEAVED) {
            this.confManageCommon.onLogin(loginResult);
        }
    }

    @Override
    public void onGetConfList(int resultCode, String confListStr) {
        if (CallbackManager.IS_LEAVED) {
            this.confManageCommon.onGetConfList(resultCode, confListStr);
        }
    }

    @Override
    public void onScheduleConf(int resultCode, String confId) {
        if (CallbackManager.IS_LEAVED) {
            this.confManageCommon.onScheduleConf(resultCode, confId);
        }
    }

    @Override
    public void onJoinConf(int resultCode, String conferenceId, String confInfo) {
        // The config is set up only when the flag is true and the join succeeded with result 0;
        // any other code skips the parse entirely.
        if (CallbackManager.IS_LEAVED && resultCode == 0) {
            ConferenceBean conference = ConferenceBean.fromJsonDetail(confInfo);
            CommonFactory.getInstance().getConferenceCommon().initConfig(conferenceId, conference);
        }
        // Always forwarded, whatever the flag or result; the handler receives confInfo but not
        // conferenceId.
        this.confManageCommon.onJoinConf(resultCode, confInfo);
    }

    @Override
    public void onSetSite(int resultCode) {
        if (CallbackManager.IS_LEAVED) {
            this.confManageCommon.onSetSite(resultCode);
        }
    }

    @Override
    public void onUpdateUserDeviceInfo(int resultCode) {
        if (CallbackManager.IS_LEAVED) {
            this.confManageCommon.onUpdateUserDeviceInfo(resultCode);
        }
    }

    @Override
    public void onInviteAttendees(int resultCode) {
        // The gate is inverted here: the result is forwarded only while IS_LEAVED is false.
        if (!CallbackManager.IS_LEAVED) {
            this.confManageCommon.onInviteAttendees(resultCode);
        }
    }

    @Override
    public void onGetConferenceInfo(int resultCode, String jsonString) {
        if (CallbackManager.IS_LEAVED) {
            this.confManageCommon.onGetConferenceInfo(resultCode, jsonString);
        }
    }

    @Override
    public void onGetRecentInvitees(int resultCode, String res) {
        // Same inverted gate as onInviteAttendees.
        if (!CallbackManager.IS_LEAVED) {
            this.confManageCommon.onGetRecentInvitees(resultCode, res);
        }
    }

    @Override
    public void onGetConferenceCfg(int resultCode, String res) {
        // No IS_LEAVED check, so this result is always delivered.
        this.confManageCommon.onGetConferenceCfg(resultCode, res);
    }

    @Override
    public void onGetIMOrgniztion(int resultCode, String res) {
        if (CallbackManager.IS_LEAVED) {
            this.confManageCommon.onGetIMOrgniztion(resultCode, res);
        }
    }

}
