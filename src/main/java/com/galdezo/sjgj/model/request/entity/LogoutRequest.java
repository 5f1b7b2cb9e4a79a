/*
 * Holds the logout body, a ticket and extension key pairs, with a toString that lists both.
 */
package com.galdezo.sjgj.model.request.entity;

import com.galdezo.sjgj.model.KeyPair;

import java.util.Arrays;

public class LogoutRequest {

	private String Ticket;// 票据
	private KeyPair[] BodyEx;

	/**
	 * The array is stored by reference, and a null ticket or array is accepted and prints as null.
	 */
	public LogoutRequest(String Ticket, KeyPair[] BodyEx) {
		this.Ticket = Ticket;
		this.BodyEx = BodyEx;
	}

	public String getTicket() {
		return Ticket;
	}

	public KeyPair[] getBodyEx() {
		return BodyEx;
	}

	public void setTicket(String Ticket) {
		this.Ticket = Ticket;
	}

	public void setBodyEx(KeyPair[] BodyEx) {
		this.BodyEx = BodyEx;
	}

	@Override
	public String toString() {
		return "LogoutRequest [Ticket=" + Ticket + ", BodyEx="
				+ Arrays.toString(BodyEx) + "]";
	}
}
