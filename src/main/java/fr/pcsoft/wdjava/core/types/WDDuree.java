/*
 * Stores a signed number of milliseconds. The getters split its absolute value into days, hours,
 * minutes, seconds and milliseconds, and isNegative gives the sign.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Durée, en millisecondes (un nombre affecté à une durée en donne les millisecondes).
 */
public class WDDuree extends WDObjet {

	private static final long MILLIS_PAR_JOUR = 86400000L;

	private long millis;

	public WDDuree() {
	}

	/** Durée de jours, heures, minutes, secondes et millisecondes ; signe -1 pour une durée négative. */
	public WDDuree(int jours, int heures, int minutes, int secondes, int millisecondes, int signe) {
		// Each part is widened to long before multiplying, so large day counts do not overflow: 1
		// day and 2 hours give 93600000.
		millis = signe * (jours * MILLIS_PAR_JOUR + heures * 3600000L + minutes * 60000L + secondes * 1000L + millisecondes);
	}

	public int getDays() {
		return (int) (Math.abs(millis) / MILLIS_PAR_JOUR);
	}

	public int getHours() {
		// Hours within a day: 93600000 / 3600000 = 26, and modulo 24 gives 2.
		return (int) (Math.abs(millis) / 3600000L % 24);
	}

	public int getMinutes() {
		return (int) (Math.abs(millis) / 60000L % 60);
	}

	public int getSeconds() {
		return (int) (Math.abs(millis) / 1000L % 60);
	}

	public int getMilliseconds() {
		return (int) (Math.abs(millis) % 1000L);
	}

	public boolean isNegative() {
		return millis < 0;
	}

	@Override
	public long getLong() {
		return millis;
	}

	@Override
	public double getDouble() {
		return millis;
	}

	@Override
	public String getString() {
		return String.valueOf(millis);
	}

	@Override
	public void setValeur(WDObjet valeur) {
		millis = valeur.getLong();
	}

	@Override
	public String getNomType() {
		return "durée";
	}

	@Override
	public void razVariable() {
		millis = 0;
	}
}
