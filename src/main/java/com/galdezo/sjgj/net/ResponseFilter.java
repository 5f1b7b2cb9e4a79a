/*
 * Pairs a parsed BaseResponse with the function ID and mark of its request, so a listener can tell
 * which call a reply belongs to.
 */
package com.galdezo.sjgj.net;

import com.galdezo.sjgj.model.response.BaseResponse;
import com.galdezo.sjgj.model.response.ResponseHead;

public class ResponseFilter {
	
	private final String requestType;
	private final int requestMark;
	private final BaseResponse mResponse;
	/**
	 * Not set anywhere in NetworkConnection; holds whatever a caller stores with setData.
	 */
	private Object data;
	
	/**
	 * The response is not checked for null here; getHead and getBody delegate to it directly.
	 */
	public ResponseFilter(BaseResponse response, String requestType, int requestMark) {
		this.requestType = requestType;
		this.requestMark = requestMark;
		mResponse = response;
	}

	public ResponseHead getHead(){
		return mResponse.getHead();
	}
	
	public Object getBody(){
		return mResponse.getBody();
	}

	public String getRequestType() {
		return requestType;
	}

	public int getRequestMark() {
		return requestMark;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
	
	

}
