/*
 * Carries a ticket and an array of extra key pairs for a request about user information. Both are
 * set by the constructor and can be swapped through the setters, and toString prints the array
 * element by element through Arrays.toString.
 */
package com.galdezo.sjgj.model.request.entity;

import com.galdezo.sjgj.model.KeyPair;

import java.util.Arrays;

public class UserInfoRequest {
	private String Ticket;
	private KeyPair[] BodyEx;
	public UserInfoRequest(String ticket, KeyPair[] bodyEx) {
		super();
		Ticket = ticket;
		BodyEx = bodyEx;
	}
	public String getTicket() {
		return Ticket;
	}

	public KeyPair[] getBodyEx() {
		return BodyEx;
	}

	public void setTicket(String ticket) {
		Ticket = ticket;
	}

	public void setBodyEx(KeyPair[] bodyEx) {
		BodyEx = bodyEx;
	}
	@Override
	public String toString() {
		return "UserInfoRequest [Ticket=" + Ticket + ", BodyEx="
				+ Arrays.toString(BodyEx) + "]";
	}
	
}
