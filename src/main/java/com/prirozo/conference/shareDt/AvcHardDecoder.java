/*
 * Wraps an Android MediaCodec H.264 decoder that draws straight onto a caller's Surface or
 * SurfaceView. A caller first calls an initDecoder overload, which creates, configures and starts
 * a codec only when none exists. The caller then feeds Annex B frames to decodeFrame, which drops
 * input until a frame starting with an SPS, PPS or IDR unit arrives, queues each frame without
 * waiting and renders all ready output. releaseDecoder frees the codec and marks the decoder
 * closed, so decodeFrame refuses input until initDecoder runs again.
 */
package com.prirozo.conference.shareDt;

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

public class AvcHardDecoder {

	private String TAG = "DrariTec.ASDecoder";
	
    private static final String MIME_TYPE_AVC = "video/avc";
    private static final String MIME_TYPE_HEVC = "video/hevc";
    private static boolean useH265 = false;

    // parameters for the h264 decoder
    public static final int MAX_VIDEO_HEIGHT  = 1080;
    /**
     * Used only as the size of the format passed to configure.
     */
    public static final int MAX_VIDEO_WIDTH   = 1920;

    /**
     * Return codes of decodeFrame: 0 after a frame is queued, 1 when it is not queued.
     */
    public static final int AVC_DECODE_STATE_FALSE = 1;
    public static final int AVC_DECODE_STATE_TRUE = 0;

    private MediaCodec  mCodec                  = null;
    /**
     * Counts frames dropped while waiting for the first key frame; it is reset when one arrives
     * and on release.
     */
    private int         mCount                  = 0;
    private boolean     isNeedSps               = false;
    /**
     * Set by releaseDecoder and cleared by initDecoder; while it is set, decodeFrame returns 1 at
     * once without touching the codec.
     */
    private boolean     isDecoderClose          = false;
    private boolean     isRender                = false;
    private boolean     isNeedKeyFrame          = true;
    private SurfaceView _surfaceView            = null;
    private Surface     _surface                = null;
    private boolean     debugMode               = false;
    private boolean     mAsyncCodec             = false;
    private boolean     checkFrameInterval      = false;
    private long        lastCheckTime           = 0;
    public boolean initDecoder(SurfaceView surfaceView) {
        // When a codec already exists, the call returns true without reconfiguring it, so a new
        // SurfaceView is ignored until releaseDecoder has run.
        if (mCodec == null) {

            isDecoderClose = false;

            _surfaceView    = surfaceView;

            String mime = MIME_TYPE_AVC;

            try {
                mCodec = MediaCodec.createDecoderByType(mime);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            try {

                MediaFormat mediaFormat = MediaFormat.createVideoFormat(mime, MAX_VIDEO_WIDTH, MAX_VIDEO_HEIGHT);
                // If configure throws, the half-built codec is released and nulled so a later call
                // can start over.
                mCodec.configure(mediaFormat, surfaceView.getHolder().getSurface(), null, 0);

            } catch (Exception e) {
                e.printStackTrace();
                mCodec.release();
                mCodec = null;
                return false;
            }

            // On devices whose model string matches either spelling, frames are scaled to fit
            // without cropping; on all other devices they fill the surface with cropping.
            if (Build.MODEL.equalsIgnoreCase("Mi-4c") || Build.MODEL.equalsIgnoreCase("Mi4c")) {
                mCodec.setVideoScalingMode(MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            }
            else {
                mCodec.setVideoScalingMode(MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            }
            try {
                mCodec.start();
            }catch (IllegalStateException e){
                Log.d(TAG,"Start MediaCodec decoder failed: "+e.getMessage());
                mCodec.release();
                mCodec = null;
                return false;
            }
            // Set only after a successful start, so the next decodeFrame waits for a key frame
            // before queuing anything.
            isNeedSps       = true;
            isNeedKeyFrame  = true;

        }
        Log.d(TAG,"ShareDt: initDecoder success");
        return true;
    }

    /**
     * Follows the same steps as the SurfaceView overload, but configures with the given Surface
     * directly and also resets mCount.
     */
    public boolean initDecoder(Surface surface){
        if (mCodec == null) {

            isDecoderClose = false;

            _surface    = surface;

            String mime = MIME_TYPE_AVC;

            try {
                mCodec = MediaCodec.createDecoderByType(mime);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            try {

                MediaFormat mediaFormat = MediaFormat.createVideoFormat(mime, MAX_VIDEO_WIDTH, MAX_VIDEO_HEIGHT);
                mCodec.configure(mediaFormat, surface, null, 0);

            } catch (Exception e) {
                e.printStackTrace();
                mCodec.release();
                mCodec = null;
                return false;
            }

            if (Build.MODEL.equalsIgnoreCase("Mi-4c") || Build.MODEL.equalsIgnoreCase("Mi4c")) {
                mCodec.setVideoScalingMode(MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            }
            else {
                mCodec.setVideoScalingMode(MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            }
            try {
                mCodec.start();
            }catch (IllegalStateException e){
                Log.d(TAG,"Start MediaCodec decoder failed: "+e.getMessage());
                mCodec.release();
                mCodec = null;
                return false;
            }

            isNeedSps       = true;
            isNeedKeyFrame  = true;
            mCount = 0;

        }

        Log.d(TAG,"ShareDt: initDecoder success");
        return true;
    }

    /**
     * The finally block clears the codec and resets the key-frame state even if stop or release
     * throws, which leaves the object ready for initDecoder.
     */
    public synchronized void releaseDecoder(){

        if (mCodec != null){
            isDecoderClose = true;

            try {
                Log.i("AvcHardDecoder", "releaseDecoder success stop");
                mCodec.stop();
                Log.i("AvcHardDecoder", "releaseDecoder success release");
                mCodec.release();
                Log.i("AvcHardDecoder", "releaseDecoder success release end");
            }catch (Exception e) {
                Log.i("AvcHardDecoder", "releaseDecoder error:" + e.getMessage());
                e.printStackTrace();
            }finally {
                mCodec = null;
                mCount = 0;
                isNeedSps = false;
                isNeedKeyFrame = true;
            }

        }
        return;
    }

    /**
     * Inspects only the NAL unit after a leading 4-byte or 3-byte start code; its type is the low
     * five bits of the next byte. For example, 00 00 00 01 67 gives 0x67 & 0x1f = 7 and returns
     * true, while 00 00 01 41 gives 1 and returns false.
     */
    public static boolean isKeyFrame(byte data[]) {
        if (data.length < 5) {
            return false;
        }
        if (data[0] == 0x00 && data[1] == 0x00 && data[2] == 0x00 && data[3] == 0x01) {
            int type = data[4] & 0x1f;
            if (type == 0x07 || type == 0x05 || type == 0x08) {    // SPS, PPS or IDR
                return true;
            }
        }
        else if (data[0] == 0x00 && data[1] == 0x00 && data[2] == 0x01) {
            int type = data[3] & 0x1f;
            if (type == 0x07 || type == 0x05 || type == 0x08) {    // SPS, PPS or IDR
                return true;
            }
        }
        return false;
    }

    /**
     * count is the number of bytes of frame to queue. If it exceeds the array or the input buffer,
     * put throws, the exception is caught and 1 is returned.
     */
    public int decodeFrame(byte[] frame, int count) {

        int     iRet                = AVC_DECODE_STATE_FALSE;         // ret 0, input queued; ret 1, need input or decoder error

        if (isDecoderClose) {
            return AVC_DECODE_STATE_FALSE;
        }

        if (mCodec == null) {
            Log.d(TAG,"decodeFrame mCodec = NULL, mCount="+mCount);
            return AVC_DECODE_STATE_TRUE;
        }

        if (isNeedSps) {
            if (!isKeyFrame(frame)) {
                Log.d(TAG,"decodeFrame Need SPS/PPS, mCount = "+mCount);
                mCount++;
                return AVC_DECODE_STATE_FALSE;
            }
            else {
                Log.d(TAG,"decodeFrame got SPS/PPS");
                isNeedSps = false;
                mCount = 0;
            }
        }

        try {

            int inputRet = AVC_DECODE_STATE_TRUE;

            ByteBuffer[] inputBuffers = mCodec.getInputBuffers();
            // A timeout of 0 makes this call non-blocking: if no input buffer is free, the frame
            // is dropped and 1 is returned, but output is still drained below.
            int inputbufferIndex = mCodec.dequeueInputBuffer(0);
            if (inputbufferIndex >= 0) {
                ByteBuffer inputBuffer = inputBuffers[inputbufferIndex];
                inputBuffer.clear();
                inputBuffer.put(frame, 0, count);

                mCodec.queueInputBuffer(inputbufferIndex, 0, count, 0, 0);
            }
            else {
                inputRet = AVC_DECODE_STATE_FALSE;     // need input
            }

            MediaCodec.BufferInfo  mInfo = new MediaCodec.BufferInfo();

            int outputBufferIndex = mCodec.dequeueOutputBuffer(mInfo, 0);
            // Releases each ready output buffer with render true, so it is drawn to the configured
            // surface; any negative index, including format-change notices, ends the loop.
            while (outputBufferIndex >= 0) {
                mCodec.releaseOutputBuffer(outputBufferIndex, true);
                //try again
                outputBufferIndex = mCodec.dequeueOutputBuffer(mInfo, 0);

            }

            iRet = inputRet;
        }catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG,"decodeFrame hardware decoder throw exception!, mCount="+mCount);
        }

        return iRet;

    }

    /**
     * The flag is only stored and returned here; decodeFrame renders each output buffer whatever
     * its value.
     */
    public boolean isRender() {
        return isRender;
    }

    public  void setRender(boolean isRender) {
        this.isRender = isRender;
    }

    private boolean isWriteFile = false;
    private File _fr = null;
    private FileOutputStream _out = null;
}
