/*
 * Invitee record whose name, uid and email are set once in the constructor and only read
 * afterwards.
 */
package com.prirozo.conference.domain;

/**
 * 会议邀请人
 */
public class InviteeBean {
	private String name;
	private String uid;
	private String email;

	public InviteeBean(String name, String uid, String email) {
		this.name = name;
		this.uid = uid;
		this.email = email;
	}

	public String getName() {
		return name;
	}

	public String getUid() {
		return uid;
	}

	public String getEmail() {
		return email;
	}
}
