/*
 * Extends Response with a boolean success flag and a ticket string; the flag is false until it is
 * set.
 */
package com.galdezo.sjgj.model.response;

public class LoginOfNewDeviceResponse extends Response{
    private boolean IsSuccess;

	private String Ticket;

	public boolean isIsSuccess() {
		return IsSuccess;
	}

	public void setIsSuccess(boolean isSuccess) {
		IsSuccess = isSuccess;
	}

	public String getTicket() {
		return Ticket;
	}

	public void setTicket(String ticket) {
		Ticket = ticket;
	}

}
