package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Reçoit les changements des propriétés d'un rendez-vous (le champ qui l'affiche, ...).
 */
public interface RendezVousListener {

	/** La propriété du rendez-vous a changé, par le code (bFromWLangage) ou par l'utilisateur. */
	void onPropertyChanged(WDRendezVous rdv, EWDPropriete propriete, boolean bFromWLangage);
}
