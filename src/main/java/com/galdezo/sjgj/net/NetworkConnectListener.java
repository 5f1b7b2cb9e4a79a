/*
 * Receives request results, keyed by function ID and the request's mark.
 */
package com.galdezo.sjgj.net;

public interface NetworkConnectListener {

	public void onRequestSucceed(Object rspBody, String requestType, int requestMark);
	public void onRequestFailure(int code, String rspDesc, String requestType, int requestMark);

}
