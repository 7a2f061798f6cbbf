/*
 * Holds WS-Addressing option values in a six-slot array indexed through
 * WSAddressingPropertyIndexTable and turns the filled ones into a SOAP header. getProp and setProp
 * send mapped properties to the array and all others to WDObjet. WDWSClient calls creerEntete at
 * invocation time, so any option set before a call goes into that call's header.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapObject;

/**
 * Options WS-Addressing d'un client de service web (wsAddressing) : ..Option, ..ReplyTo, ..To, ..FaultTo et
 * ..MessageID. Le client envoie celles qui sont données dans l'en-tête SOAP de ses appels (avec l'action). Celles d'un
 * identifiant de la bibliothèque native, absente ici, sont créées vides.
 */
public class WDWSAddressingJNI extends WDObjet {

	private static final String NAMESPACE = "http://www.w3.org/2005/08/addressing";
	// éléments d'en-tête de ..ReplyTo, ..To, ..FaultTo et ..MessageID (indices 2 à 5)
	private static final String[] ELEMENTS = {null, null, "ReplyTo", "To", "FaultTo", "MessageID"};

	/**
	 * Slot 0 means unmapped and is never stored. creerEntete starts at slot 2, so slots 0 and 1
	 * never reach the header.
	 */
	private final WDObjet[] valeurs = new WDObjet[6];

	public WDWSAddressingJNI() {
	}

	/**
	 * The identifier is ignored, and the object starts with every option unset.
	 */
	public WDWSAddressingJNI(long identifiant) {
		this();
	}

	/** En-tête de l'appel d'action donnée : Action puis les valeurs données (une adresse de réponse dans son Address) ; null sans valeur. */
	SoapObject creerEntete(String action) {
		final SoapObject entete = new SoapObject(NAMESPACE, "Header");
		for (int id = 2; id < valeurs.length; id++) {
			// An unset slot is treated like an empty string, so it adds nothing to the header.
			final String valeur = valeurs[id] != null ? valeurs[id].getString() : "";
			if (!valeur.isEmpty()) {
				// Action is written once, just before the first non-empty value. With no values
				// the header stays empty.
				if (entete.getPropertyCount() == 0) {
					ajouter(entete, "Action", action);
				}
				// ReplyTo (2) and FaultTo (4) are endpoint references, so their text goes into a
				// nested Address element. To and MessageID are written as plain text. For example,
				// only slot 3 set gives Action followed by To.
				ajouter(entete, ELEMENTS[id], id == 2 || id == 4 ? ajouter(new SoapObject(NAMESPACE, ELEMENTS[id]), "Address", valeur) : valeur);
			}
		}
		// With nothing to send, the caller gets null and assigns that to headerOut instead of an
		// empty Header element.
		return entete.getPropertyCount() > 0 ? entete : null;
	}

	private static SoapObject ajouter(SoapObject parent, String nom, Object valeur) {
		final PropertyInfo info = new PropertyInfo();
		info.name = nom;
		info.namespace = NAMESPACE;
		return parent.addProperty(info, valeur);
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		final int id = WSAddressingPropertyIndexTable.propertyIndex[propriete.ordinal()];
		// An unset mapped property reads as an empty string, never null.
		return id == 0 ? super.getProp(propriete) : valeurs[id] != null ? valeurs[id] : new WDChaine();
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		final int id = WSAddressingPropertyIndexTable.propertyIndex[propriete.ordinal()];
		if (id != 0) {
			valeurs[id] = valeur.getValeur().getClone();
		}
		else {
			super.setProp(propriete, valeur);
		}
	}
}
