/*
 * Extends Response with one boolean success flag, false until set, and a toString that prints only
 * that flag and none of the inherited fields.
 */
package com.galdezo.sjgj.model.response;

public class UserInfoModifyResponse extends Response{
	private boolean IsSuccess;

	public boolean isIsSuccess() {
		return IsSuccess;
	}

	public void setIsSuccess(boolean isSuccess) {
		IsSuccess = isSuccess;
	}

	@Override
	public String toString() {
		return "UserInfoModifyResponse [IsSuccess=" + IsSuccess + "]";
	}
	
}
