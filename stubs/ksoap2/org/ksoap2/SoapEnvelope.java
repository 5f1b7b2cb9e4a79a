/*
 * Stand-in for ksoap2-android's SoapEnvelope, which no registry here serves: only what the app's
 * WSUtils uses. Written for this project.
 */
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public String encodingStyle;

	/** The body element of the reply, as a SoapObject, once the transport has called. */
	public Object bodyIn;

	public final int version;

	/**
	 * Only stores the version; ksoap2's constructor also picks its namespace fields by it.
	 */
	public SoapEnvelope(int version) {
		this.version = version;
	}
}
