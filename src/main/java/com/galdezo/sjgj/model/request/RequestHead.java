/*
 * Carries the device header sent with a request: phone number, device ID, client type and version,
 * screen size, service type and extension key pairs. It is filled either through the full
 * constructor or field by field after the no-argument constructor.
 */
package com.galdezo.sjgj.model.request;

import com.galdezo.sjgj.model.KeyPair;

//请求头的对象
public class RequestHead {

	private String Mobile;//手机号
	private String IMEI;//设备号
	private int ClientType;//客户端系统类型
	private String Version;//客户端版本
	private int ScreenWidth;//分辨率宽
	private int ScreenHeight;//分辨率高
	private int ServiceType;//服务类型
	/**
	 * The caller's array reference is kept, not copied, so later changes to that array show
	 * through getHeadEx.
	 */
	private KeyPair[] HeadEx;//扩展字段键值对

	public RequestHead(String Mobile,String IMEI,int ClientType,String Version,
			int ScreenWidth,int ScreenHeight,int ServiceType,KeyPair[] HeadEx) {
		this.Mobile = Mobile;
		this.IMEI = IMEI;
		this.ClientType = ClientType;
		this.Version = Version;
		this.ScreenWidth = ScreenWidth;
		this.ScreenHeight = ScreenHeight;
		this.ServiceType = ServiceType;
		this.HeadEx = HeadEx;
	}
	/**
	 * Leaves the strings and HeadEx null and the int fields at 0 until setters fill them.
	 */
	public RequestHead() {
		super();
	}
	public KeyPair[] getHeadEx() {
		return HeadEx;
	}
	/**
	 * The setter parameters are lowercase, so the capitalised field names need no this. prefix,
	 * because Java names are case-sensitive.
	 */
	public void setHeadEx(KeyPair[] headEx) {
		HeadEx = headEx;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public String getIMEI() {
		return IMEI;
	}
	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}
	public int getClientType() {
		return ClientType;
	}
	public void setClientType(int clientType) {
		ClientType = clientType;
	}
	public String getVersion() {
		return Version;
	}
	public void setVersion(String version) {
		Version = version;
	}
	public int getScreenWidth() {
		return ScreenWidth;
	}
	public void setScreenWidth(int screenWidth) {
		ScreenWidth = screenWidth;
	}
	public int getScreenHeight() {
		return ScreenHeight;
	}
	public void setScreenHeight(int screenHeight) {
		ScreenHeight = screenHeight;
	}
	public int getServiceType() {
		return ServiceType;
	}
	public void setServiceType(int serviceType) {
		ServiceType = serviceType;
	}

}
