/*
 * Stand-in for ksoap2-android's SoapSerializationEnvelope (not served by any registry here):
 * holds the outgoing SoapObject and writes it as a SOAP 1.1 envelope. Written for this project.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/** Child elements take their parent's namespace as the default one, as .NET services expect. */
	public boolean dotNet;

	public Object bodyOut;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The request envelope as XML text. */
	public String write() {
		SoapObject out = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder("<soap:Envelope xmlns:soap=\"" + ENV + "\"");
		if (encodingStyle != null) {
			sb.append(" soap:encodingStyle=\"").append(escape(encodingStyle)).append('"');
		}
		sb.append("><soap:Body>");
		if (dotNet) {
			sb.append('<').append(out.getName()).append(" xmlns=\"").append(escape(out.getNamespace())).append("\">");
		} else {
			sb.append("<n0:").append(out.getName()).append(" xmlns:n0=\"").append(escape(out.getNamespace())).append("\">");
		}
		for (int i = 0; i < out.getPropertyCount(); i++) {
			PropertyInfo info = out.getPropertyInfo(i);
			// Every value is written as String.valueOf text, without the xsi:type attributes or
			// nested elements that ksoap2 writes for typed values and SoapObjects.
			sb.append('<').append(info.name).append('>').append(escape(String.valueOf(info.value)))
					.append("</").append(info.name).append('>');
		}
		sb.append(dotNet ? "</" + out.getName() + ">" : "</n0:" + out.getName() + ">");
		return sb.append("</soap:Body></soap:Envelope>").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
