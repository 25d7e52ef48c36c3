/*
 * Gives one shared entry point to the native audio layer. getInstance creates the object on its
 * first call and returns that same object afterwards, and each method forwards straight to the
 * matching static AudioJni call and returns its result unchanged. The class holds no state besides
 * the instance and does not declare AudioCommon as an interface.
 */
package com.prirozo.conference.audio;

import android.content.Context;

import com.prirozo.conference.audio.jni.AudioJni;

public class AudioService {
    private static AudioService instance = null;

    private AudioService() {}

    public static AudioService getInstance() {
        if (instance == null) {
            instance = new AudioService();
        }
        return instance;
    }

    public int createVoe(Context context) {
        return AudioJni.createVoe(context);
    }

    public int destroyVoe() {
        return AudioJni.destroyVoe();
    }

    public int startSend() {
    	return AudioJni.startSend();
    }
    
    /**
     * Codec overload, routed to the separate native entry startSendByCodec instead of startSend.
     */
    public int startSend(int codec) {
    	return AudioJni.startSendByCodec(codec);
    }
    
    public int stopSend() {
    	return AudioJni.stopSend();
    }
    
    public int startReceive() {
    	return AudioJni.startReceive();
    }
    
    public int stopReceive() {
    	return AudioJni.stopReceive();
    }
    
    public int setSpeakerVolume(int position) {
    	return AudioJni.setSpeakerVolume(position);
    }
    
    public int openAudio(int userID) {
    	return AudioJni.openAudio(userID);
    }
    public int closeAudio(int userID) {
    	return AudioJni.closeAudio(userID);
    }

    /**
     *开关 是否订阅本地音频数据
     */
    public void subscribeLocalPCMData(boolean enable) {
        AudioJni.subscribeLocalPCMData (enable);
    }

}
