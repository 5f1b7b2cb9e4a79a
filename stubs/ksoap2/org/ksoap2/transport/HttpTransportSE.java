/*
 * Stand-in for ksoap2-android's HttpTransportSE (not served by any registry here): POSTs the
 * envelope over HTTP and reads the reply's body element into envelope.bodyIn. Written for this
 * project.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class HttpTransportSE {

	private final String url;
	private String xmlVersionTag = "";
	/**
	 * This flag is never read here; in ksoap2 it makes the transport keep requestDump and
	 * responseDump.
	 */
	public boolean debug;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void setXmlVersionTag(String tag) {
		xmlVersionTag = tag;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		byte[] request = (xmlVersionTag + ((SoapSerializationEnvelope) envelope).write()).getBytes(StandardCharsets.UTF_8);
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(20000);
		connection.setReadTimeout(20000);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(request);
		}
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + connection.getResponseCode());
		}
		Element root;
		try (InputStream in = connection.getInputStream()) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			root = factory.newDocumentBuilder().parse(in).getDocumentElement();
		} catch (SAXException | ParserConfigurationException e) {
			throw new XmlPullParserException(e.getMessage());
		}
		Element body = firstChild(root, "Body");
		Element result = body == null ? null : firstChild(body, null);
		if (result == null) {
			throw new XmlPullParserException("no body in the reply");
		}
		SoapObject soapObject = new SoapObject(result.getNamespaceURI(), result.getLocalName());
		for (Node n = result.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				// Each child becomes a plain String of its text, where ksoap2 gives SoapPrimitive
				// values and nested SoapObjects.
				soapObject.addProperty(n.getLocalName(), n.getTextContent());
			}
		}
		envelope.bodyIn = soapObject;
	}

	private static Element firstChild(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}
}
