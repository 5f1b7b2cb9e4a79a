/*
 * Holds the request for one information item: ticket, the item's InformationId and extension key
 * pairs, with a toString that lists all three.
 */
package com.galdezo.sjgj.model.request.entity;

import com.galdezo.sjgj.model.KeyPair;

import java.util.Arrays;

public class CheatsInfoRequest {
	private String Ticket;// 票据
	private String InformationId;// 信息ID
	private KeyPair[] BodyEx;

	public CheatsInfoRequest(String Ticket, String InformationId,
			KeyPair[] BodyEx) {
		this.Ticket = Ticket;
		this.InformationId = InformationId;
		// The extension array is shared with the caller rather than copied.
		this.BodyEx = BodyEx;
	}

	public String getTicket() {
		return Ticket;
	}

	public String getInformationId() {
		return InformationId;
	}

	public KeyPair[] getBodyEx() {
		return BodyEx;
	}

	public void setTicket(String Ticket) {
		this.Ticket = Ticket;
	}

	public void setInformationId(String InformationId) {
		this.InformationId = InformationId;
	}

	public void setBodyEx(KeyPair[] BodyEx) {
		this.BodyEx = BodyEx;
	}

	@Override
	public String toString() {
		// An empty BodyEx prints as [] and a null one as null.
		return "CheatsInfoRequest [Ticket=" + Ticket + ", InformationId="
				+ InformationId + ", BodyEx=" + Arrays.toString(BodyEx) + "]";
	}

}
