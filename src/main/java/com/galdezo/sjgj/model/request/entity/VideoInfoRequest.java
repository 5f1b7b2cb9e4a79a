/*
 * Holds a ticket, a video id, a video type and extra key pairs for a request about one video; the
 * constructor stores all four as given, and each has its own setter.
 */
package com.galdezo.sjgj.model.request.entity;

import com.galdezo.sjgj.model.KeyPair;

import java.util.Arrays;

public class VideoInfoRequest {

	private String Ticket;
	private String VideoId;
	private String VideoType;
	private KeyPair[] BodyEx;
	public VideoInfoRequest(String ticket, String videoId, String videoType,
			KeyPair[] bodyEx) {
		super();
		Ticket = ticket;
		VideoId = videoId;
		VideoType = videoType;
		BodyEx = bodyEx;
	}
	public String getTicket() {
		return Ticket;
	}
	public void setTicket(String ticket) {
		Ticket = ticket;
	}
	public String getVideoId() {
		return VideoId;
	}
	public void setVideoId(String videoId) {
		VideoId = videoId;
	}
	public String getVideoType() {
		return VideoType;
	}
	public void setVideoType(String videoType) {
		VideoType = videoType;
	}
	public KeyPair[] getBodyEx() {
		return BodyEx;
	}
	public void setBodyEx(KeyPair[] bodyEx) {
		BodyEx = bodyEx;
	}
	/**
	 * Lists the fields in declaration order; the array goes through Arrays.toString, so its
	 * elements are printed rather than the array's identity hash.
	 */
	@Override
	public String toString() {
		return "VideoInfoRequest [Ticket=" + Ticket + ", VideoId=" + VideoId
				+ ", VideoType=" + VideoType + ", BodyEx="
				+ Arrays.toString(BodyEx) + "]";
	}
	
	
}
