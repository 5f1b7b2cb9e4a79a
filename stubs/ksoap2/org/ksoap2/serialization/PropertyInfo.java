/*
 * Stand-in for ksoap2-android's PropertyInfo (not served by any registry here): a named value
 * for SoapObject.addProperty. Written for this project.
 */
package org.ksoap2.serialization;

public class PropertyInfo {

	public String name;

	public Object value;
}
