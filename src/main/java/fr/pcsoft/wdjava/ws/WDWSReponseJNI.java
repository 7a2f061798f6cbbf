package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.PropertyOwner;

/**
 * Réponse d'un appel de service web (wsRéponse) : ..PartieReponse donne ses parties. Celle d'un identifiant de la
 * bibliothèque native, absente ici, est créée vide : un appel de {@link WDWSClient} rend directement l'entité de sa
 * réponse.
 */
public class WDWSReponseJNI extends WDObjet implements PropertyOwner {

	public WDWSReponseJNI() {
	}

	public WDWSReponseJNI(long identifiant) {
		this();
	}

	int getIntProperty(EWDPropriete propriete) {
		return 0;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		return WSResponsePropertyOrdinalMap.ordinals[propriete.ordinal()] == 3 ? new WSReponsePartieProperties(this) : super.getProp(propriete);
	}

	@Override
	public int getElementCount(int propertyId) {
		return getIntProperty(EWDPropriete.PROP_PARTIEREPONSE);
	}

	@Override
	public WDObjet getElementAt(int propertyId, int index) {
		return null;
	}
}
