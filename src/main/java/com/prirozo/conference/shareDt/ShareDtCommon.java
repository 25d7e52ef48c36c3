/*
 * Declares the desktop-sharing contract used in conferences as one interface with int message
 * codes and abstract methods. The outbound calls start and stop sharing, send screen, audio and
 * key/mouse data, and request or grant remote control. The callbacks deliver received screen and
 * audio data, share begin, failure and stop, and control-request events. Implementations must
 * supply every method.
 */
package com.prirozo.conference.shareDt;

public interface ShareDtCommon {

	/**
	 * The message codes below are plain int constants with distinct values, so a single switch
	 * statement can tell any two of them apart.
	 */
	public static final int INIT_BROWSER = 1;

	public static final int RECEIVE_SHARE_DATA = 2;

	public static final int START_SHARE_DT = 3;

	public static final int STOP_SHARE_DT = 5;

	public static final int RECEIVE_DATA = 6;

	public static final int INIT_DECODE_FAILED = 7;

	public static final int CHECK_SWITCH = 8;
	public static final int STARTDECODE = 9;

	public static final int DT_READY = 11;
	public static final int AUDIO = 333;

	// 统一成JNI的定义
	int initializeShare();

	int beginShare();

	// 停止共享（关闭）
	void onASStopShare();

	// 接收模块回调接口
	void onInitialize_Browser(int width, int height);

	void onRecieveData_Browser(byte[] data, int count, int length);

	// 暂停桌面共享接收
	void onPauseDeskTop_Browser();

	void PushKeybMouseData2UI();

	int sendKeyMouseAction();

	void sendScreenData(int width, int height, int colordepth, byte[] firstBuffer, int firstLen, boolean send, boolean isKeyFrame);

	void setScreenInfo(int width, int height, int frequency);

	// 开启桌面共享
	int startDesktopShare(int mode, int sez);

	// 停止桌面共享
	int stopDesktopShare();

	/* 共享开始通知 */
	void onASBeginShare();

	void OnAsSharefailure(int reason);

	/**
	 * 准入控制通知
	 */
	void OnAdmissionControl(int OpenFlg);

	/**
	 * 准入控制 设置
	 */
	int setAdmissionControl();

	// 标识桌面控制请求
	void OnApplyDeskTopControlRqst();

	/**
	 * Overloads the no-argument request notification with a user id, so an implementing class must
	 * provide both versions.
	 */
	void OnApplyDeskTopControlRqst(int userid);

	/**
	 * 用户A申请控制权限 发起控制申请，申请控制
	 */
	int requestControl();

	/**
	 * 取消控制申请 申请控制后，不想控制，则取消
	 */
	int cancelControl();

	/**
	 * 用户B同意控制申请
	 * 
	 * @param allow
	 *            是否同意
	 */
	void responseGrantCtrl(boolean allow);

	/**
	 * 用户A取消控制 操作控制，不想控制，则取消
	 */
	int applyControl(int peerUserid, boolean allow);

	/**
	 * 用户B申请控制权限 申请控制，申请控制
	 */
	void requestGrantCtrl(int userid);

	/**
	 * 同意桌面控制消息
	 */
	void OnApplyDeskTopControl(boolean AllowFlag);

	/**
	 * 结束桌面控制消息
	 */
	void OnApplyCancleCtrl();

	/**
	 * 用户B申请控制
	 */
	void OnApplyDeskTopGrantCtrlRqst();

	/**
	 * Audio has its own receive and send methods, separate from the screen-data ones, and each
	 * passes an explicit length alongside its byte array.
	 */
	void onReceiveData_Audio(byte[] data, int length);

	void sendAudioData(byte[] data, int len, int audioCount);

	int setIsReceive(boolean isFlag);

	// 桌面共享通知
	public void OnCancleApplyDeskTopCtrlRqst();

	/**
	 * 当前分享出来的音频文件或是 文档
	 * 
	 * @param flag
	 *            0:音频文件， 1:文档
	 */
	int sendShareData(String path, int flag);

	int switchShareState(int str);

	/**
	 * 获取桌面共享角色相关信息
	 */
	int getShareParam();

	/**
	 * 通道断开,一端进入视频会议，一端切换为桌面共享
	 * 
	 * @param mode
	 *            被标记的模式:0 订阅成功 1 服务器无订阅数据，被标记的模式，或者被标记模式的大屏发生变化,
	 * 
	 */
	void onAsChannelStateChange(int mode);

	/**
	 * 桌面共享设置通道的的数据，判断接收哪些数据，重复赋值会有问题
	 */
	void subscribeWithMode(int contentType);
}
