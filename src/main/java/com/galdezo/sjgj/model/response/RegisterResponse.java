/*
 * Extends Response with one boolean success flag, false until it is set.
 */
package com.galdezo.sjgj.model.response;

public class RegisterResponse extends Response{

	private boolean IsSuccess;

	public boolean isIsSuccess() {
		return IsSuccess;
	}

	public void setIsSuccess(boolean isSuccess) {
		IsSuccess = isSuccess;
	}
	
}
