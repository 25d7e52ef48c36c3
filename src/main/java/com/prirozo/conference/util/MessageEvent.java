/*
 * Mutable event object with display settings (show flag, text, font size, name and colour), user,
 * channel and speaker ids, a type code, connection status and layout values. Every field is read
 * and written only through its own getter and setter. No method validates values or links one
 * field to another, so callers must set every field they rely on before handing the event on.
 */
package com.prirozo.conference.util;

/**
 * 事件
 */

public class MessageEvent {
	/**
	 * Without an initializer, bShow starts false, the same as the explicitly initialized booleans
	 * below.
	 */
	private boolean bShow;
	private boolean bAS = false;
	private String strText;
	/**
	 * fontSize and fontColor are long, so values above the int range fit; both start at zero when
	 * unset.
	 */
	private long fontSize;
	private String fontName;
	private long fontColor;
	private int userID;
	private int channelID;
	private int type = 0;
	/**
	 * Without an initializer, curSpeakerId starts at zero, as do userID and channelID.
	 */
	private int curSpeakerId;
	private boolean isFrist = false;
	/**
	 * loopNum is a plain counter field; nothing here increments it, so only setLoopNum changes it.
	 */
	private int loopNum = 0;
	private boolean isSocketConnect = false;
	private int layType = 0;
	/**
	 * localChannelID is separate from channelID, and setting one never updates the other.
	 */
	private int localChannelID = 0;
	public int getCurSpeakerId() {
		return curSpeakerId;
	}
	public void setCurSpeakerId(int curSpeakerId) {
		this.curSpeakerId = curSpeakerId;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public boolean isbAS() {
		return bAS;
	}
	public void setbAS(boolean bAS) {
		this.bAS = bAS;
	}
	public boolean isbShow() {
		return bShow;
	}
	public void setbShow(boolean bShow) {
		this.bShow = bShow;
	}
	public String getStrText() {
		return strText;
	}
	public void setStrText(String strText) {
		this.strText = strText;
	}
	public long getFontSize() {
		return fontSize;
	}
	public void setFontSize(long fontSize) {
		this.fontSize = fontSize;
	}
	public String getFontName() {
		return fontName;
	}
	public void setFontName(String fontName) {
		this.fontName = fontName;
	}
	public long getFontColor() {
		return fontColor;
	}
	public void setFontColor(long fontColor) {
		this.fontColor = fontColor;
	}
	public int getUserID() {
		return userID;
	}
	public void setUserID(int userID) {
		this.userID = userID;
	}
	public int getChannelID() {
		return channelID;
	}
	public void setChannelID(int channelID) {
		this.channelID = channelID;
	}
	public boolean isFrist() {
		return isFrist;
	}
	public void setFrist(boolean isFrist) {
		this.isFrist = isFrist;
	}
	public int getLoopNum() {
		return loopNum;
	}
	public void setLoopNum(int loopNum) {
		this.loopNum = loopNum;
	}
	public boolean isSocketConnect() {
		return isSocketConnect;
	}
	public void setSocketConnect(boolean isSocketConnect) {
		this.isSocketConnect = isSocketConnect;
	}
	public int getLayType() {
		return layType;
	}
	public void setLayType(int layType) {
		this.layType = layType;
	}
	public int getLocalChannelID() {
		return localChannelID;
	}
	public void setLocalChannelID(int localChannelID) {
		this.localChannelID = localChannelID;
	}
}
