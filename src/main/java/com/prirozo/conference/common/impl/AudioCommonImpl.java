/*
 * Connects the conference's audio interface to the shared AudioService singleton. Outgoing calls
 * (engine create and destroy, start and stop of sending and receiving, per-user open and close,
 * speaker volume) are forwarded, and the service's int result is returned. Engine callbacks become
 * messages on the inherited handler, or are passed on to the user common from CommonFactory. The
 * static flags are shared by every instance: createVoe and stopSend clear isMICOn and startSend
 * sets it. didStartSend is set by startSend and never cleared here, so it stays true once sending
 * has begun.
 */
package com.prirozo.conference.common.impl;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.prirozo.conference.audio.AudioCommon;
import com.prirozo.conference.audio.AudioService;
import com.prirozo.conference.common.CommonFactory;

public class AudioCommonImpl extends BaseCommon implements AudioCommon {
    private AudioService audioService;
    /**
     * Static, so isRecording reports the same state for every instance; only createVoe, startSend
     * and stopSend write isMICOn in this class.
     */
    public static boolean isMICOn, isPCopenMic;

    public static boolean isClickUsed = true;
    /**
     * Per-instance, unlike the static flags; changed only through setMICWork.
     */
    private boolean isMICWork = false;

    public static boolean didStartSend = false;

    public AudioCommonImpl() {
        if (audioService == null) {
            audioService = AudioService.getInstance();
        }
    }

    public boolean isRecording() {
        return isMICOn;
    }

    public boolean isMICWork() {
        return isMICWork;
    }

    /**
     * Can post two messages. A notice goes out only on a real change, then MIC_ENABLE or
     * MIC_DISABLE always follows. For example, two calls with true post MIC_ENABLE_NOTICE and
     * MIC_ENABLE, then only MIC_ENABLE.
     */
    public void setMICWork(boolean value) {
        Log.d("DrariTec", ">>>>>> setMICWork isMICWork = " + value);
        // Only report a state transition when the value actually changes
        if (isMICWork != value) {
            if(null != handler) {
                if (value)
                    handler.sendEmptyMessage(MIC_ENABLE_NOTICE);
                else
                    handler.sendEmptyMessage(MIC_DISABLE_NOTICE);
            }
        }
        // Assigned after the comparison, so the check above sees the old value.
        isMICWork = value;
        if(null != handler) {
            if (isMICWork) {
                handler.sendEmptyMessage(MIC_ENABLE);
            } else {
                handler.sendEmptyMessage(MIC_DISABLE);
            }
        }
    }

    @Override
    public void onOpenAudioConfirm(boolean isOpened) {
        Log.d("DrariTec", " ======> onOpenAudioConfirm state = " + isOpened);
        if(isOpened) {
            if(null != handler) {
                handler.sendEmptyMessage(MIC_ON);
            }
        } else {
            if(null != handler) {
                handler.sendEmptyMessage(MIC_OFF);
            }
        }
    }

    @Override
    public void onUpdateDeviceStatus(int userID, boolean enabled, boolean state) {
        CommonFactory.getInstance().getUserCommon().onChangeAudioState(userID, enabled, state);
    }

    public void onErrMsg(int errMsg) {
        // Only code 1 posts MIC_NOPERMISSION; any other error code is ignored.
        if (1 == errMsg) {
            if(null != handler) {
                handler.sendEmptyMessage(MIC_NOPERMISSION);
            }
        }
    }

    public void setVolume(int msg) {
        // The service's return code is discarded here.
        setSpeakerVolume(msg);
    }

    @Override
    public int createVoe(Context context) {
        // Cleared before the engine is created, so isRecording reads false until startSend is
        // called.
        isMICOn = false;
        Log.d("DrariTec.Audio",">>>>>AudioCommon.createVoe");
        return audioService.createVoe(context);
    }

    @Override
    public int destroyVoe() {
        Log.d("DrariTec.Audio",">>>>>AudioCommon.destroyVoe");
        return audioService.destroyVoe();
    }

    @Override
    public int startSend() {
        isMICOn = true;
        didStartSend = true;
        Log.d("DrariTec.Audio",">>>>>AudioCommon.startSend");
        return audioService.startSend(6);
    }

    @Override
    public int stopSend() {
        // Clears isMICOn but leaves didStartSend as it was.
        isMICOn = false;
        Log.d("DrariTec.Audio",">>>>>AudioCommon.stopSend");
        return audioService.stopSend();
    }

    @Override
    public int startReceive() {
        Log.d("DrariTec.Audio",">>>>>AudioCommon.startReceive");
        return audioService.startReceive();
    }

    @Override
    public int stopReceive() {
        Log.d("DrariTec.Audio",">>>>>AudioCommon.stopReceive");
        return audioService.stopReceive();
    }

    @Override
    public int setSpeakerVolume(int volume) {
        return audioService.setSpeakerVolume(volume);
    }

    @Override
    public int openAudio(int userID) {
        Log.d("DrariTec.Audio",">>>>>>openAudio: userId=" + userID);
        return audioService.openAudio(userID);
    }

    @Override
    public int closeAudio(int userID) {
        Log.d("DrariTec.Audio",">>>>>>closeAudio: userId=" + userID);
        return audioService.closeAudio(userID);
    }

    @Override
    public void subscribeLocalPCMData(boolean isSub) {
        Log.d("DrariTec.Audio",">>>>>>subscribeLocalPCMData: isSub=" + isSub);
        audioService.subscribeLocalPCMData(isSub);
    }

    @Override
    public void onLocalPcmData(byte[] pcmdata, int datalen) {
        Log.d("DrariTec.Audio",">>>>>>onLocalPcmData: length=" + datalen);
    }

    @Override
    public void onMaxVoice(int voiceCurrent) {
        if (handler!= null) {
            // Obtained from the handler, so the message already targets it; the level rides in
            // arg1.
            Message msg = handler.obtainMessage();
            msg.what = MAX_VOICE;
            msg.arg1 = voiceCurrent;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onActiveSpeaker(int userID, boolean isOpen, boolean isVideo) {
    }

	@Override
	public void onAudioParamChanged(int userID, int sampleRate, int bufferTime,
			int packetSize) {
	}
	
	@Override
	public void onSyncVoipCodec(int msg) {
	}
}
