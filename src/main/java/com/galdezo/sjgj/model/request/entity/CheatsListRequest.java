/*
 * Holds the list query for these items: ticket, time marker, fetch type, count and extension key
 * pairs, all strings except the array. It has the same fields as BookListRequest but no toString,
 * so printing it gives Object's default class-and-hash text.
 */
package com.galdezo.sjgj.model.request.entity;

import com.galdezo.sjgj.model.KeyPair;

public class CheatsListRequest {
	private String Ticket;// 票据
	private String GetDate;// 时间标识
	private String GetType;// 获取类型
	private String GetCount;// 更新的数据数量
	private KeyPair[] BodyEx;

	public CheatsListRequest(String Ticket, String GetDate, String GetType,
			String GetCount, KeyPair[] BodyEx) {
		this.Ticket = Ticket;
		this.GetDate = GetDate;
		this.GetType = GetType;
		this.GetCount = GetCount;
		// Arguments are stored as given, with no checks and no copying of the array.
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

}
