/*
 * Extends Response with the details of one item: a title, content text, a business time string and
 * a list of image entries, each exposed through plain getters and setters.
 */
package com.galdezo.sjgj.model.response;

import com.galdezo.sjgj.model.response.entity.ImagesList;

import java.util.ArrayList;
import java.util.Arrays;

/***
 * 掌门秘笈的详情
 */
public class CheatsInfoResponse extends Response {
	private String InformationTitle;
	private String Content;
	private String BusinessTime;
	private ArrayList<ImagesList> ImagesList;

	public String getInformationTitle() {
		return InformationTitle;
	}

	public String getContent() {
		return Content;
	}

	public String getBusinessTime() {
		return BusinessTime;
	}

	public void setInformationTitle(String informationTitle) {
		InformationTitle = informationTitle;
	}

	public void setContent(String content) {
		Content = content;
	}

	public void setBusinessTime(String businessTime) {
		BusinessTime = businessTime;
	}

	public ArrayList<ImagesList> getImagesList() {
		return ImagesList;
	}

	public void setImagesList(ArrayList<ImagesList> imagesList) {
		ImagesList = imagesList;
	}

	/**
	 * Builds its text from the list's own toString, the three strings, and the inherited protected
	 * BodyEx printed through Arrays.toString; ErrorMessage is left out.
	 */
	@Override
	public String toString() {
		return "CheatsInfoResponse [ImagesList=" + ImagesList
				+ ", InformationTitle=" + InformationTitle + ", Content="
				+ Content + ", BusinessTime=" + BusinessTime + ", BodyEx="
				+ Arrays.toString(BodyEx) + "]";
	}
	
}
