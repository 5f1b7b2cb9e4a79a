/*
 * Extends Response with a list of problem entries; toString relies on ArrayList's toString, which
 * prints each entry, or null when the list is unset.
 */
package com.galdezo.sjgj.model.response;

import com.galdezo.sjgj.model.response.entity.ProblemList;

import java.util.ArrayList;

public class ProblemListResponse extends Response{

	private ArrayList<ProblemList> ProblemList;

	public ArrayList<ProblemList> getProblemList() {
		return ProblemList;
	}

	public void setProblemList(ArrayList<ProblemList> problemList) {
		ProblemList = problemList;
	}

	@Override
	public String toString() {
		return "ProblemListResponse [ProblemList=" + ProblemList + "]";
	}
	
}
