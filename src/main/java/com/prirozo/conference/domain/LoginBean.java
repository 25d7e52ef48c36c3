/*
 * Mutable login record that Config reads to build join parameters; Config.validateUser fills a
 * zero uid on success from a shared counter, giving 1, 2, 3 in order.
 */
package com.prirozo.conference.domain;

import java.io.Serializable;

/**
 * 入会登录信息：用户名、会议号、会议密码；uid 为 0 表示未登录
 */
public class LoginBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int uid;
	private String username;
	private String confId;
	private String confPwd;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getConfId() {
		return confId;
	}

	public void setConfId(String confId) {
		this.confId = confId;
	}

	public String getConfPwd() {
		return confPwd;
	}

	public void setConfPwd(String confPwd) {
		this.confPwd = confPwd;
	}
}
