package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Internal use class. It should not be used directly by a WLanguage developer.
 */
class DateChangeTask implements Runnable {
	final WDRendezVous rdv;
	final String strOldDate;
	final WDObjet date;
	final EWDPropriete propriete;
	final boolean bFromWLangage;

	DateChangeTask(WDRendezVous _rdv, String _strOldDate, WDObjet _date, EWDPropriete _propriete, boolean _bFromWLangage) {
		rdv = _rdv;
		strOldDate = _strOldDate;
		date = _date;
		propriete = _propriete;
		bFromWLangage = _bFromWLangage;
	}

	@Override
	public void run() {
		// notification uniquement si la date a réellement changé
		if (!strOldDate.equals(date.getString())) {
			rdv.listener.onPropertyChanged(rdv, propriete, bFromWLangage);
		}
	}
}
