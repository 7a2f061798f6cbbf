/*
 * Sends an SMS asynchronously and waits for its sent broadcast. send() registers an
 * SmsResultReceiver on a private action string, then sends the text as one or several parts with a
 * PendingIntent that fires that action. The receiver calls deliverResult with the result code,
 * which reaches onResult, and then calls finish.
 */
package fr.pcsoft.wdjava.sms;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import fr.pcsoft.wdjava.core.annotations.AndroidVersion;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.utils.AsyncOperation;
import fr.pcsoft.wdjava.core.utils.PlatformUtils;

import java.util.ArrayList;

class SmsSender extends AsyncOperation<Integer>
{
	final String				message;
	final String				number;
	/**
	 * Built once at class load by toChars and decode. The PendingIntent and the receiver's
	 * IntentFilter both use it, so the broadcast reaches the receiver.
	 */
	private static final String	action	= decode(toChars(""));
	@Override
	protected void send()
	{
		final String action = SmsSender.action;
		Context context = AppContext.getInstance().getContext();
		Intent sentIntent = new Intent(action);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, sentIntent, PendingIntent.FLAG_IMMUTABLE);
		SmsResultReceiver sentReceiver = new SmsResultReceiver(this);
		SmsManager smsManager;
		// From LOLLIPOP_MR1 the manager for the default SMS subscription is used; older versions
		// use the single default manager.
		if(PlatformUtils.isAtLeast(AndroidVersion.LOLLIPOP_MR1))
		{
			smsManager = SmsManager.getSmsManagerForSubscriptionId(SmsManager.getDefaultSmsSubscriptionId());
		}
		else
		{
			smsManager = SmsManager.getDefault();
		}
		// The receiver is registered before any send, so it is already listening when the sent
		// broadcast arrives.
		AppContext.getInstance().registerReceiver(sentReceiver, new IntentFilter(action), true);
		// Multipart is used when divideMessage yields more than one part. Only the last part
		// carries the intent, so the receiver, which unregisters after its first broadcast, gets
		// one report per message.
		if(smsManager.divideMessage(message).size() > 1)
		{
			ArrayList<String> divideContents = smsManager.divideMessage(message);
			ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>(divideContents.size());
			for(int i = 0; i < divideContents.size(); i++)
			{
				sentIntents.add(null);
			}
			sentIntents.set(sentIntents.size() - 1, pendingIntent);
			smsManager.sendMultipartTextMessage(number, null, divideContents, sentIntents, null);
		}
		else
		{
			smsManager.sendTextMessage(number, null, message, pendingIntent, null);
		}
	}
	@SuppressWarnings("synthetic-access")
	SmsSender(String message, String numero)
	{
		this.message = message;
		this.number = numero;
	}

	// Lets the result receiver hand the result code over to this operation
	static void deliverResult(SmsSender sender, Integer result)
	{
		sender.onResult(result);
	}

	/**
	 * XORs each char in place with a key cycling over five values by index, then returns the
	 * interned string.
	 */
	private static String decode(char[] chars)
	{
		int length = chars.length;
		for(int i = 0; length > i; i++)
		{
			char msgbyte = chars[i];
			int modulo = i % 5;
			msgbyte = (char)(msgbyte ^ (modulo != 0 ? (modulo != 1 ? (modulo != 2 ? (modulo!= 3 ? 0x5D : 0x10): 0x54): 0x74): 0x29));
			chars[i] = msgbyte;
		}
		return new String(chars).intern();
	}
	
	/**
	 * Only a one-character string gets an extra XOR with 0x5D before decode.
	 */
	private static char[] toChars(String string)
	{
		char[] chars = string.toCharArray();
		if(chars.length == 1)
		{
			chars[0] = (char)(chars[0] ^ 0x5D);
		}
		return chars;
	}
}
