/*
 * Declares the requests and callbacks for per-user state: video and audio changes, role changes,
 * privilege updates and roster additions, removals and edits. It also holds several constant sets:
 * small role codes, role bit masks, device-type bit masks, event codes, roster action codes and
 * privilege type numbers. The masks and the privilege numbers are separate schemes and must not be
 * mixed.
 */
package com.prirozo.conference.confctrl;

import com.prirozo.conference.domain.UserBean;

/** 
 * @Description:会议用户信息接口
 */
public interface UserCommon {

	/**
	 * Plain role codes 0 to 4, one per user and compared with ==; they are a different scheme from
	 * the RT_ROLE_ bit masks below.
	 */
	public static final int ROLE_OTHERS = 0;
	public static final int ROLE_HOST = 1;
	public static final int ROLE_SPEAKER = 2;
	public static final int ROLE_SELF = 3;// 自己
	public static final int ROLE_ASSISTANT = 4;

	// 所有用户
	public static final int ALL_USER_ID = 0;

	// 角色权限
	public static final int RT_ROLE_HOST = 0x80000000;// 主持人
	/**
	 * All eleven role masks, RT_ROLE_HOST included, are distinct single bits, so they combine with
	 * | and are tested with &; RT_ROLE_HOST is the sign bit and so is negative as an int.
	 */
	public static final int RT_ROLE_PRESENTOR = 0x40000000; 
	public static final int RT_ROLE_ASSISTANT = 0x20000000; 
	public static final int RT_ROLE_ANDROID = 0x08000000; 
	public static final int RT_ROLE_ATTENDEE = 0x10000000; 
	public static final int RT_ROLE_AUDIENCE = 0x02; 
	public static final int RT_ROLE_HIDEATTENDEE = 0x40; 
	public static final int RT_ROLE_TELEPHONE = 0x08;
	public static final int RT_ROLE_SIP = 0x020;
	public static final int RT_ROLE_H323 = 0x04;
	public static final int RT_ROLE_DVR = 0x10; 

	// 设备类型
	public static final int RT_DEVICE_OTHER = 0;
	/**
	 * The device masks are distinct single bits; RT_DEVICE_OTHER is 0 and has no bit, so it can
	 * only be detected by comparing the whole value with 0, not with &.
	 */
	public static final int RT_DEVICE_HOST = 0x01;
	public static final int RT_DEVICE_SPEAKER = 0x04;
	public static final int RT_DEVICE_ASSISTANT = 0x10;
	public static final int RT_DEVICE_MOBILE = 0x100;
	public static final int RT_DEVICE_PC = 0x200;
	public static final int RT_DEVICE_SUPERVISOR = 0x400;
	public static final int RT_DEVICE_SITTERIN = 0x800;
	public static final int RT_DEVICE_FLASH = 0x1000;
	public static final int RT_DEVICE_AUDIENCE = 0x2000;
	public static final int RT_DEVICE_H323 = 0x4000;
	public static final int RT_DEVICE_TELEPHONE = 0x8000;
	public static final int RT_DEVICE_DVR = 0x10000;
	public static final int RT_DEVICE_SIP = 0x20000;
	public static final int RT_DEVICE_HIDEATTENDEE = 0x40000;
	public static final int RT_DEVICE_MEETINGBOX = 0x100000;
	public static final int RT_DEVICE_SUPERVISOR_MOBILEPC = 0x200000;
	public static final int RT_DEVICE_CLOUDRECORD = 0x400000;


	public static final int CHANGE_ROLE = 10010;

	/**
	 * ROLEUPDATE (3006) and CHAT_RECEIVE (3003) carry the same numbers as
	 * ConferenceCommon.RECONNECTING and BEGINRECORDFAILED.
	 */
	public static final int ROLEUPDATE = 3006;
	public static final int CHAT_RECEIVE = 3003;
	/**
	 * On and off codes come in pairs where off is on plus one, for example CHAT_PUBLIC_ON 3102 and
	 * CHAT_PUBLIC_OFF 3103.
	 */
	public static final int CHAT_PRIVATE_ON = 3100;
	public static final int CHAT_PRIVATE_OFF = 3101;
	public static final int CHAT_PUBLIC_ON = 3102;
	public static final int CHAT_PUBLIC_OFF = 3103;
	public static final int AS_PRIVILIGE_ON = 3104;
	public static final int AS_PRIVILIGE_OFF = 3105;

	/**
	 * Codes for the action argument of onRosterInfoUpdate, whose description names add, remove and
	 * modify.
	 */
	public static final int ACTION_USER_ADD = 0;
	public static final int ACTION_USER_REMOVE = 1;
	public static final int ACTION_USER_MODIFY = 2;

	/**
	 * Each DEVICE_ value equals the RT_DEVICE_ constant with the same suffix, so both sets test
	 * the same bits; DEVICE_APPLET (0x800000) has no RT_DEVICE_ twin and equals CONF_ROLE_APPLET.
	 */
	public static final int DEVICE_PC = 0x200;
	public static final int DEVICE_MOBILE = 0x100;
	public static final int DEVICE_FLASH = 0x1000;
	public static final int DEVICE_H323 = 0x4000;
	public static final int DEVICE_SIP = 0x20000;
	public static final int DEVICE_TELEPHONE = 0x8000;
	public static final int DEVICE_DVR = 0x10000;
	public static final int DEVICE_SUPERVISOR = 0x400;
	public static final int DEVICE_AUDIENCE = 0x2000;
	public static final int DEVICE_SITTERIN = 0x800;
	public static final int DEVICE_HIDEATTENDEE = 0x40000;
	public static final int DEVICE_APPLET = 0x800000;
	public static final int DEVICE_MEETINGBOX = 0x100000;
	public static final int DEVICE_SUPERVISOR_MOBILEPC = 0x200000;
	public static final int DEVICE_CLOUDRECORD = 0x400000;



	public static final int CONF_ROLE_APPLET = 0x800000;
	// 标注权限
	public static final int ANNOTATION_PRIVILIGE = 5;
	// 公聊
	public static final int PUBLIC_CHAT_PRIVILIGE = 1;
	// 私聊
	public static final int PRIVATE_CHAT_PRIVILIGE = 2;
	// 语音权限
	public static final int AUDIO_PRIVILIGE = 3;
	// 视频权限
	public static final int VIDEO_PRIVILIGE = 4;;
	/**
	 * Privilege types are ordinal numbers, not masks: the values here are 1 to 6 and 9 to 13, with
	 * 7 and 8 unused. They are compared with ==, because ORing two yields another type's number;
	 * for example, 1 | 2 gives 3, AUDIO_PRIVILIGE.
	 */
	public static final int DOCSHARE_PRIVILIGE = 6;
	public static final int AS_PRIVILIGE = 12;
	public static final int FILEUP_PRIVILIGE = 9; 
	public static final int FILEDOWN_PRIVILIGE = 10; 
	public static final int RENAME_PRIVILIGE = 11; 
	public static final int RECORD_PRIVILIGE = 13;
	/* (non-Javadoc)
	*@Description:用户视频状态改变
	*@param:userId 远端用户的id
	*@param:bOnline 视频是否在线
	* */
	void onChangeVideoState(int userId, boolean bOnline);
	/* (non-Javadoc)
	*@Description:改变主持身份
	*@param:userID 远端用户的id
	* */
	void setUser2Host(int userID);
	
	/* (non-Javadoc)
	*@Description:将远端用户切换为与会者
	*@param:userId 远端用户的id
	* */
	void userRole2Attendee(int userId);

	/**
	 * ConfCtrlService has methods with these names that pass the enter id straight to the native
	 * layer.
	 */
	void userRole2Assistant(int userId);
	void userRole2Presentor(int userId);
	/* (non-Javadoc)
	*@Description:is having video-frequency
	*@param:userId 远端用户的id
	*@param:Video have video-frequency
	* */
	void isHaveVideo(int userId, boolean Video);

	
	/* (non-Javadoc)
	*@Description:用户音频状态改变事件
	*@param:userID 用户ID
	*@param:enabled 是否有麦克风
	*@param:state 是否开麦
	* */
	void onChangeAudioState(int userID, boolean enabled,boolean state);
	
	/* (non-Javadoc)
	*@Description:改变参与者角色事件
	*@param:enterId 用户ID
	*@param:roleID 角色ID
	* */
	void onChangeUserRole(int enterId, int roleID);

	/* (non-Javadoc)
	*@Description:更新用户权限事件
	*@param:type 权限类型
	*@param:enable 是否启用
	* */
	void onUpdateUserPriviledge(int type, boolean enable);
	
	/* (non-Javadoc)
	*@Description:获取自己的用户ID
	* */

	public int getOwnID();
	
	/* (non-Javadoc)
	*@Description:用户信息更新的调用接口
	*@param:beanInfo 用户信息
	*@param:action 操作类型，修改或者删除或者增加
	* */
	void onRosterInfoUpdate(UserBean beanInfo, int action);
}
