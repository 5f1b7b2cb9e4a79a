/*
 * Serializable pair of a problem's id and title. Its fields use lower-case names with setters that
 * qualify them through this, unlike the capitalised fields of the other entity classes.
 */
package com.galdezo.sjgj.model.response.entity;

import java.io.Serializable;

public class ProblemList implements Serializable {
	private String problemId;
	private String problemTitle;
	public String getProblemId() {
		return problemId;
	}
	public String getProblemTitle() {
		return problemTitle;
	}
	public void setProblemId(String problemId) {
		this.problemId = problemId;
	}
	public void setProblemTitle(String problemTitle) {
		this.problemTitle = problemTitle;
	}
	@Override
	public String toString() {
		return "ProblemList [problemId=" + problemId + ", problemTitle=" + problemTitle + "]";
	}
	
	
}
