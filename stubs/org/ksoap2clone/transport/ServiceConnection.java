// Stand-in for the service connection of the SOAP client library org.ksoap2clone, which no registry serves.
// Written from its callers in fr.pcsoft.wdjava.ws: the address of the service and its SSL options; each call
// opens a new java.net connection with them.
package org.ksoap2clone.transport;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class ServiceConnection {
	private final String url;
	private final int timeout;
	private HostnameVerifier hostnameVerifier;
	private SSLSocketFactory sslSocketFactory;

	public ServiceConnection(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void setHostnameVerifier(HostnameVerifier verifier) {
		hostnameVerifier = verifier;
	}

	public void setSSLSocketFactory(SSLSocketFactory factory) {
		sslSocketFactory = factory;
	}

	HttpURLConnection open() throws IOException {
		final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		if (connection instanceof HttpsURLConnection) {
			if (hostnameVerifier != null) {
				((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
			}
			if (sslSocketFactory != null) {
				((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
			}
		}
		return connection;
	}
}
