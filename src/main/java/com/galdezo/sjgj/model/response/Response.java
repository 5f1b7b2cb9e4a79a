/*
 * Base for the response classes, holding an extra key-pair array and an error message. Both fields
 * are protected, so subclasses such as CheatsInfoResponse read BodyEx directly.
 */
package com.galdezo.sjgj.model.response;

import com.galdezo.sjgj.model.KeyPair;

public class Response {

	protected KeyPair[] BodyEx;
	protected String ErrorMessage;
	public KeyPair[] getBodyEx() {
		return BodyEx;
	}
	public String getErrorMessage() {
		return ErrorMessage;
	}
	public void setBodyEx(KeyPair[] bodyEx) {
		BodyEx = bodyEx;
	}
	public void setErrorMessage(String errorMessage) {
		ErrorMessage = errorMessage;
	}
	

}
