/*
 * Adds to Response one String flag telling whether a booking succeeded, kept as text rather than
 * as a boolean.
 */
package com.galdezo.sjgj.model.response;

/***
 * @Description:   预定查看
 */
public class BookCheckout extends Response{

	/**是否预定成功**/
	private String IsSuccess;

	public String getIsSuccess() {
		return IsSuccess;
	}

	public void setIsSuccess(String isSuccess) {
		IsSuccess = isSuccess;
	}
}
