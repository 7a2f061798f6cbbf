package fr.pcsoft.wdjava.core;

/**
 * Propriétés du langage (..Nom, ..Occurrence, ...) lues et écrites par getProp / setProp.
 */
public enum EWDPropriete {
	PROP_ADRESSE,
	PROP_EMAIL,
	PROP_NOM,
	PROP_NOMAFFICHE,
	PROP_NUMERO,
	PROP_OCCURRENCE,
	PROP_PRENOM,
	PROP_TELEPHONE,
	PROP_VALEUR,
	PROP_VALEURRECHERCHE
}
