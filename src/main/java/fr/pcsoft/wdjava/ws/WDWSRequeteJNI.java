/*
 * Keeps the properties of a WDWSClient's last request in a six-slot array indexed through
 * WSRequestPropertyOrdinalMap. The client writes ..SourceXML after each call, and the other mapped
 * properties are held as assigned.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * Requête d'un appel de service web (wsRequête) : celle du dernier appel d'un {@link WDWSClient}, dont ..SourceXML
 * est le texte XML envoyé ; ..DuréeNonRéponse, ..CertificatClient, ..MotDePasseCertificatClient et ..EntêteHTTP sont
 * gardés tels qu'affectés. Celle d'un identifiant de la bibliothèque native, absente ici, est créée vide.
 */
public class WDWSRequeteJNI extends WDObjet {

	private final WDObjet[] valeurs = new WDObjet[6];

	public WDWSRequeteJNI() {
	}

	public WDWSRequeteJNI(long identifiant) {
		this();
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		final int id = WSRequestPropertyOrdinalMap.ordinals[propriete.ordinal()];
		// Id 0 means unmapped and goes to WDObjet. An unset mapped property reads as an empty
		// string.
		return id == 0 ? super.getProp(propriete) : valeurs[id] != null ? valeurs[id] : new WDChaine();
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		final int id = WSRequestPropertyOrdinalMap.ordinals[propriete.ordinal()];
		if (id != 0) {
			// The stored clone is returned as it is by later reads of the same property.
			valeurs[id] = valeur.getValeur().getClone();
		}
		else {
			super.setProp(propriete, valeur);
		}
	}
}
