package com.prirozo.conference.confctrl;

import com.prirozo.conference.callback.CallbackManager;
import com.prirozo.conference.common.CommonFactory;
import com.prirozo.conference.confctrl.jni.ConfCtrlJni;
import com.prirozo.conference.util.StringUtil;

import java.io.UnsupportedEncodingException;

/** 
 * @Description:会议控制接口，初始化会议，启动会议，退出会议，关闭会议
 */
public class ConfCtrlService {

	private String config = "aaa";
	/**
	 * Single shared instance, created on the first getInstance call and returned by every later
	 * call.
	 */
	private static ConfCtrlService instance;
	private CallbackManager callback;
	/**
	 * Guards initSDK. It is set after confInit and cleared only by the leave and close methods
	 * that take a reason, so confInit runs again only after one of those.
	 */
	private boolean isConfInit = false;

	private ConfCtrlService() {
	}

	public static ConfCtrlService getInstance() {
		if (instance == null) {
			instance = new ConfCtrlService();
		}
		return instance;
	}

	/* (non-Javadoc)
	*@Description:加入会议
	*@param:会议信息，为null时不加入
	* */
	public void joinConf(String conf) throws InterruptedException {

		// A null conf returns before any native call, so no join is attempted.
		if(conf == null){
			return;
		}
		 
		// The length is the byte count in the platform default charset, not the character count.
		ConfCtrlJni.joinConf(conf.getBytes(), conf.getBytes().length);
	}

	/* (non-Javadoc)
	 *@Description:设置画面布局
	 *@param:布局样式类型
	 *@param:布局比例
	 * */

	public void setLayout(int layouttype, int percentage) {
		ConfCtrlJni.setLayout(layouttype, percentage);
	}
	

	/* (non-Javadoc)
	 *@Description:退出会议
	 *@param:包含该原因的信息
	 * */

	public void ctrl_Leave_Conference(String content) {
		// The leave comes before confExit. Clearing the flag afterwards lets the next initSDK call
		// confInit again.
		ConfCtrlJni.leaveConf();
		ConfCtrlJni.confExit(content.getBytes(), content.getBytes().length);
		isConfInit = false;
	}
	
	/* (non-Javadoc)
	 *@Description:关闭会议
	 *@param:包含该原因的信息
	 * */
	public void ctrl_Close_Conference(String content) {
		ConfCtrlJni.closeConference();
		ConfCtrlJni.confExit(content.getBytes(), content.getBytes().length);
		isConfInit = false;
	}
/* (non-Javadoc)
 *@Description:leave conference
 *@param:no paramters
 * */
	public void ctrl_Leave_Conference() {
		// Unlike the overload with a reason, this neither calls confExit nor clears isConfInit, so
		// a later initSDK does nothing.
		ConfCtrlJni.leaveConf();
	}
/* (non-Javadoc)
 *@Description:close conference
 *@param:no paramters
 * */
	public void ctrl_Close_Conference() {
		// Like the no-argument leave, this skips confExit and leaves isConfInit set.
		ConfCtrlJni.closeConference();
	}
	public int getSelfID() {
		return ConfCtrlJni.getSelfID();

	}

	public void initSDK() {
		if (!isConfInit) {
			System.out.println("initSDK()");
			// The callback is created once and reused by every later confInit.
			if (callback == null)
				callback = new CallbackManager();
			ConfCtrlJni.confInit(callback, config.getBytes(), config.getBytes().length);
			isConfInit = true;
			// Success is reported as soon as confInit returns; nothing returned by it is read
			// here.
			CommonFactory.getInstance().getConferenceCommon().onInitSDK(ConferenceCommon.RESULT_SUCCESS);
		}
	}

/* (non-Javadoc)
 *@Description:set log path
 *@param:log path
 * */
	public void setLogPath(String path) {
		ConfCtrlJni.setLogPath(path);

	}

	/* (non-Javadoc)
	 *@Description:kick the user by enterid
	 *@param:enterid
	 * */
	public void kickUser(int enterid) {
		ConfCtrlJni.kickUser(enterid);
	}
	
	/* (non-Javadoc)
	 *@Description:change username 
	 *@param:user id
	 *@param:user name
	 * */
	public void setUserName(int userid, String nickName) {
		byte[] bytes = null;
		try {
			// The "unicode" charset gives big-endian UTF-16 with a two-byte byte-order mark, e.g.
			// "A" becomes FE FF 00 41, before removeUnicodeByteTitle sees it.
			bytes = StringUtil.removeUnicodeByteTitle(nickName.getBytes("unicode"));
			// When isBigendian is true, every two-byte unit is swapped, e.g. 00 41 becomes 41 00.
			if (StringUtil.isBigendian()) {
				bytes = changeBytes(bytes);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		ConfCtrlJni.setUserName(userid, bytes, bytes.length);
	}
	/* (non-Javadoc)
	 *@Description:begin record
	 *@param:whether to record video
	 * */
	public int beginRecord(boolean isvideo) {
		return ConfCtrlJni.beginRecord(isvideo);
	}
	
	/* (non-Javadoc)
	 *@Description:cancel phone invitation
	 *@param:phone number
	 *@param:confirm
	 * */
	public void cancelInvitePhone(String phone, int confirm) {
		byte[] bytes = null;
		try {
			// The length counts UTF-8 bytes: an ASCII digit takes 1 byte and a Chinese character
			// takes 3.
			bytes = phone.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		ConfCtrlJni.cancelInvitePhone(bytes, bytes.length);
	}

	/* (non-Javadoc)
	 *@Description:invite phone
	 *@param:phone number
	 *@param:phone number type
	 *@param:phone name
	 *@param:phone name type
	 * */
	public void invitePhones(String phone, int type1, String phoneName, int type2) {
		byte[] bytes = null;
		byte[] bytes_name = null;
		try {
			bytes = phone.getBytes("utf-8");
			// The name is UTF-16 from the "unicode" charset, as in setUserName, but gets no
			// isBigendian swap; the number is UTF-8.
			bytes_name = StringUtil.removeUnicodeByteTitle(phoneName.getBytes("unicode"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		ConfCtrlJni.invitePhones(bytes, bytes.length, bytes_name, bytes_name.length);
	}

/* (non-Javadoc)
 *@Description:reply whether to enter conference
 *@param:enter id
 *@param:reason
 * */
	public void callReson(int userID, int reason) {
		// The first argument is always true here.
		ConfCtrlJni.callReson(true, userID, reason);
	}
	/* (non-Javadoc)
	 *@Description:change user into host
	 *@param:user id
	 * */
	
	public void userRole2Host(int enterId) {
		ConfCtrlJni.userRole2Host(enterId);
	}
	/* (non-Javadoc)
	 *@Description:change oneself into attendee
	 *@param: no prarmters
	 * */
	public void userRole2Attendee() {
		ConfCtrlJni.userRole2Attendee();
	}
	
	/* (non-Javadoc)
	 *@Description:change user into attendee
	 *@param: user id
	 * */
	public void userRole2Attendee(int enterId) {
		ConfCtrlJni.userRole2Attendee(enterId);
	}
	/* (non-Javadoc)
	 *@Description:whether support SVC
	 *@param: no prarmters
	 * */
	public boolean IsSupportSvc() {
		return ConfCtrlJni.IsSupportSvc();
	}
/* (non-Javadoc)
 *@Description:	send data transparently
 *@param: send data  
 * */
	public void transparentSendUserData(String str) {
		byte[] bytes = null;
		try {
			bytes = str.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		ConfCtrlJni.transparentSendUserData(bytes, bytes.length);
	}
	/* (non-Javadoc)
	 *@Description:whether support cloudrecord
	 *@param: no prarmters
	 * */
	public boolean IsSupportCloudRecord() {
		return ConfCtrlJni.IsSupportCloudRecord();
	}
	/* (non-Javadoc)
	 *@Description:	begin cloud record
	 *@param: cloud record type, cloud record mode, cloud record layout, capacity
	 * */
	public void beginCloudRecord(int cloudRecordType, int cloudRecordMode, int cloudRecordLayout, int capacity) {
		ConfCtrlJni.beginCloudRecord(cloudRecordType, cloudRecordMode, cloudRecordLayout, capacity);
	}
	/* (non-Javadoc)
	 *@Description:	stop cloud record
	 *@param: no prarmters
	 * */
	public void stopCloudRecord() {
		ConfCtrlJni.stopCloudRecord();
	}
	/* (non-Javadoc)
	 *@Description:	update live state
	 *@param: live state
	 * */
	public int updateLiveState(int liveState) {
		return ConfCtrlJni.updateLiveState(liveState);
	}
	/* (non-Javadoc)
	 *@Description:	get live state
	 *@param: no prarmters
	 * */
	public int getLiveState() {
		return ConfCtrlJni.getLiveState();
	}
	public void setMeetingBox() {
		ConfCtrlJni.setMeetingBox();
	}
	public void setMixVideo() {
		ConfCtrlJni.setMixVideo();
	}
	// swaps the two bytes of every 16-bit unit
	public static byte[] changeBytes(byte[] data) {

		// Returns a new array and leaves the input unchanged; an empty input gives an empty array.
		int len = data.length;
		byte[] retdata = new byte[len];

		// Steps by two, so an odd length throws ArrayIndexOutOfBoundsException on the last byte;
		// e.g. {00,41,00,42} becomes {41,00,42,00}.
		for (int i = 0; i < len; i += 2) {
			retdata[i] = data[i + 1];
			retdata[i + 1] = data[i];
		}
		return retdata;

	}
	/* (non-Javadoc)
	 *@Description:	get user view state
	 *@param: user id
	 * */
	public void getUserViewState(int enterid) {
		ConfCtrlJni.getUserViewState(enterid);
	}
	
	/* (non-Javadoc)
	 *@Description:	init role id
	 *@param: roleid
	 * */
	public void initRole(int roleid) {
		ConfCtrlJni.initRole(roleid);
	}
	
	/* (non-Javadoc)
	 *@Description:	conference control type
	 *@param: control mode
	 * */
	public void setConfControlMode(String value) {
		ConfCtrlJni.setConfControlMode(value);
	}
	
	/* (non-Javadoc)
	 *@Description:	set captions
	 *@param: open or close caption
	 *@param: caption context
	 *@param: length of the caption
	 *@param: caption translation
	 *@param: length of the translation
	 *@param: caption language
	 *@param: display translation or not
	 * */
	public void setSubtitles(boolean isopen, byte[] sourceSubtitle, int sourceLength, byte[] translatedSubtitle,
			int targetLength, int language, boolean isdisplay) {
		ConfCtrlJni.setSubtitles(isopen, sourceSubtitle, sourceLength, translatedSubtitle, targetLength, language,
				isdisplay);
	}
	
	/* (non-Javadoc)
	 *@Description:	change user into presentor
	 *@param: enterid
	 * */
	public void userRole2Presentor(int enterId) {
		ConfCtrlJni.userRole2Presentor(enterId);
	}
	/* (non-Javadoc)
	 *@Description:	change user into assistant
	 *@param: enterid
	 * */
	public void userRole2Assistant(int enterId) {
		ConfCtrlJni.userRole2Assistant(enterId);
	}
}
