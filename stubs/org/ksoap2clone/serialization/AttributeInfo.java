// Stand-in for the attribute description of the SOAP client library org.ksoap2clone, which no registry
// serves. Written from its callers in fr.pcsoft.wdjava.ws: an XML attribute of a SoapObject, its name and value.
package org.ksoap2clone.serialization;

public class AttributeInfo extends PropertyInfo {
	public Object value;
}
