package fr.pcsoft.wdjava.core;

/**
 * Propriétés du langage (..Nom, ..Occurrence, ...) lues et écrites par getProp / setProp.
 */
public enum EWDPropriete {
	PROP_ADRESSE,
	PROP_DESCRIPTION,
	PROP_DISTANCE,
	PROP_EMAIL,
	PROP_MAJOR,
	PROP_MINOR,
	PROP_NOM,
	PROP_NOMAFFICHE,
	PROP_NUMERO,
	PROP_OCCURRENCE,
	PROP_PRENOM,
	PROP_PROXIMITE,
	PROP_TELEPHONE,
	PROP_UUID,
	PROP_VALEUR,
	PROP_VALEURRECHERCHE
}
