/*
 * Represents one data row of a contact in the contacts provider. typeMime selects the kind of row,
 * propriete is the single language property that reads and writes the row's value, and genre is
 * the DATA2 type written when the row is inserted. Rows are either read from a cursor, taking
 * their value from DATA1, or created empty by the lists. DbRecord supplies the record id and
 * change tracking, and the three build methods produce the provider operations for insertion,
 * update and deletion.
 */
package fr.pcsoft.wdjava.contact;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.database.Cursor;
import android.provider.ContactsContract.Data;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.cursor.DbRecord;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * Une donnée d'un contact, ligne de données du fournisseur de contacts : un numéro de téléphone
 * (..Numero) ou une adresse e-mail (..Adresse), selon son type MIME.
 */
public class DonneeContact extends DbRecord<WDContact> {

	private final String typeMime;
	private final EWDPropriete propriete;
	private final int genre;
	private WDChaine valeur = new WDChaine();

	DonneeContact(String typeMime, EWDPropriete propriete, int genre) {
		this.typeMime = typeMime;
		this.propriete = propriete;
		this.genre = genre;
	}

	DonneeContact(String typeMime, EWDPropriete propriete, int genre, Cursor curseur) {
		super(curseur);
		this.typeMime = typeMime;
		this.propriete = propriete;
		this.genre = genre;
		// The cursor must include the DATA1 column, as the projection in WDContact.queryDonnees
		// does; otherwise getColumnIndexOrThrow throws IllegalArgumentException.
		valeur.setValeur(curseur.getString(curseur.getColumnIndexOrThrow(Data.DATA1)));
	}

	@Override
	public WDObjet getClone() {
		final DonneeContact clone = (DonneeContact) super.getClone();
		// The clone gets a new WDChaine, so editing its value leaves the original row untouched.
		// The other fields are final and can be shared.
		clone.valeur = new WDChaine(valeur.getString());
		return clone;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		// Only the row's own property is served here: ..Numero for phone rows and ..Adresse for
		// email rows. Any other property goes to DbRecord.
		return propriete == this.propriete ? valeur : super.getProp(propriete);
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		if (propriete == this.propriete) {
			this.valeur.setValeur(valeur);
			// After the value changes, the record is marked as modified through DbRecord.
			refreshModified(this);
		}
		else {
			super.setProp(propriete, valeur);
		}
	}

	/** DATA1 est le numéro ou l'adresse, DATA2 son genre (mobile, domicile, ...). */
	@Override
	public ContentProviderOperation.Builder buildInsert() {
		return ContentProviderOperation.newInsert(Data.CONTENT_URI)
				.withValue(Data.MIMETYPE, typeMime)
				.withValue(Data.DATA1, valeur.getString())
				.withValue(Data.DATA2, genre);
	}

	@Override
	public ContentProviderOperation.Builder buildUpdate(long idLigne) {
		// The update rewrites only DATA1, so the MIME type and the DATA2 type of the existing row
		// are kept.
		return ContentProviderOperation.newUpdate(ContentUris.withAppendedId(Data.CONTENT_URI, idLigne))
				.withValue(Data.DATA1, valeur.getString());
	}

	@Override
	public ContentProviderOperation.Builder buildDelete() {
		// recordId is the provider row id that DbRecord holds for a row read from a cursor.
		return ContentProviderOperation.newDelete(ContentUris.withAppendedId(Data.CONTENT_URI, recordId));
	}

	@Override
	public int getTypeVar() {
		return 111;
	}
}
