/*
 * Gives each thread its own DocumentBuilder, created by XmlUtils.newDocumentBuilder on that
 * thread's first get.
 */
package fr.pcsoft.wdjava.xml;

import javax.xml.parsers.DocumentBuilder;

class DocumentBuilderThreadLocal extends ThreadLocal<DocumentBuilder>
{
	@Override
	protected DocumentBuilder initialValue()
	{
		return XmlUtils.newDocumentBuilder();
	}
}
