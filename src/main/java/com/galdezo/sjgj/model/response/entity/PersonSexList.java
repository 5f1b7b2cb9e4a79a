/*
 * Serializable pair of a sex option's id and display name, both Strings that stay null until they
 * are set.
 */
package com.galdezo.sjgj.model.response.entity;

import java.io.Serializable;

public class PersonSexList implements Serializable {
	
	private String PersonSexId;
	private String PersonSexName;
	public String getPersonSexId() {
		return PersonSexId;
	}
	public String getPersonSexName() {
		return PersonSexName;
	}
	public void setPersonSexId(String personSexId) {
		PersonSexId = personSexId;
	}
	public void setPersonSexName(String personSexName) {
		PersonSexName = personSexName;
	}
	@Override
	public String toString() {
		// Prints both fields under the PersonSexList label.
		return "PersonSexList [PersonSexId=" + PersonSexId + ", PersonSexName=" + PersonSexName + "]";
	}

}
