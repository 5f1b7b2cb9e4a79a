/*
 * Holds the request for the personal city list, keyed only by device ID plus extension key pairs,
 * and unlike the ticket-bearing bodies it carries no ticket.
 */
package com.galdezo.sjgj.model.request.entity;

import com.galdezo.sjgj.model.KeyPair;

import java.util.Arrays;

/**
 * 点击个人城市，加载列表
 */
public class PersonCityListRequest {
	private String IMEI;//设备id
	private KeyPair[] BodyEx;//扩展字段键值对
	
	public PersonCityListRequest(String IMEI,KeyPair[] BodyEx) {
		this.IMEI = IMEI;
		this.BodyEx = BodyEx;
	}

	public String getIMEI() {
		return IMEI;
	}

	public KeyPair[] getBodyEx() {
		return BodyEx;
	}

	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}

	public void setBodyEx(KeyPair[] bodyEx) {
		BodyEx = bodyEx;
	}

	@Override
	public String toString() {
		// A null BodyEx prints as null.
		return "PersonCityListRequest [IMEI=" + IMEI + ", BodyEx="
				+ Arrays.toString(BodyEx) + "]";
	}
	
}
