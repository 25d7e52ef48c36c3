/*
 * Wraps an Android MediaCodec H.264 decoder that renders straight onto a Surface. An initDecoder
 * overload creates, configures, sets the scaling mode and starts the codec, then sets isNeedSps
 * and isNeedKeyFrame. decodeFrame is then fed one Annex B unit per call and drops input until
 * isKeyFrame sees an SPS, PPS or IDR header. releaseDecoder tears the codec down and marks it
 * closed, so decodeFrame returns the failure code until an initDecoder call builds a new codec.
 */
package com.prirozo.conference.video;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class AvcHardDecoder{

	private static boolean useH265 = false;
	private static final String MIME_TYPE_AVC = "video/avc";
	private static final String MIME_TYPE_HEVC = "video/hevc";
	private static final long timeoutUs = 100;

	private boolean isWriteFile = false;
	private File _fr =null;
	private FileOutputStream _out = null;

	private String TAG = "DrariTec.Decoder";

	private MediaCodec mCodec = null;
	private int mCount = 0;

	private boolean isNeedSps = false;
	private boolean isDecoderClose = false;
	private boolean isNeedKeyFrame = true;

	private static final int TIME_INTERNAL = 30;
	private SurfaceView _surfaceView = null;
	
	private int width = 640;
	private int height = 360;
	private int defaultWidth = 640;
	private int defaultheight = 360;
	
	private boolean debugMode = false;
	private boolean mAsyncCodec = false;
	private boolean checkFrameInterval = false;
	private long lastCheckTime = 0;
	private int _channelId = 0;
	
	/**
	 * Return codes of decodeFrame: 0 when the input was queued and output was drained, 1 when the
	 * frame was dropped, the codec was busy or closed, or an exception was caught.
	 */
	public static final int AVC_DECODE_STATE_TRUE = 0;
	public static final int AVC_DECODE_STATE_FALSE = 1;

	public AvcHardDecoder(){

	}
	
	public void setWidth(int w) {
		this.width = w;
	}

	public void setHeight(int h) {
		this.height = h;
	}

	public boolean initDecoder(Surface surface){
		if (mCodec == null) {
			mCount = 0;
			isDecoderClose = false;
			try	{
				mCodec = MediaCodec.createDecoderByType(MIME_TYPE_AVC);
			} catch (IOException e)	{
				e.printStackTrace();
				return false;
			}

			try	{
				// The format always uses the 640x360 defaults; values given to setWidth and
				// setHeight are not read here.
				MediaFormat mediafmt = MediaFormat.createVideoFormat(MIME_TYPE_AVC,defaultWidth, defaultheight);
		        mediafmt.setInteger("dec-error-level", 0);
				mCodec.configure(mediafmt, surface, null, 0);
			}catch(Exception e){
				e.printStackTrace();
				mCodec.release();
				mCodec = null;
				return false;
			}

			// Mi-4c models use plain scale-to-fit, all others crop
			if (Build.MODEL.equalsIgnoreCase("Mi-4c") || Build.MODEL.equalsIgnoreCase("Mi4c")) {
				mCodec.setVideoScalingMode(MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT);
			} else {
				mCodec.setVideoScalingMode(MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
			}

			// On a start failure the codec is released and mCodec is left null, so a later
			// initDecoder call starts over.
			try	{
				mCodec.start();
			} catch (IllegalStateException e) {
				Log.d(TAG, "Start MediaCodec decoder failed: " + e.getMessage());
				mCodec.release();
				mCodec = null;
				return false;
			}
			// Makes decodeFrame discard every unit until a key unit arrives.
			isNeedSps = true;
			isNeedKeyFrame = true;
		}

		return true;
	}

	/**
	 * Same steps as the Surface overload, but keeps the view and logs configure errors; if a codec
	 * already exists it returns true without reconfiguring, even for a different view.
	 */
	public boolean initDecoder(SurfaceView view){

		_surfaceView = view;

		if (mCodec == null) {

			mCount = 0;
			isDecoderClose = false;
			try	{
				mCodec = MediaCodec.createDecoderByType(MIME_TYPE_AVC);
			} catch (IOException e)	{
				e.printStackTrace();
				return false;
			}
			
			try	{
				MediaFormat mediafmt = MediaFormat.createVideoFormat(MIME_TYPE_AVC,defaultWidth, defaultheight);
				mediafmt.setInteger("dec-error-level", 0);
				mCodec.configure(mediafmt, view.getHolder().getSurface(), null, 0);
			}catch(Exception e){
				Log.d(TAG, "decoder configure failed: " + e.getMessage());
				e.printStackTrace();
				mCodec.release();
				mCodec = null;
				return false;
			}

			// Mi-4c models use plain scale-to-fit, all others crop
			if (Build.MODEL.equalsIgnoreCase("Mi-4c") || Build.MODEL.equalsIgnoreCase("Mi4c")) {
				mCodec.setVideoScalingMode(MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT);
			} else {
				mCodec.setVideoScalingMode(MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
			}

			try	{
				mCodec.start();
			} catch (IllegalStateException e) {
				Log.d(TAG, "Start decoder failed: " + e.getMessage());
				mCodec.release();
				mCodec = null;
				return false;
			}
			isNeedSps = true;
			isNeedKeyFrame = true;
		}
		return true;
	}

	public synchronized void releaseDecoder(){
		
		if (mCodec != null) {
			mCount = 0;
			// Set before teardown so decodeFrame refuses input from this point on.
			isDecoderClose = true;
			try {
				mCodec.flush();
				Log.d(TAG, "releaseDecoder success stop");

				mCodec.stop();
				Log.d(TAG, "releaseDecoder success release");

				mCodec.release();
				Log.d(TAG, "releaseDecoder success release end");

			} catch (Exception e) {
				Log.d(TAG, "releaseDecoder error:" + e.getMessage());
				e.printStackTrace();
			} finally {
				// Runs even if flush, stop or release throws, so the next initDecoder always
				// creates a fresh codec.
				mCodec = null;
				mCount = 0;
				isNeedSps = false;
				isNeedKeyFrame = true;
			}
		}
	}

	/**
	 * Only the first start code is inspected: for 00 00 00 01 67, 0x67 & 0x1F = 7 (SPS), so it
	 * returns true. The check uses data.length, not the len passed to decodeFrame.
	 */
	public static boolean isKeyFrame(byte[] data) {
		if(data.length < 5){
			return false;
		}
		// NAL types 7 (SPS), 8 (PPS) and 5 (IDR) count as key frames
		int nalu_type = -1;
		if (data[0] == 0 && data[1] == 0 && data[2] == 0 && data[3] == 1) {
			nalu_type = (data[4] & 0x1F);
			if (nalu_type == 0x07 || nalu_type == 0x05 || nalu_type == 0x08)
				return true;
		}
		if(data[0] == 0 && data[1] == 0 && data[2] == 1){
			nalu_type = (data[3] & 0x1F);
			if (nalu_type == 0x07 || nalu_type == 0x05 || nalu_type == 0x08)
				return true;
		}				
		return false;
	}

	/**
	 * Masking after the shift removes sign extension: (byte)0xAB >> 4 is -6, and -6 & 0x0f is 0xa,
	 * giving "ab".
	 */
	public String byteTo16(byte b) {
        char hexDigit[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        char[] array = { hexDigit[(b >> 4) & 0x0f], hexDigit[b & 0x0f] };
        String s = new String(array);
        return s;
	}
		
	public int decodeFrame(byte[] data , int len){
		
		if(isDecoderClose)
			return AVC_DECODE_STATE_FALSE;
		
		if(mCodec == null){
			Log.d(TAG, "decodeFrame Error: mCodec = NULL");
			return AVC_DECODE_STATE_TRUE;
		}
		
		boolean isKey = isKeyFrame(data);
		
		// Until the first key unit arrives, non-key input is rejected so the decoder never starts
		// without parameter sets.
		if(isNeedSps){
			if(!isKey){
				Log.d(TAG, "decodeFrame waiting for the keyFrame(PPS_SPS)");
				return AVC_DECODE_STATE_FALSE;
			}
			else{
				Log.d(TAG, "decodeFrame got the key frame!");				
				isNeedSps = false;
			}
		}
        
		boolean isBusy = false;
		try {
			ByteBuffer[] inputBuffers = mCodec.getInputBuffers();
	
			// A zero timeout means no waiting: if no input buffer is free the frame is dropped and
			// the call reports busy.
			int inIndex = mCodec.dequeueInputBuffer(0); 
			if (inIndex >= 0) {
				ByteBuffer buffer = inputBuffers[inIndex];
				buffer.clear();
				buffer.put(data, 0, len);
				// Every unit is queued with presentation time 0 and no flags.
				mCodec.queueInputBuffer(inIndex, 0, len, 0, 0);
			} else {
				isBusy = true;
			}
	
			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
			int ret = mCodec.dequeueOutputBuffer(info, 0);
			
			// A negative index covers try-again-later and format or buffer change notices; the
			// call then reports failure even when the input was queued.
			if(ret < 0)
				return AVC_DECODE_STATE_FALSE;
			
			// Each ready output buffer is released with render set to true, which draws it to the
			// configured Surface.
			while (ret >= 0) {
				mCodec.releaseOutputBuffer(ret, true);
				ret = mCodec.dequeueOutputBuffer(info, 0);
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.d(TAG, "decodeFrame Error: hardware decoder throw exception!");
			return AVC_DECODE_STATE_FALSE;
		}
		
		return isBusy ? AVC_DECODE_STATE_FALSE:AVC_DECODE_STATE_TRUE;
	}
}
