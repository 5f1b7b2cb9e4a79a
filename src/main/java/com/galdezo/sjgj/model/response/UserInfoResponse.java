/*
 * Extends Response with a user's details, where the chosen prompt problem, sex and city are each
 * kept as a String beside a list of entries of the matching kind. Every value is a plain field
 * with its own getter and setter. The class is Serializable, but because Response is not, Java
 * serialization writes only the fields declared here, and each list entry must itself be
 * serializable. toString prints the details and the three lists through ArrayList's toString.
 */
package com.galdezo.sjgj.model.response;

import com.galdezo.sjgj.model.response.entity.CityList;
import com.galdezo.sjgj.model.response.entity.PersonSexList;
import com.galdezo.sjgj.model.response.entity.ProblemList;

import java.io.Serializable;
import java.util.ArrayList;

public class UserInfoResponse extends Response implements Serializable{

	private String MobileNumber;
	private String Email;
	private String School;
	private ArrayList<ProblemList> ProblemList;
	private String PromptProblem;
	private String ProblemAnswer;
	private ArrayList<PersonSexList> PersonSexList;
	private String PersonName;
	private String PersonSex;
	private ArrayList<CityList> CityList;
	private String PersonCity;
	/**
	 * password is the only lowercase field, and its setter uses this.password because the
	 * parameter has the same name and would otherwise shadow the field.
	 */
	private String password;
	
	
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getMobileNumber() {
		return MobileNumber;
	}
	public String getEmail() {
		return Email;
	}
	public String getSchool() {
		return School;
	}
	public String getPromptProblem() {
		return PromptProblem;
	}
	public String getProblemAnswer() {
		return ProblemAnswer;
	}
	public String getPersonName() {
		return PersonName;
	}
	public String getPersonSex() {
		return PersonSex;
	}
	public String getPersonCity() {
		return PersonCity;
	}
	public void setMobileNumber(String mobileNumber) {
		MobileNumber = mobileNumber;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public void setSchool(String school) {
		School = school;
	}
	public void setPromptProblem(String promptProblem) {
		PromptProblem = promptProblem;
	}
	public void setProblemAnswer(String problemAnswer) {
		ProblemAnswer = problemAnswer;
	}
	public void setPersonName(String personName) {
		PersonName = personName;
	}
	public void setPersonSex(String personSex) {
		PersonSex = personSex;
	}
	public void setPersonCity(String personCity) {
		PersonCity = personCity;
	}
	public ArrayList<ProblemList> getProblemList() {
		return ProblemList;
	}
	public void setProblemList(ArrayList<ProblemList> problemList) {
		ProblemList = problemList;
	}
	public ArrayList<PersonSexList> getPersonSexList() {
		return PersonSexList;
	}
	public void setPersonSexList(ArrayList<PersonSexList> personSexList) {
		PersonSexList = personSexList;
	}
	public ArrayList<CityList> getCityList() {
		return CityList;
	}
	public void setCityList(ArrayList<CityList> cityList) {
		CityList = cityList;
	}
	/**
	 * Prints every field declared here except password; the inherited BodyEx and ErrorMessage are
	 * left out too.
	 */
	@Override
	public String toString() {
		return "UserInfoResponse [MobileNumber=" + MobileNumber + ", Email="
				+ Email + ", School=" + School + ", ProblemList="
				+ ProblemList + ", PromptProblem=" + PromptProblem
				+ ", ProblemAnswer=" + ProblemAnswer + ", PersonSexList="
				+ PersonSexList + ", PersonName=" + PersonName + ", PersonSex="
				+ PersonSex + ", CityList=" + CityList + ", PersonCity="
				+ PersonCity + "]";
	}
	
}
