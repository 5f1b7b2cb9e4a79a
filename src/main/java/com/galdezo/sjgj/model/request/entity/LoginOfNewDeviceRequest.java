/*
 * Holds the body for signing in from a new device: phone number, the chosen question's ID, device
 * ID, the answer and extension key pairs. It has no toString, so printing it shows Object's
 * default text.
 */
package com.galdezo.sjgj.model.request.entity;

import com.galdezo.sjgj.model.KeyPair;

/**
 * 新设备登录的请求对象
 */
public class LoginOfNewDeviceRequest {
	private String MobileNumber;//手机号
	private String ProblemId;//问题id
	private String IMEI;//设备id
	private String Answers;//答案
	private KeyPair[] BodyEx;//扩展字段键值对
	
	/**
	 * Argument order is MobileNumber, ProblemId, IMEI, Answers, and because all four are strings,
	 * a swap still compiles.
	 */
	public LoginOfNewDeviceRequest(String MobileNumber, String ProblemId, String IMEI,String Answers,KeyPair[] BodyEx) {
		this.MobileNumber = MobileNumber;
		this.ProblemId = ProblemId;
		this.IMEI = IMEI;
		this.Answers = Answers;
		this.BodyEx = BodyEx;
	}

	public String getMobileNumber() {
		return MobileNumber;
	}

	public String getIMEI() {
		return IMEI;
	}

	public String getAnswers() {
		return Answers;
	}

	public KeyPair[] getBodyEx() {
		return BodyEx;
	}

	public void setMobileNumber(String mobileNumber) {
		MobileNumber = mobileNumber;
	}

	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}

	public void setAnswers(String answers) {
		Answers = answers;
	}

	public void setBodyEx(KeyPair[] bodyEx) {
		BodyEx = bodyEx;
	}

	public String getProblemId() {
		return ProblemId;
	}

	public void setProblemId(String problemId) {
		ProblemId = problemId;
	}
	
}
