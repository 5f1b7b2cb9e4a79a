/*
 * Extends Response with the outcome of a login: a boolean flag, a login type, a ticket and a user
 * name.
 */
package com.galdezo.sjgj.model.response;

public class LoginResponse extends Response{


    private boolean IsLogin;
    private String LoginType;
    private String Ticket;
	private String UserName;
	
	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	/**
	 * The getter is named isIsLogin because the field is IsLogin; the flag is false until it is
	 * set.
	 */
	public boolean isIsLogin() {
        return IsLogin;
    }

    public String getLoginType() {
        return LoginType;
    }

    public String getTicket() {
        return Ticket;
    }

    public void setIsLogin(boolean isLogin) {
        IsLogin = isLogin;
    }

    public void setLoginType(String loginType) {
        LoginType = loginType;
    }

    public void setTicket(String ticket) {
        Ticket = ticket;
    }

}
