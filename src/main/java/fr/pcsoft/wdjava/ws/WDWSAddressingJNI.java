package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * Options WS-Addressing d'un client de service web (wsAddressing) : ..Option, ..ReplyTo, ..To, ..FaultTo et
 * ..MessageID, gardées telles qu'affectées. Celles d'un identifiant de la bibliothèque native, absente ici, sont créées
 * vides.
 */
public class WDWSAddressingJNI extends WDObjet {

	private final WDObjet[] valeurs = new WDObjet[6];

	public WDWSAddressingJNI() {
	}

	public WDWSAddressingJNI(long identifiant) {
		this();
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		final int id = WSAddressingPropertyIndexTable.propertyIndex[propriete.ordinal()];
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
