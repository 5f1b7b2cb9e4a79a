/*
 * Holds a video list query: ticket, video source type, the book it belongs to, a time marker,
 * fetch type and count, plus extension key pairs. It has the book list fields plus VideoType and
 * BookId, and every value except the array is a string.
 */
package com.galdezo.sjgj.model.request.entity;

import com.galdezo.sjgj.model.KeyPair;

import java.util.Arrays;

/**
 * 加载视频数据的请求
 */
public class CommonVideoRequest {
	private String Ticket;// 票据
	private String VideoType;// 视频来源
	private String BookId;// 书ID
	private String GetDate;// 时间标识
	private String GetType;// 获取类型
	private String GetCount;// 更新的数量
	private KeyPair[] BodyEx;

	public CommonVideoRequest(String Ticket, String VideoType, String BookId,
			String GetDate, String GetType, String GetCount, KeyPair[] BodyEx) {
		this.Ticket = Ticket;
		this.VideoType = VideoType;
		this.BookId = BookId;
		this.GetDate = GetDate;
		this.GetType = GetType;
		this.GetCount = GetCount;
		this.BodyEx = BodyEx;
	}

	public String getTicket() {
		return Ticket;
	}

	public String getVideoType() {
		return VideoType;
	}

	public String getBookId() {
		return BookId;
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

	public void setVideoType(String VideoType) {
		this.VideoType = VideoType;
	}

	public void setBookId(String BookId) {
		this.BookId = BookId;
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
		// Lists all seven fields in declaration order, with BodyEx passed through Arrays.toString
		// so its elements appear instead of an array hash.
		return "CommonVideoRequest [Ticket=" + Ticket + ", VideoType="
				+ VideoType + ", BookId=" + BookId + ", GetDate=" + GetDate
				+ ", GetType=" + GetType + ", GetCount=" + GetCount
				+ ", BodyEx=" + Arrays.toString(BodyEx) + "]";
	}

}
