/*
 * Extends Response with two lists carried in one reply, city entries and problem entries, each
 * read or replaced as a whole list reference.
 */
package com.galdezo.sjgj.model.response;

import com.galdezo.sjgj.model.response.entity.CityList;
import com.galdezo.sjgj.model.response.entity.ProblemList;

import java.util.ArrayList;

public class PersionCityListResponse extends Response{
	
	private ArrayList<CityList> PersonCityList;
	
	private ArrayList<ProblemList> ProblemList;

	public ArrayList<CityList> getPersonCityList() {
		return PersonCityList;
	}

	public void setPersonCityList(ArrayList<CityList> personCityList) {
		PersonCityList = personCityList;
	}

	public ArrayList<ProblemList> getProblemList() {
		return ProblemList;
	}

	public void setProblemList(ArrayList<ProblemList> problemList) {
		ProblemList = problemList;
	}

	/**
	 * ArrayList's toString prints each entry in turn, and a list that was never set prints as
	 * null.
	 */
	@Override
	public String toString() {
		return "PersionCityListResponse [PersonCityList=" + PersonCityList
				+ ", ProblemList=" + ProblemList + "]";
	}




	
}
