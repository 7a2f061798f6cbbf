/*
 * Gives the content provider operations an entry has collected, to be applied when it is saved.
 */
package fr.pcsoft.wdjava.core.poo.cursor;

import android.content.ContentProviderOperation;

import java.util.List;

/**
 * Enregistrement propriétaire de collections chargées d'un curseur : il accumule les opérations à
 * appliquer au fournisseur de contenu lors de son enregistrement.
 */
public interface DbEntry {

	List<ContentProviderOperation> getOperations();
}
