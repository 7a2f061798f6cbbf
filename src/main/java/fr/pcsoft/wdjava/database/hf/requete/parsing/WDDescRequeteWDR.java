/*
 * Description of a query built in the editor. It exposes the root of its SQL tree, whose clauses
 * are fetched by type (for instance getClause(OrderBy.class)), and produces SQL text for a given
 * driver and named parameter values.
 */
package fr.pcsoft.wdjava.database.hf.requete.parsing;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.database.hf.DatabaseDriver;

import java.util.Map;

/**
 * Description d'une requête de l'éditeur (.WDR) : son arbre SQL, dont le moteur HF régénère le code.
 */
public abstract class WDDescRequeteWDR extends DescRequete {

	public abstract Requete getRacineArbreSQL();

	/** Code SQL de la requête pour le pilote, avec ses paramètres. */
	public abstract String genererCodeSQL(DatabaseDriver pilote, Map<String, WDObjet> parametres);

	/** Racine de l'arbre : ses clauses. */
	public interface Requete {

		<T> T getClause(Class<T> typeClause);
	}

	/** Clause ORDER BY : sa place dans le code et ses éléments. */
	public interface OrderBy {

		int getPositionDebut();

		int getPositionFin();

		String getNomOuAliasPremierFichier();

		int getNbElement();
	}
}
