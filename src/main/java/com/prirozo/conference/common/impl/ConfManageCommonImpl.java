/*
 * Connects conference management to the ConfManageService singleton and to an optional IConfManage
 * listener. Request methods forward to the service: some return its int code, and others are void,
 * with results arriving later through the matching on* callbacks. Callbacks that carry JSON are
 * parsed into ConferenceBean objects or boolean flags; the others hand the raw detail on. Parsed
 * conferences are also stored through Config.addConference, and a successful join clears
 * CallbackManager.IS_LEAVED. These side effects happen even when no listener is set. The listener
 * comes from the constructor or setiConfManage, and each callback checks it for null before
 * calling it.
 */
package com.prirozo.conference.common.impl;

import com.prirozo.conference.callback.CallbackManager;
import com.prirozo.conference.confmanage.ConfManageCommon;
import com.prirozo.conference.confmanage.IConfManage;
import com.prirozo.conference.confmanage.jni.ConfManageService;
import com.prirozo.conference.domain.ConferenceBean;
import com.prirozo.conference.domain.InviteeBean;
import com.prirozo.conference.transfer.Config;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfManageCommonImpl extends BaseCommon implements ConfManageCommon {
    private ConfManageService confManageService;
    /**
     * Stays null unless supplied; while null, results delivered to the callbacks reach no one.
     */
    private IConfManage iConfManage = null;

    public ConfManageCommonImpl() {
        if (null == confManageService) {
            confManageService = ConfManageService.getInstance();
        }
    }

    public ConfManageCommonImpl(IConfManage iMeeting) {
        if (null == confManageService) {
            confManageService = ConfManageService.getInstance();
        }
        this.iConfManage = iMeeting;
    }

    @Override
    public int initSDK() {
        return confManageService.initSDK();
    }

    @Override
    public int exitSDK() {
        return confManageService.exitSDK();
    }

    @Override
    public int setSite(String siteUrl) {
        return confManageService.setSite(siteUrl);
    }

    @Override
    public int login(String username, String password) {
        return confManageService.login(username, password);
    }

    @Override
    public int logout() {
        return confManageService.logout();
    }

    @Override
    public void getConfList() {
        confManageService.getConfList();
    }

    @Override
    public int joinConf(String userName, String password, String confId) {
        return confManageService.joinConf(userName, password, confId);
    }

    @Override
    public void onSetSite(int retCode) {
        if (null != iConfManage) {
            iConfManage.onSetSite(retCode);
        }
    }

    @Override
    public void onLogin(int retCode) {
        if (null != iConfManage) {
            iConfManage.onLogin(retCode);
        }
    }

    /**
     * A nonzero retCode gives the listener (retCode, -1, null). Otherwise the listener gets the
     * JSON "result" (default -1) rather than retCode. It also gets the "isMyself" value and a list
     * that is never null. "isMyself" and "confInfo" are read only when result is 0. If the JSON
     * does not parse, result stays -1 and the list is empty.
     */
    @Override
    public void onGetConfList(int retCode, String detail) {
        if (retCode == 0) {
            List<ConferenceBean> confList = new ArrayList<ConferenceBean>();
            int result = -1;
            int userState = -1;

            try {
                JSONObject jsonObj = new JSONObject(detail);
                result = jsonObj.optInt("result", -1);

                if (result == 0) {
                    userState = jsonObj.optInt("isMyself", -1);
                    JSONArray jsonConfList = jsonObj.optJSONArray("confInfo");
                    JSONObject jsonConf;
                    ConferenceBean conf;

                    for (int i = 0; i < jsonConfList.length(); i++) {
                        jsonConf = jsonConfList.optJSONObject(i);
                        conf = ConferenceBean.fromJson(jsonConf);
                        if (conf != null) {
                            confList.add(conf);
                            // Every conference that parses is also stored through Config with flag
                            // false; entries for which fromJson returns null are skipped in both
                            // places.
                            Config.addConference(conf, false);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (null != iConfManage) {
                iConfManage.onGetConfList(result, userState, confList);
            }

        } else {
            if (null != iConfManage) {
                iConfManage.onGetConfList(retCode, -1, null);
            }
        }
    }

    @Override
    public void onScheduleConf(int retCode, String detail) {
        if (null != iConfManage) {
            // A scheduling result is reported through the listener's onCreateConf, with detail
            // left unparsed.
            iConfManage.onCreateConf(retCode, detail);
        }
    }

    @Override
    public void onJoinConf(int retCode, String detail) {
        // The detail is parsed whatever retCode is, and the bean is passed to the listener in both
        // cases.
        ConferenceBean conf = ConferenceBean.fromJsonDetail(detail);
        if (0 == retCode) {
            // Set only on success, before the listener is told, so the listener already sees the
            // cleared flag.
            CallbackManager.IS_LEAVED = false;
        }
        if (null != iConfManage) {
            iConfManage.onJoinConf(retCode, conf);
        }
    }

    public IConfManage getiConfManage() {
        return iConfManage;
    }

    public void setiConfManage(IConfManage iConfManage) {
        this.iConfManage = iConfManage;
    }

    @Override
    public int joinConfAsHost(String userName, String password, String confId) {
        return confManageService.joinConfAsHost(userName, password, confId);
    }

    @Override
    public void getConfInfo(String confId) {
        confManageService.getConfInfo(confId);
    }

    @Override
    public void createConf(String confRoomName, String confRoomPsw, int maxuser) {
        // Fixed values: atype 0, one seat, start 0, end 60 * 2 = 120, and video quality 15; only
        // the name, password and maxuser come from the caller.
        int atype = 0;
        int seats = 1;
        long startdata = 0;
        long enddate = 60 * 2;
        int videoQuality = 15;

        confManageService.createConf(confRoomName, confRoomPsw, atype, seats, startdata, enddate, maxuser, videoQuality);
    }

    @Override
    public void createConfFix(String confRoomName, String confRoomPsw, int maxuser, long startdata, long enddate, int videoQuality) {
        // Same as createConf, but atype is 1 and the times and quality come from the caller.
        int atype = 1;
        int seats = 1;

        confManageService.createConf(confRoomName, confRoomPsw, atype, seats, startdata, enddate, maxuser, videoQuality);
    }

    @Override
    public void createConfPrivate(String confRoomName, String confRoomPsw, int maxuser, long startdata, long enddate, int videoQuality, InviteeBean... invitees) {
        int atype = 1;
        int seats = 1;
        StringBuffer names = new StringBuffer();
        StringBuffer emails = new StringBuffer();
        StringBuffer uids = new StringBuffer();

        // Each invitee field is followed by ";". Invitees A and B give names "A;B;", and no
        // invitees give empty strings.
        int len = invitees.length;
        InviteeBean invitee;
        for (int i = 0; i < len; i++) {
            invitee = invitees[i];
            names.append(invitee.getName()).append(";");
            uids.append(invitee.getUid()).append(";");
            emails.append(invitee.getEmail()).append(";");
        }

        // The service takes enddate and maxuser before startdata here, an order unlike the
        // createConf call.
        confManageService.createConfPrivate(confRoomName, confRoomPsw, atype, seats, enddate, maxuser, startdata, videoQuality, names.toString(), uids.toString(), emails.toString());
    }

    @Override
    public void createConfCustom(String confRoomName, String confRoomPsw, int maxuser, int baseconfType, boolean isPwdRequired, long startdata, long enddate, int freq, int freqtype, InviteeBean... invitees) {
        StringBuffer names = new StringBuffer();
        StringBuffer emails = new StringBuffer();
        StringBuffer uids = new StringBuffer();

        int len = invitees.length;
        InviteeBean invitee;
        for (int i = 0; i < len; i++) {
            invitee = invitees[i];
            names.append(invitee.getName()).append(";");
            uids.append(invitee.getUid()).append(";");
            emails.append(invitee.getEmail()).append(";");
        }

        // The order differs from this method's parameters: baseconfType comes before maxuser, and
        // freqtype before freq.
        confManageService.createConfCustom(confRoomName, confRoomPsw, baseconfType, maxuser, isPwdRequired, startdata, enddate, freqtype, freq, names.toString(), uids.toString(), emails.toString());
    }

    @Override
    public void updateUserDeviceInfo(String mobileModel) {
        confManageService.updateUserDeviceInfo(mobileModel);
    }

    @Override
    public void getRecentInvitees() {
        confManageService.getRecentInvitees();
    }

    @Override
    public void inviteAttendees(String json) {
        confManageService.inviteAttendees(json);
    }

    @Override
    public void getConferenceCfg() {
        confManageService.getConferenceCfg();
    }

    @Override
    public void getIMOrgaztion(String orgid) {
        confManageService.getIMOrgaztion(orgid);
    }

    @Override
    public void onGetConferenceInfo(int retCode, String detail) {
        // With retCode 0, the listener always gets a non-null bean. It is the empty one made below
        // unless "result" is 0, in which case it is parsed from the JSON and stored through Config
        // with flag true.
        if (retCode == 0) {
            int result = -1;
            ConferenceBean conferenceBean = new ConferenceBean();

            try {
                JSONObject jsonObject = new JSONObject(detail);
                result = jsonObject.optInt("result", -1);

                if (result == 0) {
                    conferenceBean = ConferenceBean.fromJsonDetail(jsonObject);
                    Config.addConference(conferenceBean, true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // onGetConferenceInfo
            if (null != iConfManage) {
                // Passes the JSON result rather than retCode, as in onGetConfList.
                iConfManage.onGetConferenceInfo(result, conferenceBean);
            }

        } else {
            // onGetConferenceInfo
            if (null != iConfManage) {
                iConfManage.onGetConferenceInfo(retCode, null);
            }
        }

    }

    @Override
    public void onUpdateUserDeviceInfo(int retCode) {
        if (null != iConfManage) {
            iConfManage.onUpdateUserDeviceInfo(retCode);
        }
    }

    @Override
    public void onGetRecentInvitees(int retCode, String detail) {
        if (null != iConfManage) {
            iConfManage.onGetRecentInvitees(retCode, detail);
        }
    }

    @Override
    public void onInviteAttendees(int retCode) {
        if (null != iConfManage) {
            iConfManage.onInviteAttendees(retCode);
        }
    }

    @Override
    public void onGetConferenceCfg(int retCode, String detail) {
        // Both flags stay false unless retCode and "result" are both 0 and the field's text is
        // exactly "true". For example, "TRUE" yields false, because equals is case-sensitive.
        boolean pwdRequired = false;
        boolean controlStrict = false;

        if (retCode == 0) {
            try {
                JSONObject jsonObject = new JSONObject(detail);
                int result = jsonObject.optInt("result", -1);
                String tempPwdRequired = "false";
                String tempControlStrict = "false";

                if (result == 0) {
                    tempPwdRequired = jsonObject.optString("pwdRequired", "false");
                    tempControlStrict = jsonObject.optString("controlStrict", "false");
                    if (tempPwdRequired.equals("true")) {
                        pwdRequired = true;
                    } else {
                        pwdRequired = false;
                    }

                    if (tempControlStrict.equals("true")) {
                        controlStrict = true;
                    } else {
                        controlStrict = false;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // onGetConferenceCfg
        if (null != iConfManage) {
            // Unlike the list and info callbacks, this passes retCode, not the parsed "result", so
            // a result of -1 still arrives as 0 with both flags false.
            iConfManage.onGetConferenceCfg(retCode, pwdRequired, controlStrict);
        }

    }

    @Override
    public void onGetIMOrgniztion(int retCode, String detail) {
        if (null != iConfManage) {
            // Organisation data is passed on as raw JSON, unparsed, as are the recent invitees
            // above.
            iConfManage.onGetIMOrgniztion(retCode, detail);
        }
    }
}
