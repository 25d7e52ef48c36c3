/*
 * Phone contact row; pyname is filled later through setPyname and stays null until then, while the
 * other fields come only from the constructor.
 */
package com.prirozo.conference.domain;

/**
 * 手机通讯录联系人
 */
public class ContactBean {
	private String name;
	private String phoneNumber;
	private String email;
	private boolean selected;
	private String pyname;

	public ContactBean(String name, String phoneNumber, String email, boolean selected) {
		this.name = name;
		this.phoneNumber = phoneNumber;
		this.email = email;
		this.selected = selected;
	}

	public String getName() {
		return name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getEmail() {
		return email;
	}

	public String getPyname() {
		return pyname;
	}

	public void setPyname(String pyname) {
		this.pyname = pyname;
	}
}
