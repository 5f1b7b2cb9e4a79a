/*
 * Extends Response with one list of information entries, which the getter and setter read and
 * replace as a whole list reference.
 */
package com.galdezo.sjgj.model.response;

import com.galdezo.sjgj.model.response.entity.InformationList;

import java.util.ArrayList;

public class CheatsListResponse extends Response{
	private ArrayList<InformationList> InformationList;

	public ArrayList<InformationList> getInformationList() {
		return InformationList;
	}

	public void setInformationList(ArrayList<InformationList> informationList) {
		InformationList = informationList;
	}
	
	
}
