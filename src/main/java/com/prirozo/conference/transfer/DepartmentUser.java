/*
 * Mutable organisation-user record filled field by field through setters; userName and phone also
 * have getters, and each field is null until its setter runs.
 */
package com.prirozo.conference.transfer;

/**
 * 组织机构中的用户
 */
public class DepartmentUser {
	private String userId;
	private String userName;
	private String realName;
	private String nickName;
	private String email;
	private String level;
	/**
	 * The phone is kept as a String, so leading zeros and a plus sign survive.
	 */
	private String phone;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
