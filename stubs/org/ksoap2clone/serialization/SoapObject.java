// Stand-in for the SOAP object of the SOAP client library org.ksoap2clone, which no registry serves.
// Written from its callers in fr.pcsoft.wdjava.ws: an element (namespace, name) whose properties are its
// child elements, in order, repeated names allowed, and its XML attributes.
package org.ksoap2clone.serialization;

import java.util.ArrayList;
import java.util.Hashtable;

public class SoapObject implements KvmSerializable {
	private final String namespace;
	private final String name;
	private final ArrayList<PropertyInfo> infos = new ArrayList<PropertyInfo>();
	private final ArrayList<Object> values = new ArrayList<Object>();
	private final ArrayList<AttributeInfo> attributes = new ArrayList<AttributeInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public SoapObject addProperty(PropertyInfo info, Object value) {
		infos.add(info);
		values.add(value);
		return this;
	}

	public void addAttribute(String name, Object value) {
		final AttributeInfo info = new AttributeInfo();
		info.name = name;
		info.value = value;
		attributes.add(info);
	}

	public int getAttributeCount() {
		return attributes.size();
	}

	public void getAttributeInfo(int index, AttributeInfo info) {
		info.name = attributes.get(index).name;
		info.value = attributes.get(index).value;
	}

	@Override
	public Object getProperty(int index) {
		return values.get(index);
	}

	@Override
	public int getPropertyCount() {
		return values.size();
	}

	@Override
	public void setProperty(int index, Object value) {
		values.set(index, value);
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		final PropertyInfo source = infos.get(index);
		info.name = source.name;
		info.namespace = source.namespace;
		info.type = source.type;
		info.flags = source.flags;
	}
}
