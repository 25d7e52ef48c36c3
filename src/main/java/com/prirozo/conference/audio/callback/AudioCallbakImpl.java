/*
 * Forwards audio events to the shared AudioCommon obtained from CommonFactory, but only while
 * CallbackManager.IS_LEAVED is false, so events that arrive after the flag is set are dropped. The
 * active-speaker event is not forwarded at all.
 */
package com.prirozo.conference.audio.callback;

import com.prirozo.conference.audio.AudioCommon;
import com.prirozo.conference.callback.CallbackManager;
import com.prirozo.conference.common.CommonFactory;

public class AudioCallbakImpl implements AudioCallback {
	/**
	 * Fetched once when this object is constructed, so a later change to the factory's instance is
	 * not seen here.
	 */
	private AudioCommon audioCommon = CommonFactory.getInstance()
			.getAudioCommon();
	
	
	@Override
	public void onOpenAudioConfirm(boolean result) {
		if ( !CallbackManager.IS_LEAVED ){
			audioCommon.onOpenAudioConfirm(result);
		}
	}

	@Override
	public void onUpdateDeviceStatus(int userID, boolean enabled,
			boolean state) {
		if ( !CallbackManager.IS_LEAVED ){
			audioCommon.onUpdateDeviceStatus(userID, enabled, state);
		}
	}

	@Override
	public void onSyncVoipCodec(int iAudioCodec) {
		if ( !CallbackManager.IS_LEAVED ){
			audioCommon.onSyncVoipCodec(iAudioCodec);
		}
	}

	@Override
	public void onAudioParamChanged(int acs, int w, int sr, int ch) {
		if ( !CallbackManager.IS_LEAVED ){
			audioCommon.onAudioParamChanged(acs, w, sr, ch);
		}
	}
	
	@Override
	public void onLocalPcmData(byte[] data, int nSize) {
		if ( !CallbackManager.IS_LEAVED ){
			audioCommon.onLocalPcmData(data, nSize);
		}
	}

	@Override
	public void onMaxVoice(int iSpeakMaxVoice) {
		if ( !CallbackManager.IS_LEAVED ){
			// The mask clears the low 8 bits before forwarding, e.g. 0x1234 becomes 0x1200.
			audioCommon.onMaxVoice(0xFFFFFF00 & iSpeakMaxVoice);
		}
	}

	/**
	 * Empty body: active-speaker events are discarded whatever the value of IS_LEAVED.
	 */
	@Override
	public void onActiveSpeaker(int numOfUserID, boolean bRed, boolean bInterScreen) {
	}

}
