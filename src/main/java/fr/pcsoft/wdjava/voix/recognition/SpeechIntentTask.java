/*
 * Runs one speech-to-text request as a blocking task. launch fills the intent's extras, starts the
 * recognizer activity and registers a SpeechResultReceiver. That receiver's callbacks hand the
 * result or the error back through deliverResult and deliverError.
 */
package fr.pcsoft.wdjava.voix.recognition;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;

import fr.pcsoft.wdjava.core.utils.BlockingTask;

class SpeechIntentTask extends BlockingTask
{

    /**
     * Built once at class load by decode. Entries 2 and 1 form one extra pair, entry 3 names the
     * extra carrying the caller's text, and entry 0 is the action the receiver is registered for.
     */
    private final static String [] strings = {                
        /* 0 */ decode(toChars("")),
        /* 1 */ decode(toChars("")),
        /* 2 */ decode(toChars("")),
        /* 3 */ decode(toChars(""))
    };

	final Intent intent;
	final String text;
	final Activity activity;
	
	
	@Override
	protected void launch() {
		intent.putExtra(strings[2],strings[1]);
        intent.putExtra(strings[3],text);
        SpeechResultReceiver receiver = new SpeechResultReceiver(this);
        // Request code 4102 tags this activity result, and the receiver registered just after is
        // the one that picks up the outcome broadcast.
        activity.startActivityForResult(intent,4102);
        activity.registerReceiver(receiver,new IntentFilter(strings[0]));		
	}

	// Accès au résultat depuis le récepteur
	void deliverResult(Object result) {
		setResult(result);
	}

	void deliverError(Exception e) {
		setError(e);
	}

	SpeechIntentTask(Intent intent,String text,Activity activity) {
		super();
		this.intent = intent;
		this.text = text;
		this.activity = activity;
	}

	// Décodage de la table des chaînes
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int key = i % 5;
			// Each char is XOR-ed with a key picked by i % 5: 14, 103, 75, 74 and 42 for positions
			// 0 to 4.
			chars[i] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 42 : 74 : 75 : 103 : 14));
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x2a;
		}
		return chars;
	}

}
