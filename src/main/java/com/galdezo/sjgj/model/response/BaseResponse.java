/*
 * Pairs a ResponseHead with a body typed as Object, so any value can sit in the body and callers
 * must cast it back to the type they expect.
 */
package com.galdezo.sjgj.model.response;

public class BaseResponse {

	private ResponseHead Head;
	private Object Body;
	public BaseResponse(ResponseHead head, Object body) {
		super();
		Head = head;
		Body = body;
	}
	public ResponseHead getHead() {
		return Head;
	}
	public Object getBody() {
		return Body;
	}
	public void setHead(ResponseHead head) {
		Head = head;
	}
	public void setBody(Object body) {
		Body = body;
	}

}
