// Stand-in for the HTTP header of the SOAP client library org.ksoap2clone, which no registry serves.
// Written from its callers in fr.pcsoft.wdjava.ws: a header name and its value.
package org.ksoap2clone;

public class HeaderProperty {
	private final String key;
	private final String value;

	public HeaderProperty(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
