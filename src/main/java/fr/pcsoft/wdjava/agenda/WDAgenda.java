/*
 * Turns one row of the Android calendars table into an Agenda value: fromCursor copies the row's
 * id, name, colour and account into fields, and getProp hands them to the language as string or
 * integer values. A new Agenda keeps id -1 until fromCursor fills it, and isValid tests exactly
 * that.
 */
package fr.pcsoft.wdjava.agenda;

import android.database.Cursor;
import android.provider.CalendarContract.Calendars;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.database.utils.WDCursorUtils;

/**
 * Type Agenda : un agenda du téléphone (ligne de CalendarContract.Calendars) : son nom, son
 * identifiant, sa couleur, le nom et le type de son compte.
 */
public class WDAgenda extends WDObjet {

	private long id = -1;
	private String nom = "";
	private int couleur = 0;
	private String nomCompte = "";
	private String typeCompte = "";

	public WDAgenda() {
	}

	public static WDAgenda fromCursor(Cursor cursor) {
		final WDAgenda agenda = new WDAgenda();
		agenda.id = WDCursorUtils.getLong(cursor, Calendars._ID);
		// Null columns become empty strings through texte, so the text fields are never null.
		agenda.nom = texte(WDCursorUtils.getString(cursor, Calendars.CALENDAR_DISPLAY_NAME));
		// couleur ARGB d'Android vers couleur du langage (rouge + vert * 256 + bleu * 65536)
		final int argb = (int) WDCursorUtils.getLong(cursor, Calendars.CALENDAR_COLOR);
		// Android packs the colour as 0xAARRGGBB; here the red and blue bytes swap places and
		// alpha is dropped. For example, 0xFF112233 gives 0x11 | 0x2200 | 0x330000 = 0x332211.
		agenda.couleur = (argb >> 16 & 0xFF) | (argb & 0xFF00) | (argb & 0xFF) << 16;
		agenda.nomCompte = texte(WDCursorUtils.getString(cursor, Calendars.ACCOUNT_NAME));
		agenda.typeCompte = texte(WDCursorUtils.getString(cursor, Calendars.ACCOUNT_TYPE));
		return agenda;
	}

	private static String texte(String valeur) {
		return valeur != null ? valeur : "";
	}

	/** Vrai pour un agenda lu dans le téléphone. */
	public boolean isValid() {
		return id >= 0;
	}

	public long getId() {
		return id;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		// The case number is looked up in PropertyIndexMap by the property's ordinal; any property
		// not handled here falls back to WDObjet.
		switch (PropertyIndexMap.propertyIndex[propriete.ordinal()]) {
			case 1:
				return new WDChaine(nom);
			case 2:
				return new WDEntier4(id);
			case 3:
				return new WDEntier4(couleur);
			case 4:
				return new WDChaine(nomCompte);
			case 5:
				return new WDChaine(typeCompte);
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public String getNomType() {
		return "Agenda";
	}

	@Override
	public int getTypeVar() {
		return 111;
	}
}
