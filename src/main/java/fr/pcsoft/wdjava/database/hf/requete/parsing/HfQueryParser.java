/*
 * Holds the dialect it was built with; the QueryParser interface asks for no methods.
 */
package fr.pcsoft.wdjava.database.hf.requete.parsing;

import fr.pcsoft.wdjava.database.hf.Dialect;

/**
 * Analyseur des requêtes du moteur HF, pour son dialecte.
 */
public class HfQueryParser implements QueryParser {

	private final Dialect dialecte;

	public HfQueryParser(Dialect dialecte) {
		this.dialecte = dialecte;
	}
}
