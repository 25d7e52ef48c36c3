package com.prirozo.conference.confctrl.jni;

import com.prirozo.conference.callback.CallbackManager;

/**
 * Static native entry points into the AndroidAdapter library. Methods that take a byte array also
 * take a separate length, which the caller passes alongside the array.
 */
public class ConfCtrlJni {
	
	static {
		// This runs once, when the class is first initialized. If the library cannot be loaded,
		// initialization fails with UnsatisfiedLinkError and no method here can be called.
		System.loadLibrary("AndroidAdapter");
	}

	/**
	 * Hands native code the CallbackManager together with a context byte array and its length.
	 */
	public static native int confInit(CallbackManager ConfCallBack,
			byte[] context, int lenth);

	public static native int confExit(byte[] context, int lenth);

	public static native int joinConf(byte[] conf, int length);

	public static native int leaveConf();

	public static native int closeConference();

	public static native int kickUser(int uid);

	public static native void initRole(int nRole);

	public static native void userRole2Host(int uid);

	public static native void userRole2Assistant(int uid);

	public static native void userRole2Attendee(int uid);

	/**
	 * The two userRole2Attendee methods are overloaded natives, so the library must bind each
	 * signature separately, either through the mangled JNI name or through RegisterNatives.
	 */
	public static native void userRole2Attendee();

	public static native void userRole2Presentor(int uid);

	/**
	 * 获得会议中自己的id
	 * @return
     */
	public static native int getSelfID();

	/**
	 *  获得直播状态
     * @return
     */
	public static native int getLiveState();

	/**
	 *  更新直播状态
	 * @param liveState
     * @return
     */
	public static native int updateLiveState(int liveState);

	/**
	 * 设置日志路径
	 * @param dir
     * @return
     */
	public static native int setLogPath(String dir);

	public static native void setConfControlMode(String vbsFlag);

	/**
	 *  设置语音编码格式
	 * @param codec
     */
	public static native void setConfVoipCodec(int codec);

	/**
	 *  传输透明数据
	 * @param buff
	 * @param len
     */
	public static native void transparentSendUserData(byte[] buff, int len);

	/**
	 *  获取用户查看状态
	 * @param uid
     */
	public static native void getUserViewState(int uid);

	public static native void callReson(boolean bCall, int userID, int reason);

	/**
	 *  是否支持SVC
	 */
	public static native boolean IsSupportSvc();

	/**
	 *  视频布局设置
	 * @param layoutType
     * @param percentage
     */
	public static native void setLayout(int layoutType, int percentage);

	/**
	 *  开始录像
	 * @param bTrue
     * @return
     */
	public static native int beginRecord(boolean bTrue);

	/**
	 *启动云录
	 * @param cloudRecordType
	 * @param cloudRecordMode
	 * @param cloudRecordLayout
	 * @param capacity
	 */
	public static native void beginCloudRecord(int cloudRecordType, int cloudRecordMode,int  cloudRecordLayout, int capacity);

	public static native boolean IsSupportCloudRecord();

	/**
	 *  结束云录
	 */
	public static native void stopCloudRecord();

	/**
	 *  邀请手机用户
	 * @param phones
     */
	public static native void invitePhones(byte[] phones, int len1, byte[] names, int len2);

	/**
	 *  取消邀请
	 * @param phones
     */
	public static native void cancelInvitePhone(byte[] phones, int len);

	/**
	 * 会议助手会议台
	 */
	public static native void setMeetingBox();

	 /**
	 *
	 * @param userId
	 * @param userName
	 * @param nameSize
	 */
    public static native int setUserName(int userId, byte[] userName, int nameSize);
    
	/**
	 * support mix video
	 */
	public static native void setMixVideo();

	/**
	 *  设置字幕
	 * @param bShow
	 * @param sourceSubtitle
	 * @param translatedSubtitle
	 * @param language
	 */
	public static native void setSubtitles(boolean bShow, byte[] sourceSubtitle, int sourceLength, byte[] translatedSubtitle, int targetLength, int language, boolean bSymbol);

	/**
	 *  设置是否支持H323
	 * @param loginH323
	 * @param type
     */
	public static native void setSupportH323(boolean loginH323, int type);

	/**
	**	设置外宾授权标志
	*/
	public static native void setH323SupportFlag(boolean bLogin, int bPublicRoom, int bPublicRoomH323, int bSipSupport, int bSIPPublic);

	/**
	**	邀请H323用户
	*/
	public static native void InviteH323User(String ip2 , String number,String  confID, int Size);

	/**
	**	H323用户查看状态
	*/
	public static native void setH323View(int view, boolean srcID);

}
