/*
 * Holds one callback object for each of nine feature interfaces, each built with its default
 * implementation when a manager is constructed and readable or replaceable through a getter and
 * setter pair. Two public static flags sit beside them and are shared process-wide rather than per
 * instance, so any code can read or change them without holding a manager.
 */
package com.prirozo.conference.callback;

import com.prirozo.conference.audio.callback.AudioCallback;
import com.prirozo.conference.audio.callback.AudioCallbakImpl;
import com.prirozo.conference.chat.callback.ChatCallback;
import com.prirozo.conference.chat.callback.ChatCallbackImpl;
import com.prirozo.conference.confctrl.callback.ConfCallback;
import com.prirozo.conference.confctrl.callback.ConfCallbackImpl;
import com.prirozo.conference.confmanage.callback.ConfManageCallback;
import com.prirozo.conference.confmanage.callback.ConfManageCallbakImpl;
import com.prirozo.conference.file.callback.FileCallback;
import com.prirozo.conference.file.callback.FileCallbackImpl;
import com.prirozo.conference.im.callback.ImCallback;
import com.prirozo.conference.im.callback.ImCallbackImpl;
import com.prirozo.conference.shareDoc.callback.DSCallback;
import com.prirozo.conference.shareDoc.callback.DSCallbackImpl;
import com.prirozo.conference.shareDt.callback.ShareDtCallback;
import com.prirozo.conference.shareDt.callback.ShareDtCallbackImpl;
import com.prirozo.conference.video.callback.VideoCallback;
import com.prirozo.conference.video.callback.VideoCallbackImpl;

public class CallbackManager {
	/**
	 * Starts true; ChatCallbackImpl ignores every incoming chat while it is true, so chat is
	 * delivered only after other code sets it to false.
	 */
	public static boolean IS_LEAVED = true;
	/**
	 * Starts false; being static, a value written here is seen through every CallbackManager
	 * instance and by any class that reads it directly.
	 */
	public static boolean IS_RECORDING = false;
	
	private AudioCallback audioCallback;
	private ConfManageCallback confManageCallback;
	private ConfCallback confCallback;
	private ChatCallback chatCallback;              //文字聊天
	private ShareDtCallback sdCallback;
	private DSCallback dsCallback;
	private VideoCallback videoCallback;
	private FileCallback fileCallback;
	private ImCallback imCallback;
	
	public CallbackManager(){
		init();
		
	}
	/**
	 * Called from the constructor so each getter returns a non-null default until a setter
	 * replaces it; passing null to a setter makes the matching getter return null afterwards.
	 */
	private void init(){
		confCallback=new ConfCallbackImpl();
		chatCallback=new ChatCallbackImpl();
		sdCallback=new ShareDtCallbackImpl();
		dsCallback=new DSCallbackImpl();
		audioCallback=new AudioCallbakImpl();
		videoCallback=new VideoCallbackImpl();
		fileCallback=new FileCallbackImpl();
		confManageCallback =new ConfManageCallbakImpl();
		imCallback = new ImCallbackImpl();
	}
	public ConfManageCallback getConfManageCallback() {
		return confManageCallback;
	}
	/**
	 * Replacing a callback affects only this manager instance; code that already fetched the
	 * previous object keeps using it.
	 */
	public void setConfManageCallback(ConfManageCallback confManageCallback) {
		this.confManageCallback = confManageCallback;
	}
	public VideoCallback getVideoCallback() {
		return videoCallback;
	}
	public void setVideoCallback(VideoCallback videoCallback) {
		this.videoCallback = videoCallback;
	}
	public AudioCallback getAudioCallback() {
		return audioCallback;
	}
	public void setAudioCallback(AudioCallback audioCallback) {
		this.audioCallback = audioCallback;
	}
	public ConfCallback getConfCallback() {
		return confCallback;
	}
	public void setConfCallback(ConfCallback confCallback) {
		this.confCallback = confCallback;
	}
	public ShareDtCallback getSdCallback() {
		return sdCallback;
	}
	public void setSdCallback(ShareDtCallback sdCallback) {
		this.sdCallback = sdCallback;
	}
	public ChatCallback getChatCallback() {
		return chatCallback;
	}
	public void setChatCallback(ChatCallback chatCallback) {
		this.chatCallback = chatCallback;
	}
	public DSCallback getDsCallback() {
		return dsCallback;
	}


	public void setDsCallback(DSCallback dsCallback) {
		this.dsCallback = dsCallback;
	}


	public FileCallback getFileCallback() {
		return fileCallback;
	}


	public void setFileCallback(FileCallback fileCallback) {
		this.fileCallback = fileCallback;
	}
	public ImCallback getImCallback() {
		return imCallback;
	}
	public void setImCallback(ImCallback imCallback) {
		this.imCallback = imCallback;
	}

	
	
}
