/*
 * Holds the checkout body: ticket, service serial number, member card number and card password,
 * plus extension key pairs. All five values come through the constructor, and each has its own
 * getter and setter.
 */
package com.galdezo.sjgj.model.request.entity;

import com.galdezo.sjgj.model.KeyPair;

import java.util.Arrays;

/**
 * 结账BookCheckout
 */
public class BookCheckoutRequest {
	private String Ticket;// 票据
	private String SerialNumber;// 服务单号
	private String CardNumber;// 会员卡号
	private String PassWord;// 会员卡密码
	private KeyPair[] BodyEx;

	public BookCheckoutRequest(String Ticket, String SerialNumber,
			String CardNumber, String PassWord, KeyPair[] BodyEx) {
		this.Ticket = Ticket;
		this.SerialNumber = SerialNumber;
		this.CardNumber = CardNumber;
		this.PassWord = PassWord;
		// The array reference is kept as passed, so the caller still shares it.
		this.BodyEx = BodyEx;
	}

	public String getTicket() {
		return Ticket;
	}

	public String getSerialNumber() {
		return SerialNumber;
	}

	public String getCardNumber() {
		return CardNumber;
	}

	public String getPassWord() {
		return PassWord;
	}

	public KeyPair[] getBodyEx() {
		return BodyEx;
	}

	public void setTicket(String Ticket) {
		this.Ticket = Ticket;
	}

	public void setSerialNumber(String SerialNumber) {
		this.SerialNumber = SerialNumber;
	}

	public void setCardNumber(String CardNumber) {
		this.CardNumber = CardNumber;
	}

	public void setPassWord(String PassWord) {
		this.PassWord = PassWord;
	}

	public void setBodyEx(KeyPair[] BodyEx) {
		this.BodyEx = BodyEx;
	}

	@Override
	public String toString() {
		// Every field appears in the text, PassWord and CardNumber among them, and the label is
		// BookCheckout, without the Request suffix.
		return "BookCheckout [Ticket=" + Ticket + ", SerialNumber="
				+ SerialNumber + ", CardNumber=" + CardNumber + ", PassWord="
				+ PassWord + ", BodyEx=" + Arrays.toString(BodyEx) + "]";
	}

}
