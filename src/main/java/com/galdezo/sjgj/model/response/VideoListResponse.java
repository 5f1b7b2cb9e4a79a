/*
 * Pairs a BodyEx key-pair array with a list of VideoDetailList entries. Unlike VideoInfoResponse,
 * it declares its own BodyEx field instead of extending Response.
 */
package com.galdezo.sjgj.model.response;

import com.galdezo.sjgj.model.KeyPair;
import com.galdezo.sjgj.model.response.entity.VideoDetailList;

import java.util.ArrayList;

public class VideoListResponse {

	private KeyPair[] BodyEx;
	private ArrayList<VideoDetailList> VideoDetailList;

	public KeyPair[] getBodyEx() {
		return BodyEx;
	}

	public void setBodyEx(KeyPair[] bodyEx) {
		BodyEx = bodyEx;
	}

	public ArrayList<VideoDetailList> getVidoDetailList() {
		return VideoDetailList;
	}

	/**
	 * Keeps the caller's list itself rather than a copy.
	 */
	public void setVidoDetailList(ArrayList<VideoDetailList> vidoDetailList) {
		VideoDetailList = vidoDetailList;
	}

	

}
