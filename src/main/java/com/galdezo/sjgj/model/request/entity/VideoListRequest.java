/*
 * Holds the ticket, date, type and count values of a request for a list of videos, plus an extra
 * key-pair array. Every value, the count included, is kept as a String, so nothing here parses or
 * range-checks it.
 */
package com.galdezo.sjgj.model.request.entity;

import com.galdezo.sjgj.model.KeyPair;

/**
 * There is no toString override here, so printing an instance gives Object's default class name
 * and hash code.
 */
public class VideoListRequest {

	private String Ticket;
	private String GetDate;
	private String GetType;
	private String GetCount;
	private KeyPair[] BodyEx;
	public VideoListRequest(String ticket, String getDate, String getType,
			String getCount, KeyPair[] bodyEx) {
		super();
		Ticket = ticket;
		GetDate = getDate;
		GetType = getType;
		GetCount = getCount;
		BodyEx = bodyEx;
	}
	public String getTicket() {
		return Ticket;
	}
	public String getGetDate() {
		return GetDate;
	}
	public String getGetType() {
		return GetType;
	}
	public String getGetCount() {
		return GetCount;
	}
	public KeyPair[] getBodyEx() {
		return BodyEx;
	}
	public void setTicket(String ticket) {
		Ticket = ticket;
	}
	public void setGetDate(String getDate) {
		GetDate = getDate;
	}
	public void setGetType(String getType) {
		GetType = getType;
	}
	public void setGetCount(String getCount) {
		GetCount = getCount;
	}
	public void setBodyEx(KeyPair[] bodyEx) {
		BodyEx = bodyEx;
	}
	
	
}
