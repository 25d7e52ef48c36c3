/*
 * Implements RtmpCommon by passing every call and its return value straight through to the
 * RtmpService instance fetched once in the constructor.
 */
package com.prirozo.conference.common.impl;

import com.prirozo.conference.rtmpPublisher.RtmpCommon;
import com.prirozo.conference.rtmpPublisher.RtmpService;

public class RtmpCommonImpl implements RtmpCommon {

	/**
	 * Set only in the constructor; every method uses it without a null check.
	 */
	private RtmpService rtmpService;

	public RtmpCommonImpl() {
		if (rtmpService == null)
			rtmpService = RtmpService.getInstance();
	}

	public int init() {
		return rtmpService.init();
	}

	public void uninit() {
		rtmpService.uninit();
	}

	public int startSend(String url) {
		return rtmpService.startSend(url);
	}

	public void stopSend() {
		rtmpService.stopSend();
	}

	public int getStatus() {
		return rtmpService.getStatus();
	}

}
