/*
 * Builds the outgoing SOAP call for one operation. The constructor runs configure, which checks
 * platform support, derives the namespace and action, and picks the SOAP version and envelope kind
 * from the binding and style. It then registers the shared marshals and installs an empty body
 * object that callers fill through getBody. The transport reads the action, envelope and headers
 * from here when sending. The user name and password only feed the authorization header.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.annotations.AndroidVersion;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.core.utils.PlatformUtils;
import fr.pcsoft.wdjava.net.NetUtils;
import fr.pcsoft.wdjava.ws.marshal.ByteArrayMarshal;
import fr.pcsoft.wdjava.ws.marshal.ElementRegistry;
import fr.pcsoft.wdjava.ws.marshal.StringMarshal;
import fr.pcsoft.wdjava.ws.message.Operation;
import fr.pcsoft.wdjava.ws.message.SoapStyle;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2clone.HeaderProperty;
import org.ksoap2clone.SoapEnvelope;
import org.ksoap2clone.serialization.SoapObject;
import org.ksoap2clone.serialization.SoapSerializationEnvelope;

public class SoapRequest {

	private static final String[]		messages		= {
			/* 0 */decodeString(decodeChars("")),
			/* 1 */decodeString(decodeChars("")),
			/* 2 */decodeString(decodeChars("")),
			/* 3 */decodeString(decodeChars("")) };

	/**
	 * These marshals are static, so one instance of each is registered on every envelope this
	 * class creates.
	 */
	private static final ElementRegistry	doubleMarshal	= new ElementRegistry();
	private static final ByteArrayMarshal	byteArrayMarshal	= new ByteArrayMarshal();
	private static final StringMarshal		durationMarshal	= new StringMarshal();

	private String							namespace;
	private String							soapAction;

	private SoapSerializationEnvelope		envelope;
	private String							userName		= null;
	private String							password		= null;

	/**
	 * Renvoie le Body
	 * 
	 * @return body
	 */
	public final SoapObject getBody() {
		// The cast holds because configure always sets a SoapObject as the outgoing body.
		return (SoapObject) envelope.bodyOut;
	}

	/**
	 * Configuration de la requête
	 * 
	 * @param operation
	 */
	private final void configure(
			Operation operation) {

		// Off Android the platform must support the given API level; on Android it must be at
		// least Froyo. Otherwise an error is raised through the error manager.
		if (PlatformUtils.getPlatform() != Platform.ANDROID && !PlatformUtils.supportsApi(160))
			WDErreurManager.raiseError(LocalizedResources.getFormattedText(messages[2]));
		if (PlatformUtils.getPlatform() == Platform.ANDROID && !PlatformUtils.isAtLeast(AndroidVersion.FROYO))
			WDErreurManager.raiseError(LocalizedResources.getFormattedText(messages[1]));

		this.namespace = operation.getOperation().getPortType().getDefinitions().getTargetNamespace();
		soapAction = operation.getSoapAction();
		// When the operation declares no action, one is built from the target namespace followed
		// by the operation name.
		if (soapAction == null)
			soapAction = namespace + (namespace.endsWith("") ? "" : "") + operation.getName();

		int version = 0;
		// Only SOAP 1.2 bindings get SoapEnvelope.VER12; every other binding version falls to the
		// other branch.
		if (operation.getBinding().getSoapVersion() == SoapVersion.VERSION_12)
			version = SoapEnvelope.VER12;
		else
			version = 110;

		// Document-style operations get a DocumentSoapEnvelope, which writes the body itself;
		// other styles use the plain serialization envelope.
		if (operation.getStyle() == SoapStyle.DOCUMENT)
			envelope = new DocumentSoapEnvelope(this,version);
		else
			envelope = new SoapSerializationEnvelope(version);

		// Enregistrement des marshals sur l'enveloppe
		doubleMarshal.register(envelope);
		byteArrayMarshal.register(envelope);
		durationMarshal.register(envelope);
		// The body element is named after the operation and lives in the target namespace; callers
		// add parameters to it through getBody.
		final SoapObject rpc = new SoapObject(namespace,operation.getName());

		envelope.setOutputSoapObject(rpc);
		// indexOf must be greater than 0, so a match at the very start of the location does not
		// set the dotNet flag.
		if (operation.getTransport().getLocation().indexOf(messages[0]) > 0)
			envelope.dotNet = true;

		envelope.implicitTypes = true;

	}

	public final List<HeaderProperty> buildHeaders() {
		// En-tête d'authentification si un utilisateur ou un mot de passe est fourni
		if ((userName != null && !userName.equals("")) || password != null && !password.equals("")) {
			List<HeaderProperty> headerList = new ArrayList<HeaderProperty>(1);
			headerList.add(new HeaderProperty(messages[3],NetUtils.basicAuth(userName,password)));
			return headerList;
		}
		return null;
	}

	/**
	 * Constructeur
	 * 
	 * @param _operation
	 * @param _user
	 * @param _pwd
	 */
	public SoapRequest(
					   Operation _operation,
					   String _user,
					   String _pwd) {
		// configure runs before the credentials are stored; only buildHeaders reads them later.
		configure(_operation);
		userName = _user;
		password = _pwd;
	}

	/**
	 * Renvoie l'action
	 * 
	 * @return l'action
	 */
	public final String getSoapAction() {
		return soapAction;
	}

	/**
	 * Renvoie l'enveloppe
	 * 
	 * @return l'enveloppe
	 */
	public final SoapSerializationEnvelope getEnvelope() {
		return envelope;
	}

	static private String decodeString(final char[] _data) {
		final int __len = _data.length;
		final char[] __datar = _data;
		for (int i = 0; __len > i; i++) {
			switch (i % 5) {
				case 0 :
					__datar[i] ^= 18;
					break;
				case 1 :
					__datar[i] ^= 99;
					break;
				case 2 :
					__datar[i] ^= 47;
					break;
				case 3 :
					__datar[i] ^= 102;
					break;
				default :
					__datar[i] ^= 79;
					break;
			}
		}
		return new String(_data).intern();
	}

	/**
	 * A single-character string is XORed once here and again by decodeString; longer strings are
	 * left for decodeString alone.
	 */
	static private char[] decodeChars(final String _string) {
		final char[] buffer = _string.toCharArray();
		if (buffer.length == 1)
			buffer[0] ^= 79;
		return buffer;
	}

}
