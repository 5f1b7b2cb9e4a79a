/*
 * One city's id and name as strings. It is Serializable, so it can be stored in a Bundle or Intent
 * as a Serializable extra.
 */
package com.galdezo.sjgj.model.response.entity;

import java.io.Serializable;

public class CityList implements Serializable {

	private String CityId;
	private String CityName;

	public String getCityId() {
		return CityId;
	}

	public void setCityId(String cityId) {
		CityId = cityId;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}
}
