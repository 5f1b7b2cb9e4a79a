/*
 * Wraps one call as a function ID, an integer request mark and a BaseRequest body, all set through
 * the single constructor and changeable afterwards through setters.
 */
package com.galdezo.sjgj.model.request;

//整个请求的对象
public class Request {
	private String functionId;//功能ID
	private int requestMark;//请求标识
	/**
	 * Stored as given, with no null check, so a request can carry no body.
	 */
	private BaseRequest request;//请求内容

	public Request(String functionId, int requestMark, BaseRequest request) {
		this.functionId = functionId;
		this.requestMark = requestMark;
		this.request = request;
	}
	
	public String getFunctionId() {
		return this.functionId;
	}

	public int getRequestMark() {
		return this.requestMark;
	}
	
	public void setFunctionId(String functionId) {
		this.functionId = functionId;
	}

	public void setRequestMark(int requestMark) {
		this.requestMark = requestMark;
	}
	
	public BaseRequest getRequest() {
		return request;
	}

	public void setRequest(BaseRequest request) {
		this.request = request;
	}

}
