package com.galdezo.sjgj.model.request.entity;

import com.galdezo.sjgj.model.KeyPair;

/**
 * 请求登录的对象
 */
public class LoginRequest {
	/**
	 * There is no toString override, so printing this object shows Object's default form rather
	 * than the fields.
	 */
	private String MobileNumber;//手机号
	private String PassWord;//密码
	private String IMEI;//设备id
	private KeyPair[] BodyEx;//扩展字段键值对
	
	/**
	 * Stores MobileNumber, PassWord and IMEI as given, with no null or format checks; BodyEx is
	 * shared, not copied.
	 */
	public LoginRequest(String MobileNumber, String PassWord, String IMEI,KeyPair[] BodyEx) {
		this.MobileNumber = MobileNumber;
		this.PassWord = PassWord;
		this.IMEI = IMEI;
		this.BodyEx = BodyEx;
	}

	/**
	 * @return the mobileNumber
	 */
	public String getMobileNumber() {
		return MobileNumber;
	}

	/**
	 * @param mobileNumber the mobileNumber to set
	 */
	public void setMobileNumber(String mobileNumber) {
		MobileNumber = mobileNumber;
	}

	/**
	 * @return the passWord
	 */
	public String getPassWord() {
		return PassWord;
	}

	/**
	 * @param passWord the passWord to set
	 */
	public void setPassWord(String passWord) {
		PassWord = passWord;
	}

	/**
	 * @return the iMEI
	 */
	public String getIMEI() {
		return IMEI;
	}

	/**
	 * @param iMEI the iMEI to set
	 */
	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}

	/**
	 * @return the bodyEx
	 */
	public KeyPair[] getBodyEx() {
		return BodyEx;
	}

	/**
	 * @param bodyEx the bodyEx to set
	 */
	public void setBodyEx(KeyPair[] bodyEx) {
		BodyEx = bodyEx;
	}
}
