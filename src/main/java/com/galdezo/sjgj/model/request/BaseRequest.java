/*
 * Head and body are set only by the constructor; the body may be any object.
 */
package com.galdezo.sjgj.model.request;

//请求的报文：请求头和请求体
public class BaseRequest {

	private RequestHead Head;
	private Object Body;

	public BaseRequest(RequestHead head, Object body) {
		Head = head;
		Body = body;
	}

	public RequestHead getHead() {
		return Head;
	}

	public Object getBody() {
		return Body;
	}
}
