/*
 * Data source walked by a control: connect opens the source and reads its records, readValue reads
 * a bound value from it, and release frees it. T is the type of the underlying file object that
 * getFile returns.
 */
package fr.pcsoft.wdjava.core.data;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.binding.IValueBinding;
import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Source de données parcourue par un champ : son fichier, le sens du parcours, son filtre et le
 * nombre de ses enregistrements.
 */
public interface DataSource<T> {

	boolean isAscending();

	boolean hasFilter();

	/** Connexion à la source (fichier ouvert, requête exécutée), puis lecture de ses enregistrements. */
	void connect() throws WDException;

	int size();

	int getLength();

	/** Lit les enregistrements de la source et les compte. */
	void openRecords();

	boolean isReady();

	WDObjet readValue(IValueBinding liaison);

	T getFile();

	void release();

	void setSource(String source);

	String getDisplayName();
}
