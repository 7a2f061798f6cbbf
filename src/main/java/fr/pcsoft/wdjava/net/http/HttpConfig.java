/*
 * Supplies HTTP connection settings: a fixed 20-second timeout, a hostname verifier, and a TLS
 * socket factory for servers whose certificate errors are ignored.
 */
package fr.pcsoft.wdjava.net.http;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Réglages des connexions HTTP : délai d'attente, et ce qu'on accepte d'un serveur HTTPS quand ses erreurs de
 * certificat sont ignorées (..IgnoreErreur).
 */
public class HttpConfig {

	/** Délai d'attente d'une réponse, en millisecondes. */
	public static int getDefaultTimeout() {
		return 20000;
	}

	/** Vérificateur qui accepte un certificat dont le nom n'est pas celui du serveur. */
	public static HostnameVerifier getHostnameVerifier() {
		// Returns true for every host name and session.
		return (nom, session) -> true;
	}

	/** Connexions qui acceptent le certificat du serveur quelles que soient ses erreurs ; celles du système sans TLS. */
	public static SSLSocketFactory getSslSocketFactory(int erreursIgnorees) {
		// Both check methods return without throwing, so every chain passes, and no issuers are
		// advertised. If the TLS context cannot be obtained or initialized, the
		// GeneralSecurityException leads to the platform default factory.
		final TrustManager confiance = new X509TrustManager() {
			@Override
			public void checkClientTrusted(X509Certificate[] chaine, String type) {
			}

			@Override
			public void checkServerTrusted(X509Certificate[] chaine, String type) {
			}

			@Override
			public X509Certificate[] getAcceptedIssuers() {
				return new X509Certificate[0];
			}
		};
		try {
			final SSLContext contexte = SSLContext.getInstance("TLS");
			contexte.init(null, new TrustManager[] { confiance }, null);
			return contexte.getSocketFactory();
		}
		catch (GeneralSecurityException e) {
			return HttpsURLConnection.getDefaultSSLSocketFactory();
		}
	}
}
