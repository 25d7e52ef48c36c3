/*
 * Wraps an Android MediaCodec H.264 encoder that turns raw camera preview frames into an encoded
 * stream handed to VideoCommonImpl. IsSupportHardEncode must run first: it finds an AVC encoder
 * and stores its planar or semi-planar color format in the static mColorFormat. initEncoder and
 * both getAdapter methods branch on that value. Callers convert each NV21 preview frame with
 * getAdapterYv12bufPortrait or getAdapterYv12bufLandscape, pass the result to offerEncoderAndSend,
 * and call releaseEncoder at the end. offerEncoderAndSend keeps the first encoder output as the
 * parameter-set header and sends it again in front of every key frame.
 */
package com.prirozo.conference.video;

import android.hardware.Camera;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import com.prirozo.conference.common.impl.VideoCommonImpl;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AvcHardEncoder {

    private static final String 	MIME_TYPE 			= "video/avc"; // H.264 Advanced Video Coding
    private static final int 		FRAME_RATE 			= 15;

    /**
     * Stays null until initEncoder succeeds and is set back to null by releaseEncoder.
     * offerEncoderAndSend uses it without a null check, so calling it too early throws inside its
     * try block and it still returns 0.
     */
    private MediaCodec				mMediaEncoder  		= null;
    /**
     * Holds a copy of the first encoder output, which must be an SPS NAL unit. It is sent before
     * each key frame, and while it is null offerEncoderAndSend treats the next output as the
     * header instead of sending it.
     */
    private byte[]  				mMediaHead			= null;
    private byte[]  				mMediaHead1			= null;
    private int						mWidth;
    private int						mHeight;
    private int 					mFrameIndex			= 0;

    /**
     * This field is static, so every instance shares the format picked by the most recent
     * successful IsSupportHardEncode call. It stays 0 until that call succeeds, and 0 makes
     * initEncoder fail and the getAdapter methods return null.
     */
    public static int 				mColorFormat;

    public MediaCodec GetMediaEncoder()
    {
        return mMediaEncoder;
    }

    /**
     * Returns true only when the first AVC encoder's first recognized color format is YUV420
     * planar or semi-planar. On true it records that format for later calls; on false it leaves
     * mColorFormat unchanged.
     */
    public static boolean IsSupportHardEncode()
    {
        MediaCodecInfo codecInfo = selectCodec(MIME_TYPE);
        // When no encoder supports the MIME type, 0 is used, which matches neither accepted
        // format, so the method returns false.
        int colorFormat = codecInfo == null ? 0 : selectColorFormat(codecInfo, MIME_TYPE);
        if ( (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) ||
                (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) )
        {
            mColorFormat = colorFormat;
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns 0 after the codec is created, configured and started, and returns 1 if the shared
     * color format is unset or codec creation throws IOException. Exceptions thrown by configure
     * or start are not caught here.
     */
    public int initEncoder(int realWidth, int realHeight)
    {
        mWidth = realWidth;
        mHeight = realHeight;
        int bitRate = 2000000;

        // The bit rate is chosen by pixel count, and only the first test uses a strict less-than.
        // For example 320x240 gives 76800 pixels, which is not below 76800 but is at most 307200,
        // so it gets 500000. 176x144 gives 25344 pixels and gets 200000.
        if ( (mWidth * mHeight) < (320 * 240) )
        {
            bitRate = 200000;
        }
        else if ( (mWidth * mHeight) <= (640 * 480) )
        {
            bitRate = 500000;
        }
        else if ( (mWidth * mHeight) <= (1280 * 720) )
        {
            bitRate = 1000000;
        }
        else if ( (mWidth * mHeight) <= (1920 * 1080) )
        {
            bitRate = 1200000;
        }
        else
        {
            bitRate = 2000000;
        }

        if ( (mColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) ||
                (mColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) )
        {
            try
            {
                mMediaEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
            }
            catch (IOException e)
            {
                e.printStackTrace();
                return 1; // fail
            }

            MediaFormat mediaFormat = MediaFormat.createVideoFormat(MIME_TYPE, mWidth, mHeight);
            mediaFormat.setInteger("vendor.rtc-ext-enc-low-latency.enable", 1);
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
            mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 25);
            //KEY_BITRATE_MODE: EncoderCapabilities.BITRATE_MODE_CQ  表示完全不控制码率，尽最大可能保证视频质量
            //EncoderCapabilities.BITRATE_MODE_VBR 表示编码器会根据图像内容的复杂度（实际上是帧间变化量的大小）来动态调整输出码率，图像复杂则码率高，图像简单则码率低
            //EncoderCapabilities.BITRATE_MODE_CBR 表示编码器会尽量把输出码率控制为设定值
            mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, mColorFormat);
            // MediaFormat reads this interval in seconds, so a key frame, which
            // offerEncoderAndSend prefixes with the cached header, is requested about once per
            // second.
            mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);

            // With no surface and no crypto, input has to be copied into the codec's byte buffers,
            // which is what offerEncoderAndSend does.
            mMediaEncoder.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

            Log.d("DrariTec.Encoder", ">>>>>> Start media encoder ");
            mMediaEncoder.start();

            return 0; // OK;
        }
        else
        {
            return 1; // fail
        }
    }

    public void releaseEncoder()
    {
        // Does nothing when no encoder exists, so repeated calls are harmless.
        if (mMediaEncoder != null)
        {
            Log.d("DrariTec.Encoder", ">>>>>> Stop and release media encoder ");
            mMediaEncoder.flush();
            mMediaEncoder.stop();
            mMediaEncoder.release();
            mMediaEncoder = null;
            // Clearing the header makes the next encoder session capture a new parameter set from
            // its first output.
            mMediaHead = null;
            mMediaHead1 = null;

            mFrameIndex = 0;
        }
    }

    /**
     * Unlike releaseEncoder, this keeps mMediaHead, so key frames produced after a flush are still
     * prefixed with the header cached earlier.
     */
    public void flushEncoder()
    {
        if (mMediaEncoder != null)
        {
            Log.d("DrariTec.Encoder", ">>>>>> Flush media encoder ");
            mMediaEncoder.flush();
        }
    }

    /**
     * Looks for an Annex-B start code at the beginning of data, either four bytes or three, and
     * reads the NAL type from the five low bits of the byte after it. Types 7 (SPS), 5 (IDR slice)
     * and 8 (PPS) count as key frames. Buffers shorter than 5 bytes return false, and a null array
     * throws.
     */
    public static boolean isKeyFrame(byte[] data)
    {
        byte nalHead;
        if (data.length < 5)
        {
            return false;
        }
        // 00 00 00 01
        if (data[0] == 0 && data[1] == 0 && data[2] == 0 && data[3] == 1)
        {
            // Example: a header byte 0x65 masked with 0x1f gives 5, an IDR slice, so the method
            // returns true.
            nalHead = (byte) (0x1f & data[4]);
            if (nalHead == 0x07 || nalHead == 0x05 || nalHead == 0x08)
            {
                return true;
            }
        }

        // 00 00 01
        if (data[0] == 0 && data[1] == 0 && data[2] == 1)
        {
            // A four-byte start code also matches the first three bytes of this test only when
            // data[2] is 1, which it is not, so each start-code form is handled by just one of the
            // two checks.
            nalHead = (byte) (0x1f & data[3]);
            if (nalHead == 0x07 || nalHead == 0x05 || nalHead == 0x08)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Queues one frame and then drains every output that is ready right now, sending each one
     * through videoCommon. It returns -1 only when the first output lacks a four-byte start code.
     * It returns 0 otherwise, including when any Throwable is caught and printed.
     */
    public int offerEncoderAndSend(byte[] input, VideoCommonImpl videoCommon)
    {
        try {
            ByteBuffer[] inputBuffers = mMediaEncoder.getInputBuffers();
            ByteBuffer[] outputBuffers = mMediaEncoder.getOutputBuffers();
            // A timeout of -1 blocks until the codec frees an input buffer, so this call can stall
            // the caller's thread.
            int inputBufferIndex = mMediaEncoder.dequeueInputBuffer(-1);

            if (inputBufferIndex >= 0) {
                ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                inputBuffer.clear();
                inputBuffer.put(input);
                // The presentation time is the monotonic clock converted from nanoseconds to
                // microseconds, the unit MediaCodec expects.
                mMediaEncoder.queueInputBuffer(inputBufferIndex, 0, input.length, (System.nanoTime() / 1000), 0);
            }

            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            // A timeout of 0 never waits. The loop stops at the first negative index, which covers
            // try-again-later as well as the format-changed and buffers-changed notices.
            int outputBufferIndex = mMediaEncoder.dequeueOutputBuffer(bufferInfo, 0);

            while (outputBufferIndex >= 0) {
                ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
                final byte[] outData = new byte[bufferInfo.size];
                outputBuffer.get(outData);

                if (mMediaHead != null)
                {
                    byte tmp = outData[4];
                    if (isKeyFrame(outData))
                    {
                        // ORing in 0x60 sets both nal_ref_idc bits of the H.264 NAL header, which
                        // sits at index 4 after a four-byte start code. Repeating this on every
                        // key frame leaves the cached header the same after the first time.
                        mMediaHead[4] |= (byte)0x60;
                        videoCommon.sendMyVideoData(mMediaHead, mMediaHead.length, true, mWidth, mHeight, true);

                        outData[4] |= (byte)0x60;
                        videoCommon.sendMyVideoData(outData, bufferInfo.size, true, mWidth, mHeight, true);
                    }
                    else
                    {
                        videoCommon.sendMyVideoData(outData, bufferInfo.size, false, mWidth, mHeight, true);
                    }
                } else {
                    // ByteBuffer is big-endian by default, so getInt equals 1 only when the first
                    // bytes are 00 00 00 01. This output is cached as the header rather than sent.
                    ByteBuffer bufferTmp = ByteBuffer.wrap(outData);
                    int head = bufferTmp.getInt();
                    if (0x00000001 == head) {
                        mMediaHead = new byte[outData.length];
                        System.arraycopy(outData, 0x00, mMediaHead, 0x00, outData.length);

                        // 0x27 is type 7 with nal_ref_idc 1, and rewriting it as 0x67 keeps type 7
                        // with nal_ref_idc 3.
                        if (mMediaHead[4] == (byte)0x27)
                        {
                            mMediaHead[4] = 0x67;
                        }

                        // If the first output is not an SPS, the header is dropped and the camera
                        // is restarted. The next output is then tested again as a header
                        // candidate.
                        if ((mMediaHead[4] & 0x1f) != 0x7)
                        {
                            mMediaHead = null;
                            Log.d("DrariTec.Encoder", "Encoder Error: videoCommon.reStartCam()");
                            videoCommon.reStartCam(); // the I frame (PPS, SPS) is lost
                        }
                    } else {
                        Log.d("DrariTec.Encoder", "Error: NOT found PPS_SPS media head.");
                        // The buffer is released before the early return so the codec does not run
                        // out of output buffers.
                        mMediaEncoder.releaseOutputBuffer(outputBufferIndex, false);
                        return -1;
                    }
                }

                mMediaEncoder.releaseOutputBuffer(outputBufferIndex, false);
                outputBufferIndex = mMediaEncoder.dequeueOutputBuffer(bufferInfo, 0);
            }
        } catch (Throwable t)
        {
            t.printStackTrace();
        }
        return 0; // OK
    }

    /**
     * Rotates an NV21 frame by 90 degrees into the layout named by mColorFormat: I420 for planar,
     * NV12 for semi-planar. Its second parameter becomes the rotators' source width and its third
     * the source height. It returns null when mColorFormat is neither format.
     */
    public byte[] getAdapterYv12bufPortrait(byte[] data, int realHeight, int realWidth, int facing)
    {
        byte[] rotated_nv21 = null;
        if(mColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar)
        {
            if(facing == Camera.CameraInfo.CAMERA_FACING_BACK)
            {
                rotated_nv21 = rotateNV21ToI420Backfacing( data, realHeight, realWidth );
            }
            else
            {
                rotated_nv21 = rotateNV21ToI420Frontfacing( data, realHeight, realWidth );
            }
        }
        else if(mColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar)
        {
            // On that brand before KitKat the semi-planar path keeps NV21 chroma order and only
            // rotates. Every other device also swaps each chroma pair into NV12 order.
            if( (Build.BRAND.equals("Huawei")) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) )
            {
                if(facing == Camera.CameraInfo.CAMERA_FACING_BACK)
                {
                    rotated_nv21 = rotateNV21Backfacing( data, realHeight, realWidth );
                }
                else
                {
                    rotated_nv21 = rotateNV21Frontfacing( data, realHeight, realWidth );
                }
            }
            else if(facing == Camera.CameraInfo.CAMERA_FACING_BACK)
            {
                rotated_nv21 = rotateNV21ToNV12Backfacing( data, realHeight, realWidth );
            }
            else
            {
                rotated_nv21 = rotateNV21ToNV12Frontfacing( data, realHeight, realWidth );
            }
        }

        return rotated_nv21;
    }

    /**
     * Converts an NV21 frame without a 90-degree turn. The back camera keeps its orientation, and
     * the front camera is turned 180 degrees. In the brand-specific branch, back-camera frames
     * come back as the same array that was passed in.
     */
    public byte[] getAdapterYv12bufLandscape(byte[] data, int realHeight, int realWidth, int facing)
    {
        byte[] yv12bytes = data;

        if(mColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar)
        {
            if(facing == Camera.CameraInfo.CAMERA_FACING_BACK)
            {
                yv12bytes = changeYUV420SP2P( data, realWidth, realHeight );
            }
            else
            {
                yv12bytes = rotate180YUV420SP2P( data, realWidth, realHeight );
            }
        }
        else if(mColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar)
        {
            if( (Build.BRAND.equals("Huawei")) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) )
            {
                if(facing != Camera.CameraInfo.CAMERA_FACING_BACK)
                {
                    yv12bytes = rotate180NV21( data, realWidth, realHeight );
                }
            }
            else if(facing == Camera.CameraInfo.CAMERA_FACING_BACK)
            {
                yv12bytes = changeNV21ToNV12( data, realWidth, realHeight );
            }
            else
            {
                yv12bytes = rotate180NV21ToNV12( data, realWidth, realHeight );
            }
        }
        else
        {
            yv12bytes = null;
        }

        return yv12bytes;
    }

    /**
     * Rotates 90 degrees clockwise while converting NV21 to I420. Each source column, read from
     * bottom to top, becomes an output row. Example with width 4 and height 2: Y rows abcd and
     * efgh become eafbgchd, which is four rows of width 2. The output has the input's length, and
     * width and height should both be even.
     */
    public static byte[] rotateNV21ToI420Backfacing(byte[] input, int width, int height)
    {
        byte[] output = new byte[input.length];
        int framesize = width * height;
        int qFramesize = framesize/4;
        int i = 0;
        int k = 0;

        for (int x = 0; x < width; x++)
        {
            for (int y = height - 1; y >= 0; y--)
            {
                output[k++] = input[y * width + x];
            }
        }

        // The chroma plane has height/2 rows of width bytes, each holding interleaved V,U pairs.
        // Stepping x by 2 visits one pair per column, and each pair is split into the U plane at k
        // and the V plane a quarter-frame further on.
        for (int x = 0; x < width; x += 2)
        {
            for (int y = height/2 - 1; y >= 0; y--)
            {
                i = framesize + y * width + x;
                output[k] = input[i+1];
                output[k + qFramesize] = input[i];
                k++;
            }
        }

        return output;
    }

    /**
     * Uses the same clockwise walk as the I420 variant but writes each pair interleaved as U then
     * V, which is NV12. That is why k advances by 2 instead of writing into separate planes.
     */
    public static byte[] rotateNV21ToNV12Backfacing(byte[] input, int width, int height)
    {
        byte[] output = new byte[input.length];
        int framesize = width * height;
        int i = 0;
        int k = 0;

        for (int x = 0; x < width; x++)
        {
            for (int y = height - 1; y >= 0; y--)
            {
                output[k++] = input[y * width + x];
            }
        }

        for (int x = 0; x < width; x += 2)
        {
            for (int y = height/2 - 1; y >= 0; y--)
            {
                i = framesize + y * width + x;
                output[k] = input[i+1];
                output[k + 1] = input[i];
                k = k + 2;
            }
        }
        return output;
    }

    /**
     * Rotates counter-clockwise for the front camera: columns are read from right to left and rows
     * from top to bottom. The 4x2 example abcd/efgh becomes dhcgbfae. Chroma follows the same
     * column order and is split into I420 planes.
     */
    private byte[] rotateNV21ToI420Frontfacing(byte[] input, int width, int height)
    {
        byte[] output = new byte[input.length];
        int framesize = width * height;
        int qFramesize = framesize/4;
        int i = 0;
        int k = 0;

        for(int x = width- 1; x >= 0; x--)
        {
            for (int y = 0; y < height; y++)
            {
                output[k++] = input[y * width + x];
            }
        }

        for(int x = width - 2; x >= 0; x -= 2)
        {
            for (int y = 0; y < height/2; y++)
            {
                i = width * y + framesize + x;
                output[k] = input[i+1];
                output[k + qFramesize] = input[i];
                k++;
            }
        }

        return output;
    }

    /**
     * Uses the counter-clockwise walk of the I420 front variant but writes the chroma as
     * interleaved U,V pairs, which is NV12.
     */
    private byte[] rotateNV21ToNV12Frontfacing(byte[] input, int width, int height)
    {
        byte[] output = new byte[input.length];
        int framesize = width * height;
        int i = 0;
        int k = 0;

        for(int x = width- 1; x >= 0; x--)
        {
            for (int y = 0; y < height; y++)
            {
                output[k++] = input[y * width + x];
            }
        }

        for(int x = width - 2; x >= 0; x -= 2)
        {
            for (int y = 0; y < height/2; y++)
            {
                i = width * y + framesize + x;
                output[k] = input[i+1];
                output[k + 1] = input[i];
                k += 2;
            }
        }

        return output;
    }

    /**
     * Rotates clockwise like rotateNV21ToNV12Backfacing but copies each chroma pair in its
     * original V,U order, so the output stays NV21.
     */
    public static byte[] rotateNV21Backfacing(byte[] input, int width, int height)
    {
        byte[] output = new byte[input.length];
        int framesize = width * height;
        int i = 0;
        int k = 0;

        for (int x = 0; x < width; x++)
        {
            for (int y = height - 1; y >= 0; y--)
            {
                output[k++] = input[y * width + x];
            }
        }

        for (int x = 0; x < width; x += 2)
        {
            for (int y = height/2 - 1; y >= 0; y--)
            {
                i = framesize + y * width + x;
                output[k] = input[i];
                output[k + 1] = input[i + 1];
                k = k + 2;
            }
        }
        return output;
    }

    /**
     * Rotates counter-clockwise and keeps the NV21 V,U pair order. This is the front-camera
     * counterpart of rotateNV21Backfacing.
     */
    private byte[] rotateNV21Frontfacing(byte[] input, int width, int height)
    {
        byte[] output = new byte[input.length];
        int framesize = width * height;
        int i = 0;
        int k = 0;

        for(int x = width- 1; x >= 0; x--)
        {
            for (int y = 0; y < height; y++)
            {
                output[k++] = input[y * width + x];
            }
        }

        for(int x = width - 2; x >= 0; x -= 2)
        {
            for (int y = 0; y < height/2; y++)
            {
                i = width * y + framesize + x;
                output[k] = input[i];
                output[k + 1] = input[i + 1];
                k += 2;
            }
        }

        return output;
    }

    /**
     * Converts NV21 to I420 without rotation by copying the Y plane and splitting the chroma
     * pairs. If the Y plane alone does not fit in data, or any exception occurs, the input array
     * is returned unconverted.
     */
    private byte[] changeYUV420SP2P(byte[] data, int width, int height)
    {
        System.gc();
        byte[] yv12 = new byte[data.length];
        int framesize = width * height;
        int qFramesize = width * height/4;

        try
        {
            if( framesize <= data.length )
            {
                System.arraycopy(data, 0, yv12, 0, framesize);

                // i advances 2 per pair up to framesize/2, so there are framesize/4 iterations.
                // For example, a 4x4 frame has 16 Y bytes and 4 pairs, giving 4 U bytes and 4 V
                // bytes.
                for(int i = 0, k = 0; i < framesize/2; i += 2, k++)
                {
                    int x = framesize + i;
                    yv12[framesize + k] = data[x + 1];
                    yv12[framesize + qFramesize + k] = data[x];
                }
            }
            else
            {
                return data;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return data;
        }

        return yv12;
    }

    /**
     * Turns the frame 180 degrees by reversing the Y plane and reversing the order of the chroma
     * pairs, and outputs I420.
     */
    private byte[] rotate180YUV420SP2P(byte[] input, int width, int height)
    {
        byte[] output = new byte[input.length];
        int framesize = width * height;
        int qFramesize = width * height/4;
        int i = 0;
        int k = 0;

        for (i = 0; i < framesize; i++)
        {
            output[k++] = input[framesize - i - 1];
        }

        // The walk starts at the last chroma byte, the U of the last pair. Stepping back 2 each
        // time sends input[i] to the U plane and input[i-1] to the V plane.
        for(i = framesize * 3/2 - 1 ; i >= framesize; i -= 2)
        {
            output[k] = input[i];
            output[k + qFramesize] = input[i-1];
            k++;
        }

        return output;
    }

    /**
     * Turns the frame 180 degrees and keeps NV21 layout. The pairs are reversed, but inside each
     * pair V still comes before U.
     */
    private byte[] rotate180NV21(byte[] input, int width, int height)
    {
        byte[] output = new byte[input.length];
        int framesize = width * height;
        int i = 0;
        int k = 0;

        for (i = 0; i < framesize; i++)
        {
            output[k++] = input[framesize - i - 1];
        }

        for(i = framesize * 3/2 - 1 ; i >= framesize; i -= 2) {
            output[k++] = input[i - 1];
            output[k++] = input[i];
        }
        Log.e("EEEEEE", "666666666666666666");
        return output;
    }

    /**
     * Copies the Y plane and swaps the two bytes of every chroma pair, so V,U becomes U,V (NV21 to
     * NV12) without moving any pixel.
     */
    private byte[] changeNV21ToNV12(byte[] data, int width, int height)
    {
        byte[] yv12 = new byte[data.length];
        int framesize = width * height;

        System.arraycopy(data, 0, yv12, 0, framesize);

        for(int i = 0, k = 0; i < framesize/2; i += 2, k += 2)
        {
            int x = framesize + i;
            yv12[framesize + k] = data[x + 1];
            yv12[framesize + k + 1] = data[x];
        }

        return yv12;
    }

    /**
     * Turns the frame 180 like rotate180NV21, but writes U before V in each pair, so the output is
     * NV12.
     */
    private byte[] rotate180NV21ToNV12(byte[] input, int width, int height)
    {
        byte[] output = new byte[input.length];
        int framesize = width * height;
        int i = 0;
        int k = 0;

        for (i = 0; i < framesize; i++)
        {
            output[k++] = input[framesize - i -1];
        }

        for(i = framesize * 3/2 - 1 ; i >= framesize; i -= 2)
        {
            output[k++] = input[i];
            output[k++] = input[i-1];
        }

        return output;
    }

    /**
     * YV12 stores the V plane before the U plane. These copies place U right after Y and then V,
     * which is the I420 order. Both arrays need at least width*height*3/2 bytes.
     */
    private void swapYV12toI420(byte[] yv12bytes, byte[] i420bytes, int width, int height)
    {
        System.arraycopy(yv12bytes, 0, i420bytes, 0, width * height);
        System.arraycopy(yv12bytes, width * height + (width * height / 4), i420bytes, width * height, (width * height / 4));
        System.arraycopy(yv12bytes, width * height, i420bytes, width * height + (width * height / 4), (width * height / 4));
    }

    private void swapYV12toNV12(byte[] nv21bytes, byte[] i420bytes, int width, int height)
    {
        System.arraycopy(i420bytes, 0, nv21bytes, 0, width * height);
        for (int i = 0; i < width * height / 2; i++)
        {
            i420bytes[i * 2 + width * height] = nv21bytes[width * height + width * height / 4 + i];
            i420bytes[i * 2 + width * height + 1] = nv21bytes[width * height + i];
        }
    }

    // Returns the first encoder that supports the given MIME type, or null.
    static private MediaCodecInfo selectCodec(String mimeType)
    {
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++)
        {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            // Decoders are skipped, so only encoders are considered. The order of MediaCodecList
            // decides which encoder wins when several support the type.
            if (!codecInfo.isEncoder())
            {
                continue;
            }
            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++)
            {
                if (types[j].equalsIgnoreCase(mimeType))
                {
                    return codecInfo;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first color format in the codec's own list that isRecognizedFormat accepts, so
     * the codec's order decides between planar and semi-planar. Returns 0 when neither is listed.
     */
    static private int selectColorFormat(MediaCodecInfo codecInfo, String mimeType)
    {
        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mimeType);
        for (int i = 0; i < capabilities.colorFormats.length; i++)
        {
            int colorFormat = capabilities.colorFormats[i];
            if (isRecognizedFormat(colorFormat))
            {
                return colorFormat;
            }
        }
        Log.d("SelectColorFormat", "couldn't find a good color format for " + codecInfo.getName() + " / " + mimeType);
        return 0;

    }

    /**
     * Accepts only YUV420 semi-planar and planar, the two layouts that the getAdapter converters
     * can produce.
     */
    static private boolean  isRecognizedFormat(int colorFormat)
    {
        switch (colorFormat)
        {
            // these are the formats we know how to handle
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
                return true;
            default:
                return false;
        }
    }
}
