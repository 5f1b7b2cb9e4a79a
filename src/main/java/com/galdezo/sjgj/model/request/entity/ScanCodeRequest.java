/*
 * Holds the scan request: ticket, the scanned code result as a string and extension key pairs.
 */
package com.galdezo.sjgj.model.request.entity;

import com.galdezo.sjgj.model.KeyPair;

import java.util.Arrays;

public class ScanCodeRequest {
	private String Ticket;// 票据
	private String TwoCode;// 扫描结果
	private KeyPair[] BodyEx;

	public ScanCodeRequest(String Ticket, String TwoCode, KeyPair[] BodyEx) {
		this.Ticket = Ticket;
		this.TwoCode = TwoCode;
		// The scan text is stored unchanged, with no parsing or length check here.
		this.BodyEx = BodyEx;
	}

	public String getTicket() {
		return Ticket;
	}

	public String getTwoCode() {
		return TwoCode;
	}

	public KeyPair[] getBodyEx() {
		return BodyEx;
	}

	public void setTicket(String Ticket) {
		this.Ticket = Ticket;
	}

	public void setTwoCode(String TwoCode) {
		this.TwoCode = TwoCode;
	}

	public void setBodyEx(KeyPair[] BodyEx) {
		this.BodyEx = BodyEx;
	}

	@Override
	public String toString() {
		// An empty BodyEx shows as [] at the end of the text.
		return "ScanCodeRequest [Ticket=" + Ticket + ", TwoCode=" + TwoCode
				+ ", BodyEx=" + Arrays.toString(BodyEx) + "]";
	}

}
