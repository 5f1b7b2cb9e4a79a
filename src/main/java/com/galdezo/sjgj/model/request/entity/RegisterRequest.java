/*
 * Holds the registration body: phone number, password and its confirmation, device ID, email,
 * school, a question with its answer, a city and extension key pairs. Everything is set in one
 * ten-argument constructor, nine strings followed by the array, and each field also has its own
 * getter and setter.
 */
package com.galdezo.sjgj.model.request.entity;

import com.galdezo.sjgj.model.KeyPair;

import java.util.Arrays;

/**
 * 注册字段属性
 */
public class RegisterRequest {
	private String MobileNumber;//手机号
	private String PassWord;//密码
	private String ConfirmPassword;//确认密码
	private String IMEI;//设备id
	private String Email;//邮箱
	private String School;//学校
	private String PromptProblem;//问题名称
	private String Answers;//问题答案
	private String PersonCity;//城市
	private KeyPair[] BodyEx;//扩展字段键值对
	
	/**
	 * Argument order is MobileNumber, PassWord, ConfirmPassword, IMEI, Email, School,
	 * PromptProblem, Answers, PersonCity, BodyEx, and because the first nine are all strings, a
	 * swap still compiles. PassWord and ConfirmPassword are stored separately and are not compared
	 * here.
	 */
	public RegisterRequest(String MobileNumber, String PassWord,
			String ConfirmPassword, String IMEI, String Email,
			String School, String PromptProblem, String Answers,String PersonCity,
			KeyPair[] BodyEx) {
		this.MobileNumber = MobileNumber;
		this.PassWord = PassWord;
		this.ConfirmPassword = ConfirmPassword;
		this.IMEI = IMEI;
		this.Email = Email;
		this.School = School;
		this.PromptProblem = PromptProblem;
		this.Answers = Answers;
		this.PersonCity = PersonCity;
		this.BodyEx = BodyEx;
	}

	/**
	 * PersonCity's accessors come first in the class, but it is still the ninth constructor
	 * argument.
	 */
	public String getPersonCity() {
		return PersonCity;
	}

	public void setPersonCity(String personCity) {
		PersonCity = personCity;
	}

	public String getMobileNumber() {
		return MobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		MobileNumber = mobileNumber;
	}

	public String getPassWord() {
		return PassWord;
	}

	public void setPassWord(String passWord) {
		PassWord = passWord;
	}

	public String getConfirmPassword() {
		return ConfirmPassword;
	}

	public void setConfirmPassword(String confirmPassword) {
		ConfirmPassword = confirmPassword;
	}

	public String getIMEI() {
		return IMEI;
	}

	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getSchool() {
		return School;
	}

	public void setSchool(String school) {
		School = school;
	}

	public String getPromptProblem() {
		return PromptProblem;
	}

	public void setPromptProblem(String promptProblem) {
		PromptProblem = promptProblem;
	}

	public String getAnswers() {
		return Answers;
	}

	public void setAnswers(String answers) {
		Answers = answers;
	}

	public KeyPair[] getBodyEx() {
		return BodyEx;
	}

	public void setBodyEx(KeyPair[] bodyEx) {
		BodyEx = bodyEx;
	}

	@Override
	public String toString() {
		// Builds the text from MobileNumber through Answers and then BodyEx, so PersonCity does
		// not appear, and PassWord and ConfirmPassword are printed as given.
		return "RegisterRequest [MobileNumber=" + MobileNumber + ", PassWord="
				+ PassWord + ", ConfirmPassword=" + ConfirmPassword + ", IMEI="
				+ IMEI + ", Email=" + Email + ", School=" + School
				+ ", PromptProblem=" + PromptProblem + ", Answers=" + Answers
				+ ", BodyEx=" + Arrays.toString(BodyEx) + "]";
	}

	
}
