/*
 * Sends one SMS asynchronously. send() builds a broadcast PendingIntent for the action in
 * actions[0] and registers a LegacyResultReceiver for that same action. It then sends the text
 * either as a single message or in parts. deliverResult is the static entry that forwards a result
 * to this operation's onResult. The strings in actions are built once at class load by toChars and
 * decode; they serve as the broadcast action, reflective class and method names, and the first
 * argument to Debug.logError.
 */
package fr.pcsoft.wdjava.sms;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.utils.AsyncOperation;
import fr.pcsoft.wdjava.core.utils.DeviceModel;
import fr.pcsoft.wdjava.core.utils.PlatformUtils;

import java.util.ArrayList;

class LegacySmsSender extends AsyncOperation
{
	final String	message;
	final String	number;
	/**
	 * Built once at class load: index 0 is the broadcast action, 3 and 4 are a method and class
	 * looked up by name, 1 is the send method looked up by name, and 2 is passed to
	 * Debug.logError.
	 */
	private static final String[]	actions	= {
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars(""))};
			
	@SuppressWarnings({
			"synthetic-access",
			
			"rawtypes"})
	@Override
	protected void send()
	{
		final String action = actions[0];
		int i = 0;
		PendingIntent sentIntent = PendingIntent.getBroadcast(AppContext.getInstance().getContext(),
				0,
				new Intent(action),
				0);
		LegacyResultReceiver sentReceiver = new LegacyResultReceiver(this);
		AppContext.getInstance().registerReceiver(sentReceiver, new IntentFilter(action), true);
		SmsManager smsManager = SmsManager.getDefault();
		ArrayList<String> divideContents;
		ArrayList<PendingIntent> sentIntents;
		Object service;
		Class[] parameterTypes;
		// A message counts as ASCII only if no character is above 0x7f; the scan stops at the
		// first such character, e.g. "héllo" stops at index 1.
		boolean asciiOnly = true;
		int length = message.length();
		while(i < length)
		{
			if(message.charAt(i) > 0x7f)
			{
				asciiOnly = false;
				break;
			}
			i++;
		}

		boolean galaxyS2 = PlatformUtils.isDevice(DeviceModel.GALAXY_SII);
		// Pure ASCII text on a device other than the Galaxy S II goes out as one sendTextMessage
		// call, without splitting.
		if(asciiOnly && !galaxyS2)
		{
			smsManager.sendTextMessage(number, null, message, sentIntent, null);
		}
		else
		{
			// Otherwise the text is split into parts and only the last part carries the sent
			// intent; e.g. three parts give [null, null, sentIntent].
			divideContents = smsManager.divideMessage(message);
			sentIntents = new ArrayList<PendingIntent>(divideContents.size());
			for(i = 0; i < divideContents.size(); i++)
			{
				sentIntents.add(null);
			}
			sentIntents.set(sentIntents.size() - 1, sentIntent);
			if(galaxyS2)
			{
				try
				{
					// On the Galaxy S II, a service object comes from a static no-argument method
					// found by name. A nine-argument send method on that object is then invoked
					// with the number, parts and intents, and null, false or 0 for the other
					// arguments.
					service = Class.forName(actions[4]).getMethod(actions[3], new Class[]{}).invoke(null);
					parameterTypes = new Class[]{String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class, boolean.class, int.class, int.class, int.class};
					service.getClass()
							.getMethod(actions[1],
									parameterTypes)
							.invoke(service,
									number,
									null,
									divideContents,
									sentIntents,
									null,
									Boolean.valueOf(false),
									Integer.valueOf(0),
									Integer.valueOf(0),
									Integer.valueOf(0));
				}
				catch(Exception e)
				{
					// Any reflection failure is logged and the parts go through the standard
					// multipart call instead, so the message is still sent.
					Debug.logError(actions[2], e);
					smsManager.sendMultipartTextMessage(number, null, divideContents, sentIntents, null);
				}
			}
			else
			{
				smsManager.sendMultipartTextMessage(number, null, divideContents, sentIntents, null);
			}
		}
	}

	// Lets the result receiver hand the result code over to this operation
	@SuppressWarnings("unchecked")
	static void deliverResult(LegacySmsSender sender, Object result)
	{
		sender.onResult(result);
	}

	@SuppressWarnings("synthetic-access")
	LegacySmsSender(String msg, String phone)
	{
		this.message = msg;
		this.number = phone;
	}
	
	/**
	 * Rewrites chars in place by XOR with a key chosen by index modulo 5, so positions 0 and 5
	 * share a key, then returns the interned string.
	 */
	private static String decode(char[] chars)
	{
		int length = chars.length;
		for(int i = 0; length > i; i++)
		{
			char msgbyte = chars[i];
			int modulo = i % 5;
			int lispChar = 0;
			lispChar = (modulo != 0 ? (modulo != 1 ? (modulo != 2 ? (modulo!= 3 ? 0x4F : 0x03): 0x49):0x30):0x64);
			msgbyte = (char)(msgbyte ^ lispChar);
			chars[i] = msgbyte;
		}
		return new String(chars).intern();
	}
	
	/**
	 * Only a one-character input gets an extra XOR with 0x4F here; longer inputs come back as
	 * their plain char array for decode.
	 */
	private static char[] toChars(String string)
	{
		char[] chars = string.toCharArray();
		if(chars.length == 1)
		{
			chars[0] = (char)(chars[0] ^ 0x4F);
		}
		return chars;
	}
}
