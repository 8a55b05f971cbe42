/*
 * Carries five account strings, each filled by its own setter; as a Serializable value it can be
 * written and read back whole through Java object streams.
 */
package com.mobile.common.vo;

import java.io.Serializable;

/**
 * The logged-in cloud account's user info.
 */
public class AccountManagerEntity implements Serializable {
	/**
	 * Fixed at 1, so Java serialization accepts streams written by any build of this class that
	 * kept the same value.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String username;
	private String mail;
	private String phoneNum;
	private String country;

	public void setId(String id) {
		this.id = id;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setCountry(String country) {
		this.country = country;
	}
}
