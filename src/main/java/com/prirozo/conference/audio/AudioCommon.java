/*
 * Declares an audio module contract in three groups. The first is integer constants for microphone
 * UI states, audio codec identifiers and a voice ceiling. The second is control methods that
 * create and release the engine, start and stop sending and receiving, open or close one user's
 * audio, set speaker volume and toggle local PCM subscription. The third is void, on-prefixed
 * methods carrying device status, speaker, confirmation, parameter, codec and PCM data updates.
 * Each control method except subscribeLocalPCMData returns an int.
 */
package com.prirozo.conference.audio;

import android.content.Context;

public interface AudioCommon {
    /**
     * 音频部分ui回调状态
     */
    public static final int MIC_OFF = 0;
    public static final int MIC_ON = 1;
    /**
     * MIC_OFF and MIC_ON take 0 and 1, the enable, disable and notice states take 50 to 53, and
     * the permission state takes 101, so each microphone state has its own value.
     */
    public static final int MIC_DISABLE = 50;
    public static final int MIC_ENABLE = 51;
    public static final int MIC_ENABLE_NOTICE = 52;
    public static final int MIC_DISABLE_NOTICE = 53;
    public static final int MIC_NOPERMISSION = 101;
    
    public static final int AUDIO_CODEC_G729A    = 40;
    public static final int AUDIO_CODEC_RSWC_8K  = 41;
    public static final int AUDIO_CODEC_RSWC_16K20MS = 42;
    public static final int AUDIO_CODEC_RSWC_32K20MS = 44;
    public static final int AUDIO_CODEC_PCMA		   = 45;
    public static final int AUDIO_CODEC_PCMU		   = 46;

    public static final int MAX_VOICE        = 666;

    /**
     * 初始化音频模块
     */
    public int createVoe(Context context);
    
    /**
     * 释放音频模块
     */
    public int destroyVoe();
    
    /**
     * 本地主动开启音频发送
     */
    public int startSend();
    
    /**
     * 本地主动停止音频发送
     */
    public int stopSend();
    
    /**
     * 开始接收服务器转发的音频
     */
    public int startReceive();
    
    /**
     * 停止接收服务器转发的音频
     */
    public int stopReceive();

    /**
     * 关闭音频
     */
  	public int closeAudio(int userID);
  	
  	/**
  	 * 音量控制
  	 */
  	public int setSpeakerVolume(int position);
  	
  	
  	/**
     * 打开音频
     */
  	public int openAudio(int userID);

    /**
     *开关 是否订阅本地音频数据
     */
  	public void subscribeLocalPCMData(boolean enable);

    public void onUpdateDeviceStatus(int userID, boolean enabled, boolean state);

    public void onActiveSpeaker(int deviceType, boolean enabled, boolean available);

    public void onOpenAudioConfirm(boolean result);
    
    public void onAudioParamChanged(int gain, int pitch, int via_noise, int vad);

    public void onMaxVoice(int voice);

    public void onSyncVoipCodec(int codec);

    public void onLocalPcmData(byte[] pcmData, int len);

}
