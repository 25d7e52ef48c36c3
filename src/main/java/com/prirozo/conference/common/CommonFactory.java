/*
 * Process-wide registry that creates each conference module implementation on its first request
 * and returns the same object afterwards. getInstance lazily builds the single factory, and each
 * getter checks its field under the factory lock, so callers on different threads share one
 * instance per module. Module state therefore lasts for the whole process. LogoActivity, for
 * example, starts the conference and conference-management SDKs once through it.
 */
package com.prirozo.conference.common;

import com.prirozo.conference.audio.AudioCommon;
import com.prirozo.conference.chat.ChatCommom;
import com.prirozo.conference.common.impl.AudioCommonImpl;
import com.prirozo.conference.common.impl.ChatCommomImpl;
import com.prirozo.conference.common.impl.ConfManageCommonImpl;
import com.prirozo.conference.common.impl.ConferenceCommonImpl;
import com.prirozo.conference.common.impl.DocCommonImpl;
import com.prirozo.conference.common.impl.FileCommonImpl;
import com.prirozo.conference.common.impl.ImCommonImpl;
import com.prirozo.conference.common.impl.ShareDtCommonImpl;
import com.prirozo.conference.common.impl.UserCommonImpl;
import com.prirozo.conference.common.impl.VideoCommonImpl;
import com.prirozo.conference.confctrl.ConferenceCommon;
import com.prirozo.conference.confctrl.UserCommon;
import com.prirozo.conference.confmanage.ConfManageCommon;
import com.prirozo.conference.file.FileCommon;
import com.prirozo.conference.im.ImCommon;
import com.prirozo.conference.shareDoc.DocCommon;
import com.prirozo.conference.shareDt.ShareDtCommon;
import com.prirozo.conference.video.VideoCommon;

/**
 * 功能描述：各模块实例的唯一入口，每个模块在第一次使用时创建
 */
public class CommonFactory {
	/**
	 * Created on the first getInstance call and never replaced.
	 */
	private static CommonFactory instance;

	private ConferenceCommon conferenceCommon;
	private UserCommon userCommon;
	private AudioCommon audioCommon;
	private VideoCommon videoCommon;
	private DocCommon docCommon;
	private FileCommon fileCommon;
	private ShareDtCommon sdCommon;
	private ChatCommom chatCommom;
	private ImCommon imCommon;
	private ConfManageCommon confManageCommon;

	private CommonFactory() {
	}

	/**
	 * Synchronized on the class, so two first callers cannot create two factories.
	 */
	public static synchronized CommonFactory getInstance() {
		if (instance == null) {
			instance = new CommonFactory();
		}
		return instance;
	}

	/**
	 * Instance getters lock the factory object, so all ten share one lock and each field is
	 * assigned at most once.
	 */
	public synchronized ConferenceCommon getConferenceCommon() {
		if (conferenceCommon == null) {
			conferenceCommon = new ConferenceCommonImpl();
		}
		return conferenceCommon;
	}

	public synchronized UserCommon getUserCommon() {
		if (userCommon == null) {
			userCommon = new UserCommonImpl();
		}
		return userCommon;
	}

	public synchronized AudioCommon getAudioCommon() {
		if (audioCommon == null) {
			audioCommon = new AudioCommonImpl();
		}
		return audioCommon;
	}

	public synchronized VideoCommon getVideoCommon() {
		if (videoCommon == null) {
			videoCommon = new VideoCommonImpl();
		}
		return videoCommon;
	}

	public synchronized DocCommon getDocCommon() {
		if (docCommon == null) {
			docCommon = new DocCommonImpl();
		}
		return docCommon;
	}

	public synchronized FileCommon getFileCommon() {
		if (fileCommon == null) {
			fileCommon = new FileCommonImpl();
		}
		return fileCommon;
	}

	public synchronized ShareDtCommon getSdCommon() {
		if (sdCommon == null) {
			sdCommon = new ShareDtCommonImpl();
		}
		return sdCommon;
	}

	public synchronized ChatCommom getChatCommom() {
		if (chatCommom == null) {
			chatCommom = new ChatCommomImpl();
		}
		return chatCommom;
	}

	public synchronized ImCommon getImCommon() {
		if (imCommon == null) {
			imCommon = new ImCommonImpl();
		}
		return imCommon;
	}

	/**
	 * LogoActivity calls initSDK on this module right after it starts the conference module.
	 */
	public synchronized ConfManageCommon getConfManageCommon() {
		if (confManageCommon == null) {
			confManageCommon = new ConfManageCommonImpl();
		}
		return confManageCommon;
	}
}
