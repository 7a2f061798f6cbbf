/*
 * Models one reminder row of the phone calendar as a DbRecord. The cursor constructor reads its
 * minutes and method columns. getProp and setProp expose them as two WDEntier4 holders. The build
 * methods turn the current values into ContentProviderOperation builders for insert, update or
 * delete.
 */
package fr.pcsoft.wdjava.rdv;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.database.Cursor;
import android.provider.CalendarContract.Reminders;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.cursor.DbRecord;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.database.utils.WDCursorUtils;

/**
 * Type RappelRDV : un rappel d'un rendez-vous (ligne de CalendarContract.Reminders) : son délai
 * en minutes avant le début (..Délai) et sa méthode (..Type : alerte, e-mail, ...).
 */
public class WDRappelRDV extends DbRecord<WDRendezVous> {

	/**
	 * Holds the reminder's minutes; it starts as a fresh WDEntier4 and is replaced only in a
	 * clone.
	 */
	private WDEntier4 delai = new WDEntier4();
	private WDEntier4 type = new WDEntier4();

	public WDRappelRDV() {
	}

	WDRappelRDV(Cursor cursor) {
		super(cursor);
		// Both columns are read right after DbRecord has taken what it needs from the same cursor
		// row.
		delai.setValeur(WDCursorUtils.getLong(cursor, Reminders.MINUTES));
		type.setValeur(WDCursorUtils.getLong(cursor, Reminders.METHOD));
	}

	@Override
	public WDObjet getClone() {
		// Gives the clone its own holders, so a later setProp on either copy writes only into its
		// own WDEntier4.
		final WDRappelRDV clone = (WDRappelRDV) super.getClone();
		clone.delai = new WDEntier4(delai.getLong());
		clone.type = new WDEntier4(type.getLong());
		return clone;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		// PropertyOrdinalMap yields 1 for the delay, 2 for the method and 0 for any other
		// property, which is passed on to DbRecord.
		switch (PropertyOrdinalMap.propertyOrdinals[propriete.ordinal()]) {
			case 1:
				return delai;
			case 2:
				return type;
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		// getProp returns the field itself, so setValeur changes the reminder in place before
		// refreshModified(this) is called. Properties that map to 0 go straight to DbRecord.
		final WDObjet membre = PropertyOrdinalMap.propertyOrdinals[propriete.ordinal()] != 0 ? getProp(propriete) : null;
		if (membre != null) {
			membre.setValeur(valeur);
			refreshModified(this);
		}
		else {
			super.setProp(propriete, valeur);
		}
	}

	/** L'identifiant de l'événement (EVENT_ID) est donné par l'enregistrement du rendez-vous. */
	@Override
	public ContentProviderOperation.Builder buildInsert() {
		// The values are read as int when the builder is made, so setProp calls made afterwards
		// are not part of the operation.
		return ContentProviderOperation.newInsert(Reminders.CONTENT_URI)
				.withValue(Reminders.MINUTES, delai.getInt())
				.withValue(Reminders.METHOD, type.getInt());
	}

	@Override
	public ContentProviderOperation.Builder buildUpdate(long idLigne) {
		// Targets the row id passed in, whereas buildDelete uses the inherited recordId.
		return ContentProviderOperation.newUpdate(ContentUris.withAppendedId(Reminders.CONTENT_URI, idLigne))
				.withValue(Reminders.MINUTES, delai.getInt())
				.withValue(Reminders.METHOD, type.getInt());
	}

	@Override
	public ContentProviderOperation.Builder buildDelete() {
		return ContentProviderOperation.newDelete(ContentUris.withAppendedId(Reminders.CONTENT_URI, recordId));
	}

	@Override
	public String getNomType() {
		return "RappelRDV";
	}

	@Override
	public int getTypeVar() {
		return 111;
	}
}
