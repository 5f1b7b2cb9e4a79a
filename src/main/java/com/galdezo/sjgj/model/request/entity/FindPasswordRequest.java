/*
 * Holds the password recovery body: login name, mail address and extension key pairs.
 */
package com.galdezo.sjgj.model.request.entity;

import com.galdezo.sjgj.model.KeyPair;

import java.util.Arrays;

/**
 * 找回密码字段属性
 */
public class FindPasswordRequest {
	private String LoginName;//登录名
	private String Mail;//邮箱
	private KeyPair[] BodyEx;//扩展字段键值对
	
	public FindPasswordRequest(String LoginName, String Mail,KeyPair[] BodyEx) {
		this.LoginName = LoginName;
		this.Mail = Mail;
		this.BodyEx = BodyEx;
	}

	public String getLoginName() {
		return LoginName;
	}

	/**
	 * Lowercase parameters let these setters skip the this. prefix, while the constructor needs it
	 * because its parameters match the field names.
	 */
	public void setLoginName(String loginName) {
		LoginName = loginName;
	}

	public String getMail() {
		return Mail;
	}

	public void setMail(String mail) {
		Mail = mail;
	}

	public KeyPair[] getBodyEx() {
		return BodyEx;
	}

	public void setBodyEx(KeyPair[] bodyEx) {
		BodyEx = bodyEx;
	}

	@Override
	public String toString() {
		// BodyEx goes through Arrays.toString so its entries print.
		return "FindPasswordRequest [LoginName=" + LoginName + ", Mail="
				+ Mail + ", BodyEx=" + Arrays.toString(BodyEx) + "]";
	}

	
}
