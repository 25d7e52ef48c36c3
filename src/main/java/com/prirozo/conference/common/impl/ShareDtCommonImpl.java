/*
 * Links desktop sharing to the UI. On the receive side, incoming frames go to a hardware
 * AvcHardDecoder, and share, decode and audio events are posted to the handler. On the send side,
 * screen and audio data reach the service only between startDesktopShare and stopDesktopShare, as
 * tracked by shareDtStarted. decodeState makes DT_READY fire once per reset, and the frame size
 * starts at 352x288 until a share begins or is sized. setHandler must be called before events can
 * reach the UI, and the decoder must be set up by setIsReceive(true, view or surface) before any
 * frames are decoded.
 */
package com.prirozo.conference.common.impl;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;

import com.prirozo.conference.shareDt.AvcHardDecoder;
import com.prirozo.conference.shareDt.ShareDtCommon;
import com.prirozo.conference.shareDt.ShareDtService;
import com.prirozo.conference.util.MessageEvent;

import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

public class ShareDtCommonImpl extends BaseCommon implements ShareDtCommon {

	private AvcHardDecoder avcHardDecoder = null;
	private int DT_WIDTH = 352;
	private int DT_HEIGHT = 288;

	private boolean dumpFrame = true;
	private boolean isShared = false;
	private boolean isHardDecoder = false;
	private boolean isReceive = false;
	private boolean isRender = false;
	/**
	 * Starts at -1 and becomes 1 after the first successful decode. setIsReceive(true, ...),
	 * subscribeWithMode(0), onASBeginShare and onInitialize_Browser reset it to -1.
	 */
	private int decodeState = -1;
	byte[] asData = null;
	private boolean isInited = false;
	/**
	 * Set by setHandler; every UI notification in this class goes through this field.
	 */
	private Handler handler;
	
	private int mMode = 0;
	/**
	 * Atomic, so start and stop on one thread are seen by the send methods on another.
	 */
	private AtomicBoolean shareDtStarted = new AtomicBoolean(false);
	private String TAG = "InforwareLab.ShareDt";

	private ShareDtService asService;
	
    public ShareDtCommonImpl() {
        asService = ShareDtService.getInstance();
        // Hardware decoding is assumed from API 16 onward. A failed initDecoder sets this false,
        // and nothing sets it true again, so every later receive request on this instance fails.
        isHardDecoder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN);
	}
    
    /**
     * Records the flag and returns the service's code. The overloads call this only after setting
     * up the decoder.
     */
    public int setIsReceive(boolean isReceive)
    {
    	this.isReceive = isReceive;
    	Log.d("DrariTec.AS", "setIsReceive: " + isReceive);
    	return asService.setIsReceive(isReceive);
    }
    
    /**
     * When enabling, a decoder is created if none exists and initialised on the view. If hardware
     * decoding is unavailable and a handler exists, INIT_DECODE_FAILED is posted and -1 returned
     * without enabling receive. With no handler, receive is enabled and 0 returned anyway. A null
     * view skips initialisation while hardware is still assumed.
     */
    public int setIsReceive(boolean isReceive, SurfaceView view)
    {
    	if (isReceive)
    	{
    		if (isHardDecoder && null != view )
    		{
    			if (avcHardDecoder == null)
        		{
    				avcHardDecoder = new AvcHardDecoder();
        		}
    			decodeState = -1;
                isHardDecoder = avcHardDecoder.initDecoder(view); 
    		}
    		if (handler != null && !isHardDecoder)
    		{
    	    	Message msg = handler.obtainMessage(INIT_DECODE_FAILED);
    	    	
    	    	msg.sendToTarget();
    			return -1;
    		}
    		setIsReceive(isReceive);
    	}
    	else
    	{
    		// Receive is switched off before the decoder is released and nulled. The next enable
    		// creates a new decoder.
    		setIsReceive(isReceive);
        	if(isHardDecoder && avcHardDecoder != null)
        	{
        		avcHardDecoder.releaseDecoder();
        		avcHardDecoder=null;
        	}
    	}    	
    	return 0;
    }
    
	/**
	 * Same flow as the SurfaceView overload, but the decoder is initialised on a Surface.
	 */
	public int setIsReceive(boolean isReceive, Surface surface)
    {
    	if (isReceive)
    	{
    		if (isHardDecoder && null != surface )
    		{
    			if (avcHardDecoder == null)
        		{
    				avcHardDecoder = new AvcHardDecoder();
        		}
    			decodeState = -1;
    			Log.d("DrariTec.AS", "setIsReceive: avcHardDecoder.initDecoder");
                isHardDecoder = avcHardDecoder.initDecoder(surface); 
    		}
    		if (handler != null && !isHardDecoder)
    		{
    	    	Message msg = handler.obtainMessage(INIT_DECODE_FAILED);
    	    	
    	    	msg.sendToTarget();
    			return -1;
    		}
    		setIsReceive(isReceive);
    	}
    	else
    	{
    		setIsReceive(isReceive);
        	if(isHardDecoder && avcHardDecoder != null)
        	{
        		avcHardDecoder.releaseDecoder();
        		avcHardDecoder=null;
        	}
    	}    	
    	return 0;
    }
    
	public void setShow(boolean isShow) 
    { 	
        // Without both a handler and a decoder, nothing happens: isRender is left unchanged and
        // CHECK_SWITCH is not posted.
        if(handler !=null && null != avcHardDecoder)
        {
        	if (avcHardDecoder !=null)
        		avcHardDecoder.setRender(isShow);
        	this.isRender = isShow;
        	Message msg = handler.obtainMessage(CHECK_SWITCH);
        	msg.obj = isShow;
        	msg.sendToTarget();   
        }
    }

	@Override
	public void onAsChannelStateChange(int state) {
		// Only state 1 is acted on; other states leave isShared as it is. isShared is cleared only
		// by onASStopShare or setShared.
		if (state == 1)
		{
			isShared = true;

			if (handler != null)
			{
				handler.obtainMessage(START_SHARE_DT).sendToTarget();
			}
		}
	}
    
	public void subscribeWithMode(int mode)
	{
		Log.d("DrariTec.AS", ">>>>>>subscribeWithMode: " + mode );
		asService.subscribeWithMode(mode);
		this.mMode = mode;
		// Mode 0 also resets decodeState, so DT_READY is reported again after the next successful
		// decode.
		if(mode == 0)
		{			
			decodeState = -1;
		}
	}

	@Override
	public void onASBeginShare() {
		Log.d("DrariTec.AS", "onASBeginShare");
		// 1280x720 is assumed until onInitialize_Browser supplies the real size.
		DT_WIDTH = 1280; // width
		DT_HEIGHT = 720;// height
		decodeState = -1;
		
		MessageEvent messageEvent = new MessageEvent();
		messageEvent.setType(12);
		// Posted sticky, so EventBus subscribers that register later still receive type 12. Stop
		// posts type 11 the same way.
		EventBus.getDefault().postSticky(messageEvent);
		
		
	}

	@Override
	public void onASStopShare() {
		Log.d("DrariTec.AS", "onASStopShare");
		isShared = false;
		isInited = false;		
		if (handler != null)
		{
			handler.obtainMessage(STOP_SHARE_DT).sendToTarget();
		}
		
		MessageEvent messageEvent = new MessageEvent();
		messageEvent.setType(11);
		EventBus.getDefault().postSticky(messageEvent);
	}

	
	@Override
	public void onInitialize_Browser(int width, int height) {

		Log.d("DrariTec.AS", "onInitialize_Browser: " + width + "x" + height);
        // Falls back to 1280x720 if either side is not positive. For example, 1920x0 gives
        // 1280x720.
        if (width>0 && height > 0)
        {
		    DT_WIDTH = width;
        	DT_HEIGHT = height;
        }
        else
        {
        	DT_WIDTH = 1280;
        	DT_HEIGHT = 720;	
        }
        decodeState = -1;
		if (handler != null)
		{
			handler.obtainMessage(INIT_BROWSER).sendToTarget();
		}
		
	}

	@Override
	public void onPauseDeskTop_Browser() {
	}

	@Override
	public void onRecieveData_Browser(byte[] asData, int state, int key) {
		// Frames are dropped unless hardware decoding is on and receive is enabled.
		if ( isHardDecoder && isReceive) {
			if (avcHardDecoder != null)
			{
				int ret = avcHardDecoder.decodeFrame(asData, state);
				// With decodeState at -1, a decode returning AVC_DECODE_STATE_TRUE posts DT_READY
				// and sets decodeState to 1, so later frames post nothing. Without a handler,
				// decodeState stays at -1.
				if ( handler != null && ret == AvcHardDecoder.AVC_DECODE_STATE_TRUE &&  decodeState != 1)
				{
					Log.d("DrariTec.AS", "onRecieveData_Browser: ShareDtCommon.DT_READY");
					Message msg = handler.obtainMessage(DT_READY);
					handler.sendMessage(msg);
					decodeState = 1;//ready
				}
			}
			
		}
		
	}
	@Override
	public void onReceiveData_Audio(byte[] data, int len) {
		if (handler != null)
		{
			// The array reference goes in obj and its valid length in arg1.
			Message msg = handler.obtainMessage(AUDIO);
			msg.obj = data;
			msg.arg1 = len;
			handler.sendMessage(msg);			
		}
	}
	
	public boolean isReceive() { return isReceive; }

	@Override
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public boolean isHardDecoder() {
		return isHardDecoder;
	}

	public boolean isShared() {
		return isShared;
	}

	public void setShared(boolean isShared) {
		this.isShared = isShared;
	}

	public boolean isRender() {
		return isRender;
	}

	public void setRender(boolean isRender) {
		this.isRender = isRender;
	}

	public int getDT_WIDTH() {
		return DT_WIDTH;
	}

	public int getDT_HEIGHT() {
		return DT_HEIGHT;
	}

	@Override
	public void PushKeybMouseData2UI() {
		
	}
	@Override
	public int startDesktopShare(int layer, int screenMode) 
	{
		if(asService!=null)
		{
			Log.d(TAG, "======> startDesktopShare");
			// The flag is set before the service call, so sends are accepted even if the service
			// then fails. -1 is returned only when asService is null.
			shareDtStarted.set(true);
			return asService.startDesktopShare(layer, screenMode);
		}
		return -1;
	}
	@Override
	public int stopDesktopShare()
	{
		if(asService!=null)
		{
			Log.d(TAG, "======> stopDesktopShare");
			shareDtStarted.set(false);
			return asService.stopDesktopShare();
		}
		return -1;
	}
	
	public void setScreenInfo(int width, int height, int rotate)
	{
		if(asService!=null)
		{
			asService.setScreenInfo(width, height, rotate);
		}
	}
	
	public void sendScreenData(int width, int height, int stride, byte[] data, int size, boolean key, boolean last) 
	{
		// Screen and audio data are silently dropped while no desktop share is started.
		if(asService!=null && shareDtStarted.get()!=false)
		{
			asService.sendScreenData(width, height, stride, data, size, key, last);
		}
	}
	public void sendAudioData(byte[] pcm16, int length, int compress_type)
	{
		if(asService!=null && shareDtStarted.get()!=false)
		{
			asService.sendAudioData(pcm16, length, compress_type);
		}
	}
	
	/**
	 * Returns -1 before the first successful decode since the last reset, then 1.
	 */
	public int getDecodeState()
	{
		return decodeState;
	}

	@Override
	public void OnAdmissionControl(int userid) {
		
	}

	@Override
	public void OnApplyCancleCtrl() {
		
	}

	@Override
	public void OnApplyDeskTopControl(boolean isGrant) {
		
	}

	@Override
	public void OnApplyDeskTopControlRqst(int userid) {
		
	}

	@Override
	public void OnApplyDeskTopControlRqst() {
		
	}

	@Override
	public void OnApplyDeskTopGrantCtrlRqst() {
		
	}

	@Override
	public void OnAsSharefailure(int code) {
		
	}

	@Override
	public void OnCancleApplyDeskTopCtrlRqst() {
		
	}

	/**
	 * Returns 0 without contacting asService, as do the other int-returning share and control
	 * methods below.
	 */
	@Override
	public int beginShare() {
		return 0;
	}

	@Override
	public int initializeShare() {
		return 0;
	}

	@Override
	public int sendShareData(String documentPath, int type) {
		return 0;
	}

	@Override
	public int setAdmissionControl() {
		return 0;
	}

	@Override
	public int switchShareState(int type) {
		return 0;
	}

	@Override
	public void responseGrantCtrl(boolean grantRequest) {
		
	}

	@Override
	public void requestGrantCtrl(int userid) {
		
	}

	@Override
	public int sendKeyMouseAction() {
		return 0;
	}

	@Override
	public int requestControl() {
		return 0;
	}

	@Override
	public int cancelControl() {
		return 0;
	}
	@Override
	public int applyControl(int userList, boolean isapply) {
		return 0;
	}

	@Override
	public int getShareParam() {
		return 0;
	}
}
