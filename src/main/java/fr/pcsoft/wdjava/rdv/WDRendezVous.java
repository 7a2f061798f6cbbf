/*
 * Represents one calendar event. Title, place, description and dates live in eventData, reminders
 * in a ReminderList built on demand, and the repetition in its own field. Static helpers query the
 * Events and Attendees tables through the application's content resolver. editer hands the event
 * to the calendar app and keeps the id it returns, and getOperations exposes the pending
 * ContentProviderOperation list that DbEntry requires. An eventId of −1 with a null eventKey marks
 * an event not yet in the calendar.
 */
package fr.pcsoft.wdjava.rdv;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.provider.CalendarContract.Attendees;
import android.provider.CalendarContract.Events;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.poo.cursor.DbEntry;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.database.utils.WDCursorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Type RendezVous : un événement de l'agenda du téléphone (fournisseur CalendarContract) : son
 * titre, son lieu, sa description, son début et sa fin (..Titre, ..Lieu, ..Description,
 * ..DateDébut, ..DateFin), ses rappels (..Rappel) et sa répétition (..Répétition).
 */
public class WDRendezVous extends WDObjet implements DbEntry {

	/** Informations passées à l'application d'agenda avec l'événement. */
	String extra = null;
	/**
	 * Replaced as a whole by fromCursor and getClone; every text and date property is read from
	 * and written to this object.
	 */
	ReminderData eventData = new ReminderData();
	/** Clé de l'événement enregistré dans l'agenda (son identifiant), vide sinon. */
	String eventKey = null;
	/**
	 * A date change in setProp starts a DateChangeTask only when this is set.
	 */
	RendezVousListener listener = null;
	private long eventId = -1;
	private ReminderList rappels = null;
	private WDObjet repetition = WDObjet.NULL;
	/**
	 * Pending operations; a clone starts with its own empty list, so it never adds to the
	 * original's list.
	 */
	private ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

	public WDRendezVous() {
	}

	/** Rendez-vous d'une occurrence (ligne de CalendarContract.Instances) de l'événement d'identifiant donné. */
	public static WDRendezVous fromCursor(long eventId, Cursor cursor) {
		final WDRendezVous rdv = new WDRendezVous();
		rdv.eventId = eventId;
		rdv.eventKey = String.valueOf(eventId);
		rdv.eventData = new ReminderData(cursor, true);
		return rdv;
	}

	/** Identifiant que l'agenda donnera au prochain événement enregistré. */
	static long getNextId() {
		// Returns the highest _ID plus one, read from the first row of a descending query: if the
		// highest is 41, the result is 42; with no rows or a null cursor, it is 1. The finally
		// block closes the cursor on every return.
		final Cursor cursor = AppContext.getInstance().getContentResolver().query(Events.CONTENT_URI, new String[] {Events._ID}, null, null,
				Events._ID + " DESC");
		try {
			return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) + 1 : 1;
		}
		finally {
			WDCursorUtils.closeCursor(cursor);
		}
	}

	static boolean eventExists(long eventId) {
		final Cursor cursor = AppContext.getInstance().getContentResolver().query(ContentUris.withAppendedId(Events.CONTENT_URI, eventId),
				new String[] {Events._ID}, null, null, null);
		try {
			// A null cursor and zero rows both count as the event being absent.
			return cursor != null && cursor.getCount() > 0;
		}
		finally {
			WDCursorUtils.closeCursor(cursor);
		}
	}

	/** Identifiant de l'événement dans l'agenda, -1 s'il n'y est pas. */
	public long getEventId() {
		return eventId;
	}

	/** Participants (lignes de CalendarContract.Attendees) de l'événement d'identifiant donné, -1 pour celui-ci. */
	ContentValues[] queryAttendees(long id) {
		// A negative id selects this event's own eventId; no projection is given, so every column
		// is read.
		final Cursor cursor = AppContext.getInstance().getContentResolver().query(Attendees.CONTENT_URI, null, Attendees.EVENT_ID + "=?",
				new String[] {String.valueOf(id < 0 ? eventId : id)}, null);
		try {
			// A null cursor gives an empty array. Otherwise each row is copied column by column
			// into its own ContentValues, and the loop stops at the count or when moveToPosition
			// fails.
			final ContentValues[] values = new ContentValues[cursor != null ? cursor.getCount() : 0];
			for (int i = 0; i < values.length && cursor.moveToPosition(i); i++) {
				values[i] = new ContentValues();
				DatabaseUtils.cursorRowToContentValues(cursor, values[i]);
			}
			return values;
		}
		finally {
			WDCursorUtils.closeCursor(cursor);
		}
	}

	/**
	 * Ouvre l'événement dans l'application d'agenda et attend qu'elle se ferme ; l'identifiant de
	 * l'événement qu'elle a enregistré, -1 s'il ne l'est pas.
	 */
	public long editer(Activity activite) {
		final Object id = new CalendarEditTask(this, activite).execute();
		// A null result leaves eventId and eventKey unchanged and makes the method return −1.
		// Otherwise the result, a Long, becomes both the id and the key.
		if (id != null) {
			eventId = (Long) id;
			eventKey = String.valueOf(eventId);
		}
		return id != null ? eventId : -1;
	}

	public ReminderList getRappels() {
		// Built on first use and then reused, so ..Rappel always returns the same list bound to
		// this event.
		if (rappels == null) {
			rappels = new ReminderList(this);
		}
		return rappels;
	}

	@Override
	public List<ContentProviderOperation> getOperations() {
		return operations;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		switch (propriete) {
			case PROP_TITRE:
				// Text properties come back as new WDChaine objects, so changing one does not
				// alter eventData; only setProp does.
				return new WDChaine(eventData.getTitle());
			case PROP_LIEU:
				return new WDChaine(eventData.getLocation());
			case PROP_DESCRIPTION:
				return new WDChaine(eventData.getDescription());
			case PROP_DATEDEBUT:
				return eventData.getBegin();
			case PROP_DATEFIN:
				return eventData.getEnd();
			case PROP_RAPPEL:
				return getRappels();
			case PROP_REPETITION:
				return repetition;
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		switch (propriete) {
			case PROP_TITRE:
				eventData.setTitle(valeur.getString());
				break;
			case PROP_LIEU:
				eventData.setLocation(valeur.getString());
				break;
			case PROP_DESCRIPTION:
				eventData.setDescription(valeur.getString());
				break;
			case PROP_DATEDEBUT:
			case PROP_DATEFIN:
				// l'écouteur apprend le changement de la date, s'il a eu lieu
				final WDDateHeure date = (WDDateHeure) getProp(propriete);
				final String ancienneDate = date.getString();
				date.setValeur(valeur);
				if (listener != null) {
					new DateChangeTask(this, ancienneDate, date, propriete, true).run();
				}
				break;
			case PROP_REPETITION:
				// A value that is not a WDRepetition resets the repetition to NULL instead of
				// being stored.
				repetition = valeur.checkType(WDRepetition.class) != null ? valeur : WDObjet.NULL;
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}

	/** Copie : un nouveau rendez-vous, pas encore dans l'agenda, avec ses propres dates et rappels. */
	@Override
	public WDObjet getClone() {
		final WDRendezVous clone = (WDRendezVous) super.getClone();
		// The copy is detached from the calendar: it has no id or key, its own eventData and
		// operation list, and reminders copied so that they point at the clone.
		clone.eventId = -1;
		clone.eventKey = null;
		clone.eventData = eventData.copy();
		clone.operations = new ArrayList<ContentProviderOperation>();
		clone.rappels = rappels != null ? rappels.copyFor(clone) : null;
		return clone;
	}

	@Override
	public String getNomType() {
		return "RendezVous";
	}

	@Override
	public int getTypeVar() {
		return 111;
	}
}
