/*
 * Mutable chat message passed through ChatCommom and Serializable, so it can travel in intents or
 * bundles; isPublic, comeMeg, showTime and readed all start false.
 */
package com.prirozo.conference.domain;

import java.io.Serializable;

/**
 * 文字聊天消息，uid 为 0 时是公聊
 */
public class MessageBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized messages readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private int uid;
	private String username;
	private String message;
	/**
	 * The date is kept as text; StringUtil.dateToStr and strToDate convert it with a pattern the
	 * caller gives.
	 */
	private String date;
	private boolean isPublic;
	private boolean comeMeg;
	private boolean showTime;
	private boolean readed;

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

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public boolean isPublic() {
		return isPublic;
	}

	public void setPublic(boolean isPublic) {
		this.isPublic = isPublic;
	}

	public boolean isComeMeg() {
		return comeMeg;
	}

	public void setComeMeg(boolean comeMeg) {
		this.comeMeg = comeMeg;
	}

	public boolean isShowTime() {
		return showTime;
	}

	public void setShowTime(boolean showTime) {
		this.showTime = showTime;
	}

	public boolean isReaded() {
		return readed;
	}

	public void setReaded(boolean readed) {
		this.readed = readed;
	}
}
