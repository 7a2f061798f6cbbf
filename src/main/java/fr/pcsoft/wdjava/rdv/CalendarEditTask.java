/*
 * Opens the device calendar app on a new event prefilled from a WDRendezVous. launchCalendar
 * copies extra data, times, place, description and attendee names into an Intent, reserves the id
 * the new event should get, then starts the activity and registers a CalendarResultReceiver for
 * that id, which later sets the result through publishResult.
 */
package fr.pcsoft.wdjava.rdv;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.CalendarContract;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.WaitableTask;

/**
 * Classe de gestion de l'enregistrement dans l'agenda via l'appli de gestion de
 * l'agenda.
 */
class CalendarEditTask extends WaitableTask {
	private static final String[] STRINGS = {decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars(""))};
	final WDRendezVous		rdv;
	final Activity			activiteEnCours;

	CalendarEditTask(WDRendezVous _rdv, Activity _activiteEnCours) {
		rdv = _rdv;
		activiteEnCours = _activiteEnCours;
	}


	@Override
	protected void launchCalendar() {

		Intent intent = new Intent(STRINGS[5]);
		intent.setData(CalendarContract.Events.CONTENT_URI);

		// infos supplémentaires
		if (rdv.extra!=null) {
			intent.putExtra(STRINGS[6], rdv.extra);
		}

		final ReminderData eventData = rdv.eventData;
		if (eventData!=null) {
			intent.putExtra(STRINGS[1], eventData.getBegin().getMillis())
				.putExtra(STRINGS[7], eventData.getEnd().getMillis())
				.putExtra(STRINGS[0], eventData.getLocation())
				.putExtra(STRINGS[3], eventData.getDescription());
		}

		int i = 0;

		// Attendees are only looked up for a rendez-vous that already has an event key.
		if (!StringUtils.isEmpty(rdv.eventKey)) {
			ContentValues[] attendees = rdv.queryAttendees(-1L);
			if (attendees != null && attendees.length > 0) {
				String strName, strEmail, strEmails = "";
				for (i = 0; i < attendees.length; i++) {
					// The name falls back to the STRINGS[8] value when the STRINGS[2] value is
					// empty; attendees with neither are skipped.
					strName = attendees[i].getAsString(STRINGS[2]);
					if(StringUtils.isEmpty(strName)) {
						strName=attendees[i].getAsString(STRINGS[8]);
					}
					strEmail = strName;
					if (!StringUtils.isEmpty(strEmail)) {
						strEmails += (strEmails.isEmpty() ? "" : ",") + strEmail;
						// Rewritten with the growing list on each hit, so attendees a, (none), b
						// end as a,b.
						intent.putExtra(STRINGS[9], strEmails);
					}
				}
			}
		}

		// The id is taken before launching so the receiver can later check whether an event with
		// that id was created.
		long lNextId=WDRendezVous.getNextId();// récupère l'id à assigner

		CalendarResultReceiver broadcastReceiver = new CalendarResultReceiver(this,lNextId);

		activiteEnCours.startActivityForResult(intent, 4106);
		// Registered right after the launch and not exported, so broadcasts sent by other apps do
		// not reach it.
		activiteEnCours.registerReceiver(broadcastReceiver, new IntentFilter(STRINGS[4]), Context.RECEIVER_NOT_EXPORTED);

	}// launchCalendar()

	// accès au résultat protégé depuis le récepteur
	void publishResult(Object result) {
		setResult(result);
	}

	// déchiffrement des chaînes
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int key = i % 5;
			// Each character is XORed with one of five constants chosen by its index modulo 5.
			chars[i] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 7 : 65 : 101 : 69 : 98));
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 7;
		}
		return chars;
	}
}
