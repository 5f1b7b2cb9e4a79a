/*
 * Holds the book list query: ticket, a time marker, a fetch type and a count, with extension key
 * pairs. All of these are strings, so the count travels as text such as "20" rather than as a
 * number.
 */
package com.galdezo.sjgj.model.request.entity;

import com.galdezo.sjgj.model.KeyPair;

import java.util.Arrays;

public class BookListRequest {
	private String Ticket;// 票据
	private String GetDate;// 时间标识
	private String GetType;// 获取类型
	private String GetCount;// 更新的数量
	private KeyPair[] BodyEx;

	public BookListRequest(String Ticket, String GetDate, String GetType,
			String GetCount, KeyPair[] BodyEx) {
		this.Ticket = Ticket;
		this.GetDate = GetDate;
		this.GetType = GetType;
		this.GetCount = GetCount;
		// Stored by reference, and no field is checked, so nulls pass through unchanged.
		this.BodyEx = BodyEx;
	}

	public String getTicket() {
		return Ticket;
	}

	public String getGetDate() {
		return GetDate;
	}

	public String getGetType() {
		return GetType;
	}

	public String getGetCount() {
		return GetCount;
	}

	public KeyPair[] getBodyEx() {
		return BodyEx;
	}

	public void setTicket(String Ticket) {
		this.Ticket = Ticket;
	}

	public void setGetDate(String GetDate) {
		this.GetDate = GetDate;
	}

	public void setGetType(String GetType) {
		this.GetType = GetType;
	}

	public void setGetCount(String GetCount) {
		this.GetCount = GetCount;
	}

	public void setBodyEx(KeyPair[] BodyEx) {
		this.BodyEx = BodyEx;
	}

	@Override
	public String toString() {
		// With GetCount "20" and BodyEx null, the text ends ", GetCount=20, BodyEx=null]".
		return "BookListRequest [Ticket=" + Ticket + ", GetDate=" + GetDate
				+ ", GetType=" + GetType + ", GetCount=" + GetCount
				+ ", BodyEx=" + Arrays.toString(BodyEx) + "]";
	}

}
