/*
 * Declares the conference event callbacks: join and leave results, roster and role changes,
 * recording state, phone and H323 invitations, transparent data, subtitles, layout and mode
 * switches. Most carry only an error code, an id or a boolean flag, and the implementer decides
 * what each one does.
 */
package com.prirozo.conference.confctrl.callback;

public interface ConfCallback {
    void onJoinConference(int errcode);
    void onConferenceLeave(int errcode);
    void onRosterUpdate(int action, int uid, String name , int role);
    void onUserRole(int uid, int role );
    void onRecordNotify(boolean isStart);
    void onBeginRecordFailed(boolean isStart);
    void onInvitePhoneConfirm(String who, Boolean bOK);
    void onCallAtt(boolean bCall, int meeting_id, int nCallFlag);
    void onTransparentRecvData(byte[] infoData, int infoLength);
    void onUpdateUserPriviledge(int type, boolean bShow);

    void onRecordStateResponse(int errcode, boolean isStart);
    void onRecordStopRequest(long time1, long time2);

    void onRemoveUser(int userid, int reason);

    void onFirstJoin(boolean rspValue);

    void onSubtitles(boolean bShow, String strText);

    //查看状态
    void onUserViewState(int results);

    //视频直播状态
    void OnLiveState(int results);

    //会议属性
    void OnConfFlag(int confFlag);

    //标志是否需要移动布局
    void onUserLayout(int layout);

    // 是否有主屏的键盘或鼠标权限
    void onAsPriviledge(boolean bShow);

    // 是否移动视频自适应
    void onVideoAdaptive(boolean bShow);

    // 视频会议与视频互动模式切换
    void onConfMode(boolean bVideo);

    //H323相关
    void onConferenceSupportH323(boolean bSupportH323, int confFlag);
    /**
     * Overloads the two-argument form with separate public-room and SIP flags, so an implementer
     * has to provide both forms.
     */
    void onConferenceSupportH323(boolean bSupportH323, int confFlag, int bPublicRoomH323, int bPublicRoom323, int bSipSupport, int bSIPPublic);
    void onInviteH323Response(int errCode);
    /**
     * Extends the one-argument response with the address, number and conference id as strings.
     */
    void onInviteH323Response(int errCode, String ip , String phone, String confid);
}
