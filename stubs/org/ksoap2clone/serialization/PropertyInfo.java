// Stand-in for the property description of the SOAP client library org.ksoap2clone, which no registry
// serves. Written from its callers in fr.pcsoft.wdjava.ws: name, namespace, type and flags (bit 1: the
// property is not written).
package org.ksoap2clone.serialization;

public class PropertyInfo {
	public static final Class OBJECT_CLASS = Object.class;
	public static final Class STRING_CLASS = String.class;
	public static final Class INTEGER_CLASS = Integer.class;
	public static final Class LONG_CLASS = Long.class;
	public static final Class BOOLEAN_CLASS = Boolean.class;

	public String name;
	public String namespace;
	public Object type = OBJECT_CLASS;
	public int flags;

	public String getName() {
		return name;
	}
}
