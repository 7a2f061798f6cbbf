package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.types.database.IRubrique;

/**
 * Rubrique d'un fichier de données ou d'une requête, trouvée par son nom.
 */
public interface Rubrique extends IRubrique, DataField {
}
