package fr.pcsoft.wdjava.core.annotations;

import fr.pcsoft.wdjava.core.source.ErrorSource;

/**
 * Versions d'Android (niveau d'API) : source des erreurs "fonctionnalité non disponible".
 */
public enum AndroidVersion implements ErrorSource {
	ECLAIR(5),
	FROYO(8),
	GINGERBREAD(9),
	HONEYCOMB(11),
	ICE_CREAM_SANDWICH(14),
	JELLY_BEAN(16),
	JELLY_BEAN_MR1(17),
	JELLY_BEAN_MR2(18),
	KITKAT(19),
	LOLLIPOP(21),
	LOLLIPOP_MR1(22),
	MARSHMALLOW(23),
	NOUGAT(24);

	private final int numero;

	AndroidVersion(int numero) {
		this.numero = numero;
	}

	/** Niveau d'API Android. */
	public int getNumero() {
		return numero;
	}
}
