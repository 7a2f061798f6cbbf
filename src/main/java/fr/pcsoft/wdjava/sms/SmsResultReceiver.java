/*
 * Broadcast receiver for one SMS sent report. onReceive passes the result code to its SmsSender,
 * unregisters itself so it handles a single broadcast, then calls finish on the sender.
 */
package fr.pcsoft.wdjava.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SmsResultReceiver extends BroadcastReceiver
{
	final SmsSender sender;

	@SuppressWarnings("synthetic-access")
	SmsResultReceiver(SmsSender sender)
	{
		this.sender = sender;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		SmsSender.deliverResult(sender, getResultCode());
		context.unregisterReceiver(this);
		sender.finish();
	}
}
