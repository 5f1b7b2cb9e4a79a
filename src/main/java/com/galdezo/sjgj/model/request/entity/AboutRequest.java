/*
 * Holds a ticket and extension key pairs for the about call, printable through toString.
 */
package com.galdezo.sjgj.model.request.entity;

import com.galdezo.sjgj.model.KeyPair;

import java.util.Arrays;

// 调用关于的请求对象
public class AboutRequest {

	private String Ticket;// 票据
	private KeyPair[] BodyEx;

	public AboutRequest(String Ticket, KeyPair[] BodyEx) {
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
		// Arrays.toString prints a null BodyEx as null and an empty one as [], so the output shows
		// which case was sent.
		return "AboutRequest [Ticket=" + Ticket + ", BodyEx="
				+ Arrays.toString(BodyEx) + "]";
	}

}
