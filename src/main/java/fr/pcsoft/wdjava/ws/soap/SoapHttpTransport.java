/*
 * HTTP transport that sends a SoapRequest's envelope with its action and headers, turning failures
 * into a SoapException or a reported error. The service connection is created once, on first use,
 * and the SSL options are applied at that moment. setSslFlags therefore only takes effect if
 * called before the first call; later calls reuse the same connection. Each call also resets the
 * XML declaration and converts a NullPointerException from the library into an IOException naming
 * the service path.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.application.CategorieConfig;
import fr.pcsoft.wdjava.core.application.Configuration;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.core.utils.PlatformUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.net.http.HttpConfig;
import fr.pcsoft.wdjava.ws.SoapException;

import java.io.IOException;
import java.util.List;

import org.ksoap2clone.SoapEnvelope;
import org.ksoap2clone.transport.HttpTransportSE;
import org.ksoap2clone.transport.ServiceConnection;
import org.xmlpull.v1.XmlPullParserException;

public class SoapHttpTransport
		extends HttpTransportSE {

	private static final String[] messages = {
			/* 0 */decodeString(decodeChars("")),
			/* 1 */decodeString(decodeChars("")),
			/* 2 */decodeString(decodeChars("")),
			/* 3 */decodeString(decodeChars("")),
			/* 4 */decodeString(decodeChars("")),
			/* 5 */decodeString(decodeChars("")), };

	/**
	 * Connexion au service, créée au premier appel
	 */
	private ServiceConnection	connection	= null;
	/**
	 * Bit field of SSL options, read only when the connection is first created; 0 leaves the
	 * default connection untouched.
	 */
	private int					sslFlags	= 0;

	public void invoke(
					   SoapRequest _task)
			throws SoapException {
		// Parse errors are reported through the error manager and do not propagate, while I/O
		// errors become a SoapException. In both cases, and on success, the request dump is logged
		// when the debug setting is enabled.
		try {
			call(_task.getSoapAction(),_task.getEnvelope(),_task.buildHeaders());
		} catch (XmlPullParserException e) {
			WDErreurManager.reportError(e.getMessage(),
					new String[] { LocalizedResources.getFormattedText(messages[0]) });
		} catch (IOException e) {
			throw new SoapException(LocalizedResources.getFormattedText(messages[1],e.getMessage()));
		} finally {
			if (Configuration.getBooleen(CategorieConfig.DEBUG,messages[2],false))
				PlatformUtils.logDump(requestDump);
		}
	}

	@Override
	/**
	 * {@inheritDoc}
	 */
	protected ServiceConnection getServiceConnection()
			throws IOException {
		if (connection == null) {
			connection = super.getServiceConnection();
			// Options SSL
			if (sslFlags > 0) {
				if ((sslFlags & 2) > 0)
					connection.setHostnameVerifier(HttpConfig.getHostnameVerifier());
				if (sslFlags != 2)
					connection.setSSLSocketFactory(HttpConfig.getSslSocketFactory(sslFlags));

			}
		}
		return connection;
	}

	@Override
	/**
	 * {@inheritDoc}
	 */
	public List call(
					 String _action,
					 SoapEnvelope _envelope,
					 List _headers)
			throws IOException, XmlPullParserException {
		try {
			setXmlVersionTag(StringUtils.format(messages[5],messages[4]));
			// An empty or null action is passed on as null.
			return super.call(StringUtils.isEmpty(_action) ? null : _action,_envelope,_headers);
		} catch (NullPointerException e) {
			throw new IOException(LocalizedResources.getFormattedText(messages[3],getPath()));

		}
	}

	public SoapHttpTransport(
			String _targetUrl) {
		super(_targetUrl,HttpConfig.getDefaultTimeout());
		// Every request uses the application's user agent and the default HTTP timeout.
		setUserAgent(AppContext.getInstance().getUserAgent());
	}

	public final void setSslFlags(
			int _sslFlags) {
		sslFlags = _sslFlags;
	}

	public final ServiceConnection getConnection() {
		return connection;
	}

	static private String decodeString(final char[] _data) {
		final int __len = _data.length;
		final char[] __datar = _data;
		for (int i = 0; __len > i; i++) {
			switch (i % 5) {
				case 0 :
					__datar[i] ^= 54;
					break;
				case 1 :
					__datar[i] ^= 71;
					break;
				case 2 :
					__datar[i] ^= 82;
					break;
				case 3 :
					__datar[i] ^= 76;
					break;
				default :
					__datar[i] ^= 60;
					break;
			}
		}
		return new String(_data).intern();
	}

	static private char[] decodeChars(final String _string) {
		final char[] buffer = _string.toCharArray();
		if (buffer.length == 1)
			buffer[0] ^= 60;
		return buffer;
	}

}
