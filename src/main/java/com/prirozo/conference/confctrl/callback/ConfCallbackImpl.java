/*
 * Receives conference events and relays most of them to the ConferenceCommon or UserCommon
 * instance taken from CommonFactory. The static CallbackManager.IS_LEAVED flag is the shared
 * state: a successful join clears it, the first leave sets it, and nearly every other handler
 * drops its event while it is set. CallbackManager.IS_RECORDING is reset on join and leave and set
 * from record-state responses. Roster updates are decoded from a role bitmask into a UserBean with
 * a role and a device type, handed to UserCommon, then announced to the UI through a sticky
 * EventBus message.
 */
package com.prirozo.conference.confctrl.callback;

import android.util.Log;

import com.prirozo.conference.callback.CallbackManager;
import com.prirozo.conference.common.CommonFactory;
import com.prirozo.conference.common.impl.UserCommonImpl;
import com.prirozo.conference.confctrl.ConferenceCommon;
import com.prirozo.conference.confctrl.UserCommon;
import com.prirozo.conference.domain.UserBean;
import com.prirozo.conference.util.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class ConfCallbackImpl implements ConfCallback {
    /**
     * Set in the constructor and possibly null; only onRosterUpdate fetches it again or builds a
     * UserCommonImpl when it is null, while onUserRole and onUpdateUserPriviledge call it
     * directly.
     */
    private UserCommon userCommon;
    private ConferenceCommon conferenceCommon;

    public ConfCallbackImpl(){
        this.conferenceCommon = CommonFactory.getInstance().getConferenceCommon();
        this.userCommon = CommonFactory.getInstance().getUserCommon();
    }

    @Override
    public void onConferenceLeave(int errcode) {
        // Makes leave handling run once: the first call sets IS_LEAVED, clears IS_RECORDING and
        // forwards errcode, and later calls do nothing until the flag is cleared, as
        // onJoinConference(0) does.
        if (!CallbackManager.IS_LEAVED) {
            CallbackManager.IS_LEAVED = true;
            CallbackManager.IS_RECORDING = false;
            conferenceCommon.onLeaveConference(errcode);
        }
    }


    /**
     * 回调参会成功或者失败
     * @param errcode 错误码
     */
    @Override
    public void onJoinConference(int errcode) {
        // Only errcode 0 clears IS_LEAVED; a failed join keeps the flag, so if an earlier leave
        // set it, the gated callbacks keep dropping events. IS_RECORDING is cleared and errcode
        // forwarded for success and failure alike.
        if(0==errcode){  // 成功
            CallbackManager.IS_LEAVED = false;
        }
        CallbackManager.IS_RECORDING = false;
        conferenceCommon.onJoinConference(errcode);
    }

    @Override
    public void onRosterUpdate(int action, int uid,String name, int role) {
        Log.d("DrariTec.SDK", "callback onRosterUpdate action=" + action + " uid=" + uid + " name=" + name + " role=" + role);
        if(!CallbackManager.IS_LEAVED) {
            UserBean user = new UserBean();
            user.setUid(uid);
            user.setUsername(name);
            // The first role flag fully present wins, in the order host, speaker, assistant, so a
            // value carrying both the host and speaker flags becomes ROLE_HOST. ROLE_OTHERS is
            // chosen only when the low three bits are all zero; if some of those bits are set but
            // none of the three flags fully matches, setRole is not called and the UserBean keeps
            // its default role.
            if ((role & UserCommon.RT_DEVICE_HOST) == UserCommon.RT_DEVICE_HOST) {
                user.setRole(UserCommon.ROLE_HOST);
            } else if ((role & UserCommon.RT_DEVICE_SPEAKER) == UserCommon.RT_DEVICE_SPEAKER) {
                user.setRole(UserCommon.ROLE_SPEAKER);
            } else if ((role & UserCommon.RT_DEVICE_ASSISTANT) == UserCommon.RT_DEVICE_ASSISTANT) {
                user.setRole(UserCommon.ROLE_ASSISTANT);
            } else if ((role & 7) == 0) {
                user.setRole(UserCommon.ROLE_OTHERS);
            }

            // Device type is read from the same role value with the same first-match rule, in this
            // order from DEVICE_HIDEATTENDEE down to DEVICE_APPLET; each test needs every bit of
            // its constant, and when none matches setDevice is skipped.
            if ((role & UserCommon.DEVICE_HIDEATTENDEE) == UserCommon.DEVICE_HIDEATTENDEE) {
                Log.d("DrariTec.Debug", "callback onRosterUpdate device = DEVICE_HIDEATTENDEE");
                user.setDevice(UserCommon.DEVICE_HIDEATTENDEE);
            } else if ((role & UserCommon.DEVICE_MOBILE) == UserCommon.DEVICE_MOBILE) {
                Log.d("DrariTec.Debug", "callback onRosterUpdate device = DEVICE_MOBILE");
                user.setDevice(UserCommon.DEVICE_MOBILE);
            } else if ((role & UserCommon.DEVICE_PC) == UserCommon.DEVICE_PC) {
                Log.d("DrariTec.Debug", "callback onRosterUpdate device = DEVICE_PC");
                user.setDevice(UserCommon.DEVICE_PC);
            } else if ((role & UserCommon.DEVICE_SUPERVISOR) == UserCommon.DEVICE_SUPERVISOR) {
                Log.d("DrariTec.Debug", "callback onRosterUpdate device = DEVICE_SUPERVISOR");
                user.setDevice(UserCommon.DEVICE_SUPERVISOR);
            } else if ((role & UserCommon.DEVICE_SITTERIN) == UserCommon.DEVICE_SITTERIN) {
                user.setDevice(UserCommon.DEVICE_SITTERIN);
            } else if ((role & UserCommon.DEVICE_FLASH) == UserCommon.DEVICE_FLASH) {
                user.setDevice(UserCommon.DEVICE_FLASH);
            } else if ((role & UserCommon.DEVICE_AUDIENCE) == UserCommon.DEVICE_AUDIENCE) {
                user.setDevice(UserCommon.DEVICE_AUDIENCE);
            } else if ((role & UserCommon.DEVICE_H323) == UserCommon.DEVICE_H323) {
                Log.d("DrariTec.Debug", "callback onRosterUpdate device = DEVICE_H323");
                user.setDevice(UserCommon.DEVICE_H323);
            } else if ((role & UserCommon.DEVICE_TELEPHONE) == UserCommon.DEVICE_TELEPHONE) {
                Log.d("DrariTec.Debug", "callback onRosterUpdate device = DEVICE_TELEPHONE");
                user.setDevice(UserCommon.DEVICE_TELEPHONE);
            } else if ((role & UserCommon.DEVICE_DVR) == UserCommon.DEVICE_DVR) {
                Log.d("DrariTec.Debug", "callback onRosterUpdate device = DEVICE_DVR");
                user.setDevice(UserCommon.DEVICE_DVR);
            } else if ((role & UserCommon.DEVICE_SIP) == UserCommon.DEVICE_SIP) {
                user.setDevice(UserCommon.DEVICE_SIP);
            } else if ((role & UserCommon.DEVICE_MEETINGBOX) == UserCommon.DEVICE_MEETINGBOX) {
                Log.d("DrariTec.Debug", "callback onRosterUpdate device = DEVICE_MEETINGBOX");
                user.setDevice(UserCommon.DEVICE_MEETINGBOX);
            } else if ((role & UserCommon.DEVICE_CLOUDRECORD) == UserCommon.DEVICE_CLOUDRECORD) {
                Log.d("DrariTec.Debug", "callback onRosterUpdate device = DEVICE_CLOUDRECORD");
                user.setDevice(UserCommon.DEVICE_CLOUDRECORD);
            } else if ((role & UserCommon.DEVICE_APPLET) == UserCommon.DEVICE_APPLET) {
                Log.d("DrariTec.Debug", "callback onRosterUpdate device = DEVICE_APPLET");
                user.setDevice(UserCommon.DEVICE_APPLET);
            }

            // Re-resolves userCommon from the factory and, if that is still null, creates a
            // UserCommonImpl, so the roster update is always delivered.
            if (null == userCommon) {
                userCommon = CommonFactory.getInstance().getUserCommon();
            }
            if (null == userCommon)
                userCommon = new UserCommonImpl();
            userCommon.onRosterInfoUpdate(user,action);

            //通知主界面UI动态展示人名
            MessageEvent msg = new MessageEvent();
            msg.setType(20);
            EventBus.getDefault().postSticky(msg);

        }
    }
    @Override
    public void onUserRole(int uid, int role) {
        if(!CallbackManager.IS_LEAVED) {
            userCommon.onChangeUserRole(uid, role);
        }
    }

    @Override
    public void onUpdateUserPriviledge(int type, boolean bShow) {
        if(!CallbackManager.IS_LEAVED) {
            userCommon.onUpdateUserPriviledge(type, bShow);
        }
    }

    @Override
    public void onBeginRecordFailed(boolean IsStart) {
        if(!CallbackManager.IS_LEAVED) {
            // IsStart picks which failure is reported: true for a failed start, false for a failed
            // stop.
            if (IsStart)
                conferenceCommon.onBeginRecordFailed();
            else
                conferenceCommon.onEndRecordFailed();
        }
    }

    @Override
    public void onRecordNotify(boolean IsStartRecording) {
        // While in the conference both start and stop notices are forwarded; after leaving only a
        // start notice still reaches conferenceCommon, and stop notices are dropped.
        if(!CallbackManager.IS_LEAVED) {
            if (IsStartRecording)
                conferenceCommon.onBeginRecordSuc();
            else
                conferenceCommon.onEndRecordSuc();
        }else{
            if (IsStartRecording)
                conferenceCommon.onBeginRecordSuc();
        }
    }

    @Override
    public void onInvitePhoneConfirm(String who, Boolean bOK) {
        if(!CallbackManager.IS_LEAVED) {
            conferenceCommon.onInvitePhoneConfirm(who, bOK);
        }
    }

    @Override
    public void onCallAtt(boolean bCall, int meeting_id, int nCallFlag) {
        if(!CallbackManager.IS_LEAVED) {
            conferenceCommon.onCallAtt(bCall, meeting_id, nCallFlag);
        }
    }

    @Override
    public void onTransparentRecvData(byte[] infoData, int infoLength) {
        if(!CallbackManager.IS_LEAVED) {
            // The target takes the length first and the buffer second, the reverse of this
            // callback's parameter order.
            conferenceCommon.onTransparentRecvData(infoLength, infoData);
        }
    }

    @Override
    public void onRecordStateResponse(int errcode, boolean isStart) {
        if(!CallbackManager.IS_LEAVED) {
            // IS_RECORDING is updated before forwarding so a listener reading it sees the new
            // state; after leaving neither step happens.
            CallbackManager.IS_RECORDING = isStart;
            conferenceCommon.onRecordStateResponse(errcode, isStart);
        }
    }

    @Override
    public void onRecordStopRequest(long time1, long time2) {
        if(!CallbackManager.IS_LEAVED) {
            conferenceCommon.onRecordStopRequest(time1, time2);
        }
    }

    @Override
    public void onRemoveUser(int userid, int reason) {

    }

    @Override
    public void onFirstJoin(boolean rspValue) {
        if(!CallbackManager.IS_LEAVED) {
            conferenceCommon.onFirstJoin(rspValue);
        }
    }

    @Override
    public void onSubtitles(boolean bShow, String strText) {
        // Logged before the leave check, so subtitles arriving after leave still appear in the log
        // but go no further.
        Log.d("DrariTec.Subtitles","ConfCallbackImpl.onSubtitles: bShow=" + bShow + ";strText=" + strText);
        if(!CallbackManager.IS_LEAVED) {
            conferenceCommon.onSubtitles(bShow, strText);
        }
    }


    @Override
    public void onUserViewState(int results) {
        if(!CallbackManager.IS_LEAVED){
            conferenceCommon.onUserViewState(results);
        }
    }

    @Override
    public void OnLiveState(int results) {
        if(!CallbackManager.IS_LEAVED){
            conferenceCommon.OnLiveState(results);
        }
    }

    @Override
    public void onConferenceSupportH323(boolean bSupportH323, int confFlag) {

    }

    @Override
    public void onConferenceSupportH323(boolean bSupportH323, int confFlag, int bPublicRoomH323, int bPublicRoom323, int bSipSupport, int bSIPPublic) {
    }

    @Override
    public void onInviteH323Response(int errCode) {
    }

    @Override
    public void onInviteH323Response(int errCode, String ip, String phone, String confid) {
    }

    @Override
    public void OnConfFlag(int confFlag) {
    }

    /**
     * The layout, keyboard or mouse privilege, video-adaptive and mode events below are forwarded
     * unchanged, and only while IS_LEAVED is false.
     */
    @Override
    public void onUserLayout(int layout) {
        if(!CallbackManager.IS_LEAVED) {
            conferenceCommon.onUserLayout(layout);
        }
    }

    @Override
    public void onAsPriviledge(boolean bShow) {
        if(!CallbackManager.IS_LEAVED) {
            conferenceCommon.onAsPriviledge(bShow);
        }
    }

    @Override
    public void onVideoAdaptive(boolean bShow) {
        if(!CallbackManager.IS_LEAVED) {
            conferenceCommon.onVideoAdaptive(bShow);
        }
    }

    @Override
    public void onConfMode(boolean bVideo) {
        if(!CallbackManager.IS_LEAVED)
            conferenceCommon.onConfMode(bVideo);
    }

}
