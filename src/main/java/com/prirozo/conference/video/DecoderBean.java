/*
 * Per-channel decoder state for remote video. The channel id and state come from the constructor.
 * The AvcHardDecoder and the surface HandlerThread with its Handler are attached later through
 * setters and stay null until then.
 */
package com.prirozo.conference.video;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 功能描述：一路远端视频的解码状态：通道号、解码状态(-2 关闭, -1 就绪, 1 已出图)、硬解码器及其绘制线程
 */
public class DecoderBean {
	private int channelId;
	private int decState;
	private AvcHardDecoder mCodec;
	/**
	 * The Handler and its thread are stored as a pair, the same pair VideoCommon.addSurfaceHanlder
	 * takes for each channel.
	 */
	private Handler surfaceHandler;
	private HandlerThread surfaceThread;

	public DecoderBean(int channelId, int decState) {
		this.channelId = channelId;
		this.decState = decState;
	}

	public int getDecState() {
		return decState;
	}

	public void setDecState(int decState) {
		this.decState = decState;
	}

	public AvcHardDecoder getmCodec() {
		return mCodec;
	}

	public void setmCodec(AvcHardDecoder mCodec) {
		this.mCodec = mCodec;
	}

	public Handler getSurfaceHandler() {
		return surfaceHandler;
	}

	public void setSurfaceHandler(Handler surfaceHandler) {
		this.surfaceHandler = surfaceHandler;
	}

	public HandlerThread getSurfaceThread() {
		return surfaceThread;
	}

	public void setSurfaceThread(HandlerThread surfaceThread) {
		this.surfaceThread = surfaceThread;
	}
}
