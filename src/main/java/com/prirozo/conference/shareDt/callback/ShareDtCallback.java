/*
 * Declares the callbacks that report a desktop-sharing session to the app. They cover the
 * session's start, stop and pause, the size of the shared desktop and each frame of it, audio data
 * and channel state. Requests to control the publisher's desktop and the grants for them also come
 * through here. So do annotations drawn over the shared desktop, which are created, deleted singly
 * by id or cleared all at once, and a failure reason.
 */
package com.prirozo.conference.shareDt.callback;

public interface ShareDtCallback {
	void onStartDeskTop_Browser();					//桌面共享开始
	void onStopDeskTop_Browser();					//桌面共享结束
	/**
	 * Carries the shared desktop's width and height before any frame data arrives through
	 * onRecieveData_Browser.
	 */
	void onInitialize_Browser(int nWidth, int nHeight);															//收到共享的桌面信息
	void onRecieveData_Browser(byte[] cData, int nWidth, int nHeight);											//收到共享的桌面数据
	void onReceiveData_Audio(byte[] cData, int nLength);															//接收Audio音频数据
	void onPushKeybMouseData2UI();																				//键盘鼠标数据推送到UI
	void onApplyDeskTopControlRqst();																			//向发布者申请桌面控制权
	/**
	 * Overload of the no-argument request above that also names the requesting user by id.
	 */
	void onApplyDeskTopControlRqst(int nUsrId);																	//向发布者申请桌面控制权
	void onCancleApplyDeskTopCtrlRqst();																		//向发布者取消申请桌面控制权
	void onApplyCancleCtrl();
	void onApplyDeskTopControl(boolean bSwitch);																		//向发布者申请桌面控制权，收到回复
	void onApplyDeskTopGrantCtrlRqst();																			//发布者授权桌面控制权
	void onAdmissionControl(int result);																  //管理员控制权
	void onPauseDeskTop_Browser();																				//暂停桌面共享
	void onAsChannelStateChange(int nNewState);																	//信道状态改变通知
	/**
	 * The shape annotations all take an annotation id, a colour, a point count and an int array of
	 * positions. Ellipse, rect, check and line also take a pen width.
	 */
	void onAsCreatePolyLineAnnt(int dwAnnotId, int dColor, int dwPointCount, int nPenStyle, int[] pPosPointArray);
	void onAsCreatePolygonAnnt(int dwAnnotId, int dColor, int dwPointCount, int nPenStyle, int[] pPosPointArray);
	void onAsCreateEllipseAnnt(int dwAnnotId, int dColor, int dwPointCount, int nPenStyle, int nPenWidth, int[] pPosPointArray);
	void onAsCreateRectAnnt(int dwAnnotId, int dColor, int dwPointCount, int nPenStyle, int nPenWidth, int[] pPosPointArray);
	void onAsCreateCheckAnnt(int dwAnnotId, int dColor, int dwPointCount, int nPenStyle, int nPenWidth, int[] pPosPointArray);
	void onAsCreatePointerAnnt(int dwAnnotId, int dColor, int nLeft, int nTop, int nRight,int nBottom, byte[] pvData, int[] pPosPointArray);
	void onAsCreateLineAnnt(int dwAnnotId, int dColor, int dwPointCount, int nPenStyle, int nPenWidth, int[] pPosPointArray);
	void onAsCreateHilightAnnt(int dwAnnotId, int dColor, int dwPointCount, int nPenStyle, int[] pPosPointArray);
	/**
	 * Removes one annotation, matched by the id it was created with.
	 */
	void onAsDeleteAnt(int dwAnnotId);
	void onAsDeleteAll();

	/**
	 * Text annotations give a bounding box, the text as a string and a font, both as a string and
	 * as separate numeric font fields.
	 */
	void onAsCreateTextAnnt(int dwAnnotId, int dColor, int nLeft, int nTop, int nRight, int nBottom, String pwsHexText, String pLogFont,
			int nFontHeight, int nFontWidth, int nEscapement, int nOrientation, int nWeight, int nItalic, int nUnderline,
			int nStrikeOut, int nCharSet, int nOutPrecision, int nClipPrecision, int nQuality, int nPitchAndFamily);


	/**
	 * Reports that sharing failed, with an int reason code.
	 */
	void onAsSharefailure(int nReason);
}
