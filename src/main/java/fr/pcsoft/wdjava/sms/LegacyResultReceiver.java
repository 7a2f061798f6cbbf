/*
 * One-shot receiver: it hands the broadcast's result code to its sender, unregisters itself so
 * later broadcasts no longer reach it, then finishes the sender's operation.
 */
package fr.pcsoft.wdjava.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reçoit le résultat d'un envoi de LegacySmsSender.
 */
class LegacyResultReceiver extends BroadcastReceiver
{
	final LegacySmsSender sender;

	LegacyResultReceiver(LegacySmsSender sender)
	{
		this.sender = sender;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		LegacySmsSender.deliverResult(sender, getResultCode());
		context.unregisterReceiver(this);
		sender.finish();
	}
}
