/*
 * Builds the value of an HTTP Basic authorization header.
 */
package fr.pcsoft.wdjava.net;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Outils des échanges réseau.
 */
public class NetUtils {

	/** Valeur de l'en-tête d'authentification HTTP Basic de l'utilisateur. */
	public static String basicAuth(String utilisateur, String motDePasse) {
		// A null name or password counts as empty: basicAuth("a", null) encodes "a:" in UTF-8 and
		// gives "Basic YTo=".
		final String identifiants = (utilisateur != null ? utilisateur : "") + ':' + (motDePasse != null ? motDePasse : "");
		return "Basic " + Base64.getEncoder().encodeToString(identifiants.getBytes(StandardCharsets.UTF_8));
	}
}
