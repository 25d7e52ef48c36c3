/*
 * Callback contract for audio events: permission to open audio, per-user device status, codec
 * sync, audio parameter changes, local PCM data, maximum volume and the active speaker;
 * implementations receive these notifications.
 */
package com.prirozo.conference.audio.callback;

public interface AudioCallback {
	/**
	 * 当前打开音频命令是否已经有权限执行
	 */
	public void onOpenAudioConfirm(boolean result);

	/**
	 * 更新音频设备状态
	 */
	public void onUpdateDeviceStatus(int userID, boolean enabled, boolean state);

	/**
	 * 音频编码方式
	 */
	public void onSyncVoipCodec(int iAudioCodec);

	/**
	 * 音频参数发生改变
	 */
	public void onAudioParamChanged(int acs, int w, int sr, int ch);

	/**
	 * 获取本地音频数据
	 */
	public void onLocalPcmData(byte[] data, int nSize);
	
	/**
	 * 最大音量
	 */
	public void onMaxVoice(int iSpeakMaxVoice);
	
	/**
	 * 当前说话人
	 */
	public void onActiveSpeaker(int numOfUserID, boolean bRed, boolean bInterScreen);
}
