/*
 * Static native bindings to the audio engine: engine and channel setup and teardown, per-id audio
 * open and close, send and receive control, volume and local PCM subscription, all implemented in
 * the AndroidAdapter library.
 */
package com.prirozo.conference.audio.jni;

import android.content.Context;

/**
 * 音频相关JNI类
 * 
 */
public class AudioJni {
	/** 创建VOE和信道 **/
	public native static int createVoe(Context context);

	/** 销毁VOE和信道 **/
	public native static int destroyVoe();
	
	/** 打开音频 **/
	public native static int openAudio(int audioId);

	/** 关闭音频 **/
	public native static int closeAudio(int audioId);

	/** 开始发送音频 **/
	public native static int startSend();
	
	/** 开始发送音频(根据codec) **/
	public native static int startSendByCodec(int codec);

	/** 开始接收音频 **/
	public native static int startReceive();

	/** 停止发送音频 **/
	public native static int stopSend();

	/** 停止接收音频 **/
	public native static int stopReceive();
	
	/** 设置音量 **/
	public native static int setSpeakerVolume(int volume);
	
	/** 订阅本地PCM数据 **/
	public native static void subscribeLocalPCMData(boolean bSub);
	
	static {
		// Runs once when the class is first initialized, so the library is loaded before any
		// native method above can run; a load failure aborts class initialization.
		System.loadLibrary("AndroidAdapter");
	}
}
