/*
 * Forwards desktop-sharing events to the shared ShareDtCommon instance. Only start, stop,
 * initialize, frame data, audio and channel-state events are forwarded, and each is passed on only
 * while CallbackManager.IS_LEAVED is false. Events that arrive after leaving are therefore dropped
 * rather than queued. All the other callbacks have empty bodies, so control requests, pause,
 * annotations and failure reports are accepted and ignored.
 */
package com.prirozo.conference.shareDt.callback;

import android.util.Log;

import com.prirozo.conference.callback.CallbackManager;
import com.prirozo.conference.common.CommonFactory;
import com.prirozo.conference.shareDt.ShareDtCommon;

public class ShareDtCallbackImpl implements ShareDtCallback {

    /**
     * Resolved once, when this callback object is constructed. If the factory later hands out a
     * different ShareDtCommon, this instance keeps using the first one.
     */
    private ShareDtCommon sdCommon = CommonFactory.getInstance().getSdCommon();

    /**
     * 开始桌面共享
     */
    @Override
    public void onStartDeskTop_Browser() {

        // Start, stop and initialize log every call; frame and audio data are forwarded without
        // logging.
        Log.d("DrariTec.Dt", "callback onStartDeskTop_Browser");
        // IS_LEAVED is read on every call, so a start event that races with leaving is discarded
        // once the flag is set.
        if(!CallbackManager.IS_LEAVED) {
            sdCommon.onASBeginShare();
        }
    }

    /**
     * 桌面共享结束
     */
    @Override
    public void onStopDeskTop_Browser() {

        Log.d("DrariTec.Dt", "callback onStopDeskTop_Browser");
        if(!CallbackManager.IS_LEAVED) {
            sdCommon.onASStopShare();
        }
    }

    /**
     * 初始化
     */
    @Override
    public void onInitialize_Browser(int width, int height) {

        // Logs the size, for example width=1280 height=720, before forwarding it unchanged.
        Log.d("DrariTec.Dt", "callback onInitialize_Browser width=" + width + " height=" + height);
        if(!CallbackManager.IS_LEAVED) {
            sdCommon.onInitialize_Browser(width, height);
        }
    }

    /**
     * 收到共享的桌面数据
     */
    @Override
    public void onRecieveData_Browser(byte[] bytes, int width, int height) {

        // No check is made here on the buffer or the sizes, so the bytes and dimensions reach
        // ShareDtCommon exactly as received.
        if(!CallbackManager.IS_LEAVED) {
            sdCommon.onRecieveData_Browser(bytes, width, height);
        }
    }

    @Override
    public void onReceiveData_Audio(byte[] bytes, int length) {

        // The length is forwarded alongside the buffer and is not compared with bytes.length here.
        if(!CallbackManager.IS_LEAVED) {
            sdCommon.onReceiveData_Audio(bytes, length);
        }
    }

    /**
     *通道状态更改
     */
    @Override
    public void onAsChannelStateChange(int newState) {

        // The new state value is passed through as an int, without any mapping here.
        if(!CallbackManager.IS_LEAVED) {
            sdCommon.onAsChannelStateChange(newState);
        }
    }

    /**
     * The following callbacks have empty bodies, so these events end here and never reach
     * ShareDtCommon.
     */
    @Override
    public void onPushKeybMouseData2UI() {

    }

    @Override
    public void onApplyDeskTopControlRqst() {

    }

    @Override
    public void onCancleApplyDeskTopCtrlRqst() {

    }

    @Override
    public void onApplyCancleCtrl() {
    }

    /**
     * Both overloads of the control request do nothing, with or without a user id.
     */
    @Override
    public void onApplyDeskTopControlRqst(int nUsrId) {

    }

    @Override
    public void onApplyDeskTopControl(boolean bSwitch) {

    }
    @Override
    public void onApplyDeskTopGrantCtrlRqst() {
    }

    @Override
    public void onAdmissionControl(int result) {
    }

    @Override
    public void onPauseDeskTop_Browser() {
    }


    /**
     * Shape annotations are dropped; the id, colour and points are not stored, so a later
     * onAsDeleteAnt for that id has nothing to remove.
     */
    @Override
    public void onAsCreatePolyLineAnnt(int dwAnnotId, int dColor,
                                       int dwPointCount, int nPenStyle, int[] pPosPointArray) {
    }

    @Override
    public void onAsCreatePolygonAnnt(int dwAnnotId, int dColor,
                                      int dwPointCount, int nPenStyle, int[] pPosPointArray) {
    }

    @Override
    public void onAsCreateEllipseAnnt(int dwAnnotId, int dColor, int dwPointCount,
                                      int nPenStyle, int nPenWidth, int[] pPosPointArray) {
    }

    @Override
    public void onAsCreateRectAnnt(int dwAnnotId, int dColor, int dwPointCount,
                                   int nPenStyle, int nPenWidth,
                                   int[] pPosPointArray) {
    }

    @Override
    public void onAsCreateCheckAnnt(int dwAnnotId, int dColor, int dwPointCount,
                                    int nPenStyle, int nPenWidth,
                                    int[] pPosPointArray) {
    }

    @Override
    public void onAsCreatePointerAnnt(int dwAnnotId, int dColor, int nLeft,
                                      int nTop, int nRight, int nBottom,
                                      byte[] pvData, int[] pPosPointArray) {
    }

    @Override
    public void onAsCreateLineAnnt(int dwAnnotId, int dColor, int dwPointCount,
                                   int nPenStyle, int nPenWidth,
                                   int[] pPosPointArray) {

    }

    @Override
    public void onAsDeleteAnt(int dwAnnotId) {

    }

    @Override
    public void onAsCreateHilightAnnt(int dwAnnotId, int dColor, int dwPointCount,
                                      int nPenStyle,
                                      int[] pPosPointArray) {

    }

    /**
     * The text annotation and all its font fields are ignored, like the other annotation types.
     */
    @Override
    public void onAsCreateTextAnnt(int dwAnnotId, int dColor, int nLeft, int nTop, int nRight, int nBottom,
                                   String pwsHexText, String pLogFont,
                                   int nFontHeight, int nFontWidth, int nEscapement, int nOrientation, int nWeight,
                                   int nItalic, int nUnderline, int nStrikeOut, int nCharSet, int nOutPrecision,
                                   int nClipPrecision, int nQuality, int nPitchAndFamily) {

    }

    @Override
    public void onAsDeleteAll() {
    }

    /**
     * The failure reason is not forwarded, so ShareDtCommon is not told that sharing failed.
     */
    @Override
    public void onAsSharefailure(int nReason) {

    }

}
