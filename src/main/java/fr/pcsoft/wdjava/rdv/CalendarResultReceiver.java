/*
 * Handles the one broadcast expected after the calendar editor is launched: publishes the reserved
 * id only if that event now exists, then always unregisters and ends the task.
 */
package fr.pcsoft.wdjava.rdv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CalendarResultReceiver extends BroadcastReceiver {
	final CalendarEditTask task;
	final long lNextId;

	@Override
	public void onReceive(Context context, Intent data) {
		try {
			if (WDRendezVous.eventExists(lNextId)) {
				task.publishResult(lNextId);
			}
		} finally {
			task.activiteEnCours.unregisterReceiver(this);
			task.terminate();
		}
	}

	CalendarResultReceiver(CalendarEditTask task, long lNextId) {
		this.task = task;
		this.lNextId = lNextId;
	}
}
