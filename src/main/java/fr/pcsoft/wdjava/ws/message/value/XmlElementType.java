package fr.pcsoft.wdjava.ws.message.value;

import fr.pcsoft.wdjava.ws.soap.SoapValue;
import fr.pcsoft.wdjava.ws.soap.TypedValue;
import fr.pcsoft.wdjava.xml.XmlQualifiedName;

public class XmlElementType extends ResolvableNode
{
	private XmlQualifiedName	xmlValue	= null;

	/**
	 * @return the xmlValue
	 */
	public final XmlQualifiedName getXmlValue()
	{
		return xmlValue;
	}

	@Override
	public void release()
	{
		super.release();
		xmlValue = null;
	}

	/**
	 * @param xmlValue the xmlValue to set
	 */
	public final void setXmlValue(XmlQualifiedName xmlValue)
	{
		this.xmlValue = xmlValue;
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
