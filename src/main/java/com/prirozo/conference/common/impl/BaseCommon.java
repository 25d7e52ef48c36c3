/*
 * Base for module implementations; it holds the Handler a screen registers, and subclasses post
 * results through the protected field.
 */
package com.prirozo.conference.common.impl;

import android.os.Handler;

/**
 * 功能描述：各模块的基类，保存界面设置的Handler，结果通过它发送给界面
 */
public class BaseCommon {
	protected Handler handler;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public Handler getHandler() {
		return handler;
	}
}
