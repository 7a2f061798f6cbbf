/*
 * Receives the broadcast carrying the recognizer's outcome for one SpeechIntentTask and turns it
 * into that task's result or error. Whatever the code, the finally block unregisters this receiver
 * from the task's activity and finishes the task. Each receiver therefore handles a single
 * broadcast, and the blocked caller is always released.
 */
package fr.pcsoft.wdjava.voix.recognition;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;

import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.media.WDMediaException;

import java.util.ArrayList;

class SpeechResultReceiver extends BroadcastReceiver
{

    private final static String [] strings = {                
        /* 0 */ decode(toChars("")),
        /* 1 */ decode(toChars("")),
        /* 2 */ decode(toChars("")),
        /* 3 */ decode(toChars("")),
        /* 4 */ decode(toChars(""))
    };

	@Override
	public void onReceive(Context context,Intent intent)
	{
        try
        {
        	// The result code defaults to 0 when the extra is absent. 0 is
        	// Activity.RESULT_CANCELED, so a missing code follows the cancel path.
        	final int resultCode = intent.getIntExtra(strings[0],0);
        	switch (resultCode)
            {
	            case Activity.RESULT_OK:
	                
	                final ArrayList<String> arrayList = intent.getStringArrayListExtra(strings[1]);
	               
	                // matches stays null when the list is missing or empty. dispatchResult ignores
	                // null, and the same possibly null array goes to StringUtils.join.
	                String[] matches = null;
	                if((arrayList != null) && (!arrayList.isEmpty()))
	                {
	                    matches = new String[arrayList.size()];
	                    arrayList.toArray(matches);
	                }
	                
	                // Window listeners fire before the blocked caller receives the joined
	                // alternatives.
	                SpeechRecognition.dispatchResult(matches);
	                task.deliverResult(StringUtils.join(matches,strings[3]));
	                break;
	                
	            case Activity.RESULT_CANCELED:
	                task.deliverResult("");
	                break; 
	                
	            case RecognizerIntent.RESULT_CLIENT_ERROR:
	            case RecognizerIntent.RESULT_SERVER_ERROR:
	            case RecognizerIntent.RESULT_NETWORK_ERROR:
	            case RecognizerIntent.RESULT_AUDIO_ERROR:
	                // The four recognizer error codes share one localized message that embeds the
	                // numeric code, and the code is also stored in the exception.
	                task.deliverError(new WDMediaException(LocalizedResources.getFormattedText(strings[2],String.valueOf(resultCode)),resultCode));
	                break; 
	                
	            case RecognizerIntent.RESULT_NO_MATCH:
	                // Unlike a cancel, no match is reported as an error rather than an empty
	                // result. Any code not listed delivers nothing before finish runs.
	                task.deliverError(new WDMediaException(LocalizedResources.getFormattedText(strings[4])));
	                break;
            }
        }
        finally
        {
        	task.activity.unregisterReceiver(this);
            task.finish();
        }
	}

	/**
	 * The task this receiver reports to, which also supplies the activity the receiver was
	 * registered on.
	 */
	final SpeechIntentTask task;
	
	SpeechResultReceiver(SpeechIntentTask task) {
		super();
		this.task = task;
	}

	// Décodage de la table des chaînes
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int key = i % 5;
			chars[i] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 114 : 77 : 28 : 23 : 63));
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x72;
		}
		return chars;
	}
}
