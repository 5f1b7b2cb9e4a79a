/*
 * Holds the request for the question list, identified by phone number and device ID plus extension
 * key pairs, and it carries no ticket.
 */
package com.galdezo.sjgj.model.request.entity;

import com.galdezo.sjgj.model.KeyPair;

import java.util.Arrays;

/**
 * 获取问题列表字段属性
 */
public class ProblemListRequest {
	private String MobileNumber;//手机号
	private String IMEI;//设备id
	private KeyPair[] BodyEx;//扩展字段键值对
	
	public ProblemListRequest(String MobileNumber, String IMEI,KeyPair[] BodyEx) {
		this.MobileNumber = MobileNumber;
		this.IMEI = IMEI;
		// Both strings and the array are stored as passed, without checks.
		this.BodyEx = BodyEx;
	}

	public String getMobileNumber() {
		return MobileNumber;
	}

	public String getIMEI() {
		return IMEI;
	}

	public KeyPair[] getBodyEx() {
		return BodyEx;
	}

	public void setMobileNumber(String mobileNumber) {
		MobileNumber = mobileNumber;
	}

	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}

	public void setBodyEx(KeyPair[] bodyEx) {
		BodyEx = bodyEx;
	}

	@Override
	public String toString() {
		// Prints MobileNumber, IMEI and BodyEx in declaration order.
		return "ProblemListRequest [MobileNumber=" + MobileNumber + ", IMEI="
				+ IMEI + ", BodyEx=" + Arrays.toString(BodyEx) + "]";
	}

	
}
