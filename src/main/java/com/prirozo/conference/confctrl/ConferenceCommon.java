/*
 * Declares the contract between the conference control layer and the code that runs a meeting.
 * Request methods such as initSDK, joinConference, setLayout and beginCloudRecord sit beside
 * on-prefixed callbacks that report results and events. It also holds shared constants for result
 * codes, join states, task codes, error codes and user-state bit flags. ConfCtrlService.initSDK
 * gets its implementation from CommonFactory and, once the native init call returns, passes
 * RESULT_SUCCESS to onInitSDK.
 */
package com.prirozo.conference.confctrl;

import com.prirozo.conference.domain.ConferenceBean;

/** 
 * @Description:会议抽象类，完成初始化、加入会议、退出会议、显示本地/远端视频等功能
 */
public interface ConferenceCommon {

	/**
	 * These error codes are strings, unlike the int codes below, so they are compared with equals
	 * rather than ==.
	 */
	public static final String HTTP_ERROR = "100";
	public static final String SPELL_ERROR = "101";
	public static final String HOSt_ERROR = "102";

	/**
	 * Six layout kinds numbered 0 to 5 in sequence; each is a plain code and not a bit, so only
	 * one applies at a time.
	 */
	public static final int RT_CONF_UI_TYPE_LEFT_TOP_VIDEO = 0;
	public static final int RT_CONF_UI_TYPE_RIGHT_VIDEO = 1;
	public static final int RT_CONF_UI_TYPE_TOP_VIDEO = 2;
	public static final int RT_CONF_UI_TYPE_LIST_VIDEO = 3;
	public static final int RT_CONF_UI_TYPE_FULLSCREEN_NORMAL = 4;
	public static final int RT_CONF_UI_TYPE_FULLSCREEN_VIDEO = 5;

	// 用户状态标志
	public static final int RT_STATE_NEW_SUB = 0x00200000;
	/**
	 * Each state flag is one distinct bit from 0x00200000 up to 0x80000000, so several fit in one
	 * int and each is tested with (state & flag) != 0. RT_STATE_RESOURCE_VIDEO is the sign bit and
	 * is therefore negative as an int, so comparisons like state > flag misjudge it.
	 */
	public static final int RT_STATE_NEW_HAND = 0x00400000;
	public static final int RT_STATE_NEW_VIDEO_LOOP = 0x00800000;
	public static final int RT_STATE_NEW_VIDEO_SYNC = 0x01000000;
	public static final int RT_STATE_NEW_AUDIO_MUTE = 0x02000000;
	public static final int RT_STATE_NEW_AUDIO_RQ = 0x04000000;
	public static final int RT_STATE_NEW_AUDIO = 0x08000000;
	public static final int RT_STATE_NEW_VIDEO_RQ = 0x10000000;
	public static final int RT_STATE_NEW_VIDEO = 0x20000000;
	public static final int RT_STATE_RESOURCE_AUDIO = 0x40000000;
	public static final int RT_STATE_RESOURCE_VIDEO = 0x80000000;

	public static final int RESULT_SUCCESS = 0;
	public static final int RESULT_FAILURE = 1;
	//会议
	public static final int JOINED = 0;
	public static final int NOTJOIN = 1;
	public static final int JOINING = 2;
	//任务
	public static final int INVITEPHONE = 3000;
	/**
	 * Task codes 3000 to 3009 are consecutive; BEGINRECORDFAILED (3003) and RECONNECTING (3006)
	 * share their numbers with UserCommon.CHAT_RECEIVE and UserCommon.ROLEUPDATE, so a handler
	 * that sees both sets cannot tell them apart by value.
	 */
	public static final int ENDRECORDFAILED = 3001;
	public static final int ENDRECORDSUC = 3002;
	public static final int BEGINRECORDFAILED = 3003;
	public static final int BEGINRECORDSUC = 3004;
	public static final int LEAVE = 3005;
	public static final int RECONNECTING = 3006;
	public static final int CALLATT = 3007;
	public static final int TRANSCHANNEL = 3008;
	public static final int CLOUDRECORD = 3009;
	/**
	 * Shares the value 2 with JOINING, so the two cannot be told apart by value alone.
	 */
	public static final int FINISH_LIST_AVCIVITY = 2;
	// 错误码
	// 已强制退出会议
	public static final int FORCELEAVE = 40500;
	// 已关闭会议
	public static final int HOSTCLOSECONF = 40300;
	// 已达到共享人数上限
	public static final int BEYOUNGJIAMI = 40200;
	// 已达到服务器人数上限
	public static final int BEYOUNGMAXCOUNT = 40400;

	// 扩展错误码
	public static final int ISSHARE = 60522;

	public static final int LICENSE_ERR = 40203;
	
	/* 
	*@Description:初始化
	* */

	void initConfig(String confPassWord, ConferenceBean cb);
	/**
	 * ConfCtrlService.initSDK runs its native setup only while its isConfInit flag is false, then
	 * sets it true; ctrl_Leave_Conference or ctrl_Close_Conference with a reason string resets it,
	 * so a later initSDK initialises again.
	 */
	void initSDK();
	
	/* 
	*@Description:加入会议
	* */
	void joinConference(String beanInfo);
	
	/* 
	*@Description:加入会议回调
	*@param:result 回调值
	* */
	void onJoinConference(int result);
	
	/* 
	*@Description:离开会议
	* */
	void leaveConference();
	
	/* 
	*@Description:离开会议，不销毁SDK
	* */
	void leaveConferenceNotDestroySDK();
	/* 
	*@Description:登出
	* */
	void logout();

	boolean isCloudRecording();
	
	/* (non-Javadoc)
	*@Description:会议状态回调
	*@param:state 会议状态
	* */
	void OnConfFlag(int state);
	/* 
	*@Description:关闭会议
	* */
	void closeConference();
	/* (non-Javadoc)
	*@Description:不同视图布局
	*@param:layout 不同布局
	*@param:param 视频分辨率布局比例
	* */
	void setLayout(int layout, int param);

	/* (non-Javadoc)
	*@Description:获得用户视图状态
	*@param:userId 用户id
	* */
	void getUserViewState(int userId);

	/**
	 * ConfCtrlService answers the same question through IsSupportSvc, which returns the native
	 * result directly.
	 */
	boolean isSupportSvc();
	
	/* (non-Javadoc)
	*@Description:呼叫鉴权参数
	*@param:userID 用户id
	*@param:role 权利
	* */
	void callReson(int userID, int role);

	void onCallAtt(boolean isCall, int userID, int reason);
	
	/* (non-Javadoc)
	*@Description:主持人
	* */
	void userRole2Host();
	
	/* (non-Javadoc)
	*@Description:与会者
	* */
	void userRole2Attendee(); 
	
	/* (non-Javadoc)
	*@Description:透明传送数据
	*@param:str 参数信息
	* */
	void transparentSendUserData(String str);
	
	/* (non-Javadoc)
	*@Description:透明接收数据
	*@param:dataLen 数据长度
	*@param:bytes 传送数据信息
	* */
	void onTransparentRecvData(int dataLen, byte[] bytes);

	/* (non-Javadoc)
	*@Description:是否支持云录制
	* */
	boolean isSupportCloudRecord();

	/**
	 * ConfCtrlService.beginCloudRecord passes these four values to the native call unchanged; the
	 * no-argument overload below leaves their choice to the implementation.
	 */
	void beginCloudRecord(int cloudRecordType, int cloudRecordMode, int cloudRecordLayout, int capacity);

	void beginCloudRecord();

	void stopCloudRecord();

	int beginRecord(boolean isvideo);
	
	/* (non-Javadoc)
	*@Description: 录制状态回应
	*@param:errcode 错误信息
	* */
	void onRecordStateResponse(int errcode, boolean isvidoe);
	
	/* (non-Javadoc)
	*@Description:呼叫电话
	*@param:phoneNumber1 电话号码
	*@param:type1 号码类型
	*@param:phoneNumber2 名称
	*@param:type2 名称类型
	* */
	void invitePhones(String phoneNumber1, int type1, String phoneNumber2, int type2);
	
	/* (non-Javadoc)
	*@Description:取消电话呼叫
	*@param:phone 电话信息
	*@param:confirm 呼叫确认消息
	* */
	void cancelInvitePhone(String phone, int confirm);

	void onBeginRecordSuc();
	
	/* (non-Javadoc)
	*@Description:电话呼叫确认
	*@param:msg 电话呼叫确认信息
	*@param:isConfirm 是否确定
	* */
	void onInvitePhoneConfirm(String msg, Boolean isConfirm);

	/* (non-Javadoc)
	*@Description:视频布局
	*@param:type 布局范围
	* */
	void onUserLayout(int type);
	
	/* (non-Javadoc)
	*@Description:更新直播状态
	*@param:state 状态
	* */
	int updateLiveState(int state);
	
	/* (non-Javadoc)
	*@Description:重连服务器消息
	*@param:succ 是否成功
	* */
	void onReconnectServer(int succ); 
	
	/* (non-Javadoc)
	*@Description:退出回调
	*@param:exitType 退出状态
	* */
	void onLeaveConference(int exitType);

	void onAsPriviledge(boolean allow);
	
	/* (non-Javadoc)
	*@Description:是否首次加入会议
	*@param:isfirst 加入会议
	* */
	void onFirstJoin(boolean isfirst);
	
	/* (non-Javadoc)
	*@Description:初始化SDK
	*@param: result 初始化成功标志
	* */
	void onInitSDK(int result);

	void onEndRecordSuc();

	void onBeginRecordFailed();

	void onEndRecordFailed();

	void onRecordStopRequest(long language, long reason);

	int getLiveState();

	void OnLiveState(int state);

	void onUserViewState(int cmd);

	void onVideoAdaptive(boolean open);

	void onConfMode(boolean open);

	void onSubtitles(boolean istranslate, String sst);

	void initRole(int authinfo);

	
	/* (non-Javadoc)
	*@Description:设置会议控制模式
	*@param:mode 控制模式
	* */
	void setConfControlMode(String mode);

	/**
	 * Each length travels beside its array, and ConfCtrlService.setSubtitles forwards both
	 * unchanged, so the caller must supply lengths that fit the arrays.
	 */
	void setSubtitles(boolean isopen, byte[] sourceSubtitle, int sourceLength, byte[] translationSubtitle,
			int targetLength, int language, boolean isDisplay);


	void setMeetingBox();
	void setMixVideo();
	// 媒体对象类型-演示文档
	public static final int COMPONENT_TYPE_DS = 3;
	// 媒体对象类型-应用演示
	public static final int COMPONENT_TYPE_AS = 2;
	// 媒体对象类型-视频
	public static final int COMPONENT_TYPE_VIDEO = 8;

}
