/*
 * Models an element declaration that holds an optional qualified type name and has no children.
 * Whatever type is set, toRuntime yields a string-kind value. release runs the parent's release
 * first and then drops the type.
 */
package fr.pcsoft.wdjava.ws.message.value;

import fr.pcsoft.wdjava.ws.soap.SoapValue;
import fr.pcsoft.wdjava.ws.soap.TypedValue;
import fr.pcsoft.wdjava.xml.XmlQualifiedName;

public class XmlElementType extends ResolvableNode
{
	private XmlQualifiedName	type	= null;

	/**
	 * @return the type
	 */
	public final XmlQualifiedName getType()
	{
		return type;
	}

	@Override
	public void release()
	{
		super.release();
		type = null;
	}

	/**
	 * @param type the type to set
	 */
	public final void setType(XmlQualifiedName type)
	{
		this.type = type;
	}

	/**
	 * Constructeur de XmlElementType.
	 */
	XmlElementType(String nodeName, Scope parent)
	{
		super(nodeName, parent);
	}

	@Override
	public SoapValue toRuntime()
	{
		return TypedValue.createFor(ElementKind.STRING);
	}

	@Override
	public int childCount()
	{
		// Reports no children, which matches getChild returning null for every index.
		return 0;
	}

	@Override
	public Reference getChild(int nIndex)
	{
		return null;
	}

	@Override
	public boolean isEmpty()
	{
		return false;
	}

	@Override
	public boolean isBound()
	{
		return true;
	}
}
