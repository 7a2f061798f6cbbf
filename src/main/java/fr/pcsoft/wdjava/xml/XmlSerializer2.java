package fr.pcsoft.wdjava.xml;

import java.io.IOException;
import java.io.StringWriter;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Node;

/**
 * Classe permettant la sérialisation d'un noeud XML.
 */
public class XmlSerializer2
{

	private static Transformer createTransformer()
			throws TransformerConfigurationException
	{
		return TransformerFactory.newInstance().newTransformer();
	}

	/**
	 * Méthode permettant de transformer le contenu du document ou du sous arbre dont
	 * le noeud de contexte est le paramètre en un document XML.
	 * @param xmlDocument
	 *          Le document XML dont on veut récupérer le contenu.
	 * @param rootNode
	 *          Le noeud racine du sous arbre que l'on souhaite récupérer.
	 * @param indent
	 *          <code>true</code> si le document XML doit être indenté, <code>false</code>
	 *          sinon.
	 * @param encoding
	 *          Le nom de l'encodage du document XML.
	 * @return
	 *          Le texte XML correspondant.
	 * @exception XmlException
	 *          Si une erreur se produit lors de la sérialisation du document XML.
	 */
	public static String serialize(Document xmlDocument, Node rootNode, boolean indent, String encoding)
			throws XmlException
	{
		StringWriter writer = new StringWriter();
		try
		{
			DOMSource source = new DOMSource(rootNode);
			StreamResult streamResult = new StreamResult(writer);
			Transformer transformer = XmlSerializer2.createTransformer();

			transformer.setOutputProperty(strings[0],strings[5]);

			transformer.setOutputProperty(strings[1],strings[6]);

			transformer.setOutputProperty(strings[10],strings[3]);

			DocumentType doctype = xmlDocument.getDoctype();
			if(doctype!=null)
			{
				if(doctype.getPublicId()!=null)
				{
					transformer.setOutputProperty(strings[7],doctype.getPublicId());
				}
				if(doctype.getSystemId()!=null)
				{
					transformer.setOutputProperty(strings[4],doctype.getSystemId());
				}
			}

			// Si l'utilisateur a précisé que le document XML doit être indenté
			if(!indent)
		  {
				// Pas de retour chariot
		    transformer.setOutputProperty(strings[8],strings[5]);
		  }
			else
			{
		    transformer.setOutputProperty(strings[8],strings[2]);
			}

			// Si un encodage a été précisé.
			if(encoding!=null && encoding.equals("")==false)
			{
		    transformer.setOutputProperty(strings[9],encoding);
			}

			transformer.transform(source,streamResult);

			return writer.toString();
		}
		catch(TransformerException te)
		{
			throw new XmlException(te.getMessage());
		}
		finally
		{
			try
			{
				writer.close();
			}
			catch(IOException e)
			{
			}
		}
	}

	private static String decodeChars(char[] values)
	{
		for(int i = 0,n = values.length;n>i;i++)
		{
			values[i] =(char)(values[i]  ^ (i%5==0 ? 34 : i%5==1?18: i%5==2?10: i%5==3? 64: 6));
		}
		return (new String(values)).intern();
	}

	private static char[] prepareChars(String value)
	{
		char[] chars = value.toCharArray();
		if(chars.length==1)
		{
			chars[0] = (char)((int)chars[0] ^ 6);
		}

		return chars;
	}

	private static final String strings[] =
	{
			decodeChars(prepareChars("")),
			decodeChars(prepareChars("")),
			decodeChars(prepareChars("")),
			decodeChars(prepareChars("")),
			decodeChars(prepareChars("")),
			decodeChars(prepareChars("")),
			decodeChars(prepareChars("")),
			decodeChars(prepareChars("")),
			decodeChars(prepareChars("")),
			decodeChars(prepareChars("")),
			decodeChars(prepareChars("")),
	};
}
