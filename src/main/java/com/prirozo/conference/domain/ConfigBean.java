/*
 * Carries what is needed to join one conference as a single Serializable object. It holds the
 * user's domain and user id, conference data such as cluster, name, password, flag, times, site,
 * token and host key, the user's name, role, privilege and area, and an error code and message.
 * Fields are grouped by the prefixes m_userID_, confInfo_ and userInfo_, and each has a plain
 * getter and setter. The one exception is the user name, which is written only through
 * setUserName; that method fills both userName and userInfo_m_btUserName, and
 * getUserInfo_m_strUserName reads the second.
 */
package com.prirozo.conference.domain;

import java.io.Serializable;

public class ConfigBean implements Serializable {
	/**
	 * Because this id is fixed, Java serialization does not reject a stream written before fields
	 * were added or removed; fields that are new to the stream read back as their defaults.
	 */
	private static final long serialVersionUID = 1L;
	private String m_webExtendData;
	
	//userId
	private int m_userID_dwDomainID;
	/**
	 * Held as a long; getUserInfo_m_ImUserId hands it out as text.
	 */
	private long m_userID_dwUserID;
	
	private String m_confID;
	private String confInfo_m_clusterID;
	private String confInfo_m_confName;
	private String confInfo_m_confPassword;
	/**
	 * Uses the same numbering as ConferenceBean's INSTANT, FIXED and REPEATED constants, but holds
	 * it as an int instead of a String.
	 */
	private int confInfo_m_confFlag; //1:Instant conference; 2:Fixed conference; 3: Repeated conference.
	private int confInfo_m_numberAttendee=0;
	private long confInfo_m_startTime=0;
	private long confInfo_m_durationTime=0;
	private int confInfo_m_serviceType;
	private String confInfo_m_confArea; 
	private int confInfo_m_confSiteID=0;
	
	private String confInfo_m_token;//公共url、token参数
	
	private String confInfo_m_hostKey;//会议主持人密码
	private String confInfo_m_chairName;
	
	//userInfo
	private String userInfo_m_btUserName;
	private String userInfo_m_dwRole;
	private int userInfo_m_dwReserved = 0;
	private int userInfo_m_dwStatus = 0;
	private long userInfo_m_dwPrivilege;
	private String userInfo_m_keyWord;
	private int userInfo_m_securityFlag;
	private String userInfo_m_userArea;
	
	private String controllers;//会议管理功能
	private String joinFlag;//设置用户入会状态
	
	private String courseNum;
	private String userName;
	
	/**
	 * Both error fields start as "" so that a bean with no error returns empty strings, not null,
	 * from getErrorMessage and getErrorCode.
	 */
	private String errorMessage="";
	private String errorCode="";
	
	/**
	 * Printed by toString and otherwise only stored and read back through its getter and setter.
	 */
	private int m_IntergrateValue;

	public String getCourseNum() {
		return courseNum;
	}

	public void setCourseNum(String courseNum) {
		this.courseNum = courseNum;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * userName and userInfo_m_btUserName are written only here and both start as null, so
	 * getUserName and getUserInfo_m_strUserName always return the same value.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
		this.userInfo_m_btUserName = userName;
	}

	public String getM_webExtendData() {
		return m_webExtendData;
	}

	public void setM_webExtendData(String m_webExtendData) {
		this.m_webExtendData = m_webExtendData;
	}

	public String getM_confID() {
		return m_confID;
	}

	public String getConfInfo_m_clusterID() {
		return confInfo_m_clusterID;
	}

	public String getConfInfo_m_confName() {
		return confInfo_m_confName;
	}

	public String getConfInfo_m_confPassword() {
		return confInfo_m_confPassword;
	}

	public int getConfInfo_m_confFlag() {
		return confInfo_m_confFlag;
	}

	public int getConfInfo_m_numberAttendee() {
		return confInfo_m_numberAttendee;
	}

	public long getConfInfo_m_startTime() {
		return confInfo_m_startTime;
	}

	public long getConfInfo_m_durationTime() {
		return confInfo_m_durationTime;
	}

	public int getConfInfo_m_serviceType() {
		return confInfo_m_serviceType;
	}

	public String getConfInfo_m_confArea() {
		return confInfo_m_confArea;
	}

	public int getConfInfo_m_confSiteID() {
		return confInfo_m_confSiteID;
	}

	public String getUserInfo_m_strUserName() {
		return userInfo_m_btUserName;
	}

	public String getUserInfo_m_dwRole() {
		return userInfo_m_dwRole;
	}
	
	/**
	 * 取的是用户 id
	 */
	public  String getUserInfo_m_ImUserId() {
		// Turns the numeric user id into decimal text: 12345 gives "12345", and a bean whose id
		// was never set gives "0".
		return m_userID_dwUserID + "";
	}

	public long getUserInfo_m_dwPrivilege() {
		return userInfo_m_dwPrivilege;
	}

	public String getUserInfo_m_userArea() {
		return userInfo_m_userArea;
	}

	public int getUserInfo_m_dwStatus() {
		return userInfo_m_dwStatus;
	}

	public int getUserInfo_m_dwReserved() {
		return userInfo_m_dwReserved;
	}

	public String getControllers() {
		return controllers;
	}

	public String getJoinFlag() {
		return joinFlag;
	}
	

	public int getM_userID_dwDomainID() {
		return m_userID_dwDomainID;
	}

	public long getM_userID_dwUserID() {
		return m_userID_dwUserID;
	}

	public int getUserInfo_m_securityFlag() {
		return userInfo_m_securityFlag;
	}

	public void setUserInfo_m_securityFlag(int userInfo_m_securityFlag) {
		this.userInfo_m_securityFlag = userInfo_m_securityFlag;
	}

	public String getUserInfo_m_keyWord() {
		return userInfo_m_keyWord;
	}

	public void setUserInfo_m_keyWord(String userInfo_m_keyWord) {
		this.userInfo_m_keyWord = userInfo_m_keyWord;
	}

	public void setM_userID_dwDomainID(int m_userID_dwDomainID) {
		this.m_userID_dwDomainID = m_userID_dwDomainID;
	}

	public void setM_userID_dwUserID(long m_userID_dwUserID) {
		this.m_userID_dwUserID = m_userID_dwUserID;
	}

	public void setM_confID(String m_confID) {
		this.m_confID = m_confID;
	}

	public void setConfInfo_m_clusterID(String confInfo_m_clusterID) {
		this.confInfo_m_clusterID = confInfo_m_clusterID;
	}

	public void setConfInfo_m_confName(String confInfo_m_confName) {
		this.confInfo_m_confName = confInfo_m_confName;
	}

	public void setConfInfo_m_confPassword(String confInfo_m_confPassword) {
		this.confInfo_m_confPassword = confInfo_m_confPassword;
	}

	public void setConfInfo_m_confFlag(int confInfo_m_confFlag) {
		this.confInfo_m_confFlag = confInfo_m_confFlag;
	}

	public void setConfInfo_m_numberAttendee(int confInfo_m_numberAttendee) {
		this.confInfo_m_numberAttendee = confInfo_m_numberAttendee;
	}

	public void setConfInfo_m_startTime(long confInfo_m_startTime) {
		this.confInfo_m_startTime = confInfo_m_startTime;
	}

	public void setConfInfo_m_durationTime(long confInfo_m_durationTime) {
		this.confInfo_m_durationTime = confInfo_m_durationTime;
	}

	public void setConfInfo_m_serviceType(int confInfo_m_serviceType) {
		this.confInfo_m_serviceType = confInfo_m_serviceType;
	}

	public void setConfInfo_m_confArea(String confInfo_m_confArea) {
		this.confInfo_m_confArea = confInfo_m_confArea;
	}

	public void setConfInfo_m_confSiteID(int confInfo_m_confSiteID) {
		this.confInfo_m_confSiteID = confInfo_m_confSiteID;
	}

	public void setUserInfo_m_dwRole(String userInfo_m_dwRole) {
		this.userInfo_m_dwRole = userInfo_m_dwRole;
	}

	public void setUserInfo_m_dwPrivilege(long userInfo_m_dwPrivilege) {
		this.userInfo_m_dwPrivilege = userInfo_m_dwPrivilege;
	}

	public void setUserInfo_m_userArea(String userInfo_m_userArea) {
		this.userInfo_m_userArea = userInfo_m_userArea;
	}

	public void setUserInfo_m_dwStatus(int userInfo_m_dwStatus) {
		this.userInfo_m_dwStatus = userInfo_m_dwStatus;
	}

	public void setUserInfo_m_dwReserved(int userInfo_m_dwReserved) {
		this.userInfo_m_dwReserved = userInfo_m_dwReserved;
	}

	public void setControllers(String controllers) {
		this.controllers = controllers;
	}

	public void setJoinFlag(String joinFlag) {
		this.joinFlag = joinFlag;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public int getM_IntergrateValue() {
		return m_IntergrateValue;
	}

	public void setM_IntergrateValue(int m_IntergrateValue) {
		this.m_IntergrateValue = m_IntergrateValue;
	}

	public String getConfInfo_m_hostKey() {
		return confInfo_m_hostKey;
	}

	public void setConfInfo_m_hostKey(String confInfo_m_hostKey) {
		this.confInfo_m_hostKey = confInfo_m_hostKey;
	}

	public String getConfInfo_m_token() {
		return confInfo_m_token;
	}

	public void setConfInfo_m_token(String confInfo_m_token) {
		this.confInfo_m_token = confInfo_m_token;
	}

	/**
	 * Prints a subset of the fields over eight lines. The user id appears twice, as
	 * m_userID_dwUserID and as userId, while names, passwords, token and host key are left out.
	 */
	@Override
	public String toString() {
		return "confInfo_m_confFlag = " + getConfInfo_m_confFlag() 
				+"\n m_confID = "+ getM_confID()
				+"\n confInfo_m_confArea = "+ getConfInfo_m_confArea()
				+"\n confInfo_m_durationTime = "+ getConfInfo_m_durationTime()
				+"\n m_userID_dwUserID = "+ getM_userID_dwUserID()
				+"\n controllers = "+ getControllers()
				+"\n userId = "+ getM_userID_dwUserID()
				+"\n m_IntergrateValue = "+ m_IntergrateValue;
	}
	
	public void setConfInfo_m_chairName(String confInfo_m_chairName) {
		this.confInfo_m_chairName = confInfo_m_chairName;
	}
	public String getConfInfo_m_chairName() {
		return confInfo_m_chairName;
	}
	 
}
