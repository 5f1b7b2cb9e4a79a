/*
 * Plain mutable bean: a head whose ErrorCode was never set reads as 0, and its message as null.
 */
package com.galdezo.sjgj.model.response;

/**
 * The head of every reply. ErrorCode 0 is success.
 */
public class ResponseHead {

	private int ErrorCode;
	private String ErrorMessage;

	public int getErrorCode() {
		return ErrorCode;
	}

	public void setErrorCode(int errorCode) {
		ErrorCode = errorCode;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		ErrorMessage = errorMessage;
	}
}
