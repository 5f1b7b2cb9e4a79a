/*
 * Holds the values of a request that changes a user's account details: a ticket, a previous and a
 * new mobile number, a password entered twice, an email, a school, a security question and answer,
 * and a name, sex and city, plus an array of extra key pairs. The constructor sets every value at
 * once, and each can later be read or replaced through its getter and setter. Nothing here checks
 * the values, so nulls, empty strings and a password that differs from its confirmation all pass
 * through unchanged. toString joins every field, both password values included, into one bracketed
 * line.
 */
package com.galdezo.sjgj.model.request.entity;

import com.galdezo.sjgj.model.KeyPair;

import java.util.Arrays;

public class UserInfoModifyRequest {
	private String Ticket;
	/**
	 * Old_MobileNumber and MobileNumber are separate fields, so one request can carry the number
	 * before and after the change; neither is compared with the other here.
	 */
	private String Old_MobileNumber;
	private String MobileNumber;
	private String PassWord;
	/**
	 * ConfirmPassword is only stored; nothing in this class checks it against PassWord.
	 */
	private String ConfirmPassword;
	private String Email;
	private String School;
	private String PromptProblem;
	private String ProblemAnswer;
	private String PersonName;
	private String PersonSex;
	private String PersonCity;
	/**
	 * BodyEx holds the caller's array itself, not a copy, so later changes to that array show up
	 * in this request and in toString.
	 */
	private KeyPair[] BodyEx;
	
	/**
	 * Takes the thirteen values in the order the fields are declared and assigns each one
	 * directly, with no validation.
	 */
	public UserInfoModifyRequest(String ticket, String old_MobileNumber,
			String mobileNumber, String passWord, String confirmPassword,
			String email, String school, String promptProblem,
			String problemAnswer, String personName, String personSex,
			String personCity, KeyPair[] bodyEx) {
		super();
		Ticket = ticket;
		Old_MobileNumber = old_MobileNumber;
		MobileNumber = mobileNumber;
		PassWord = passWord;
		ConfirmPassword = confirmPassword;
		Email = email;
		School = school;
		PromptProblem = promptProblem;
		ProblemAnswer = problemAnswer;
		PersonName = personName;
		PersonSex = personSex;
		PersonCity = personCity;
		BodyEx = bodyEx;
	}
	
	public String getTicket() {
		return Ticket;
	}
	public String getOld_MobileNumber() {
		return Old_MobileNumber;
	}
	public String getMobileNumber() {
		return MobileNumber;
	}
	public String getPassWord() {
		return PassWord;
	}
	public String getConfirmPassword() {
		return ConfirmPassword;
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
	public String getPersonName() {
		return PersonName;
	}
	public String getPersonSex() {
		return PersonSex;
	}
	public String getPersonCity() {
		return PersonCity;
	}
	public KeyPair[] getBodyEx() {
		return BodyEx;
	}
	public void setTicket(String ticket) {
		Ticket = ticket;
	}
	public void setOld_MobileNumber(String old_MobileNumber) {
		Old_MobileNumber = old_MobileNumber;
	}
	public void setMobileNumber(String mobileNumber) {
		MobileNumber = mobileNumber;
	}
	public void setPassWord(String passWord) {
		PassWord = passWord;
	}
	public void setConfirmPassword(String confirmPassword) {
		ConfirmPassword = confirmPassword;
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
	
	public String getProblemAnswer() {
		return ProblemAnswer;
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
	public void setBodyEx(KeyPair[] bodyEx) {
		BodyEx = bodyEx;
	}

	/**
	 * Arrays.toString prints each KeyPair through its own toString, and prints null when BodyEx is
	 * null; a null String field also shows as null.
	 */
	@Override
	public String toString() {
		return "UserInfoModifyRequest [Ticket=" + Ticket
				+ ", Old_MobileNumber=" + Old_MobileNumber + ", MobileNumber="
				+ MobileNumber + ", PassWord=" + PassWord
				+ ", ConfirmPassword=" + ConfirmPassword + ", Email=" + Email
				+ ", School=" + School + ", PromptProblem=" + PromptProblem
				+ ", ProblemAnswer=" + ProblemAnswer + ", PersonName="
				+ PersonName + ", PersonSex=" + PersonSex + ", PersonCity="
				+ PersonCity + ", BodyEx=" + Arrays.toString(BodyEx) + "]";
	}
	
}
