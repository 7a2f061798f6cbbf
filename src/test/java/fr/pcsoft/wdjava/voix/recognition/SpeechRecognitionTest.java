/*
 * Tests recognizeSpeech, which starts a recognition activity and waits for its result, and the
 * voice command listeners held in a static registry tied to the current window. The setup starts
 * the simulated phone and keeps its window activity. It also resets SpeechRecognition.listeners so
 * registrations never carry over between tests. fWD_entendu is the procedure a listener calls, and
 * it records each matched phrase.
 */
package fr.pcsoft.wdjava.voix.recognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;

import com.fendenex.wm_gestion_contacts.wdgen.TelephoneSimule;

import fr.pcsoft.wdjava.core.ProcedureRef;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.media.WDMediaException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * V1-V2 : reconnaissance vocale avec attente du résultat, et écouteurs de commandes vocales d'une
 * fenêtre. L'action et les extras de la reconnaissance sont des chaînes cachées (vides ici).
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechRecognitionTest {

	private Activity fenetre;
	public final ArrayList<String> entendus = new ArrayList<String>();

	@Before
	public void telephone() {
		TelephoneSimule.preparer();
		fenetre = TelephoneSimule.demarrer();
		// The registry is static, so it is emptied before each test.
		SpeechRecognition.listeners = null;
	}

	/**
	 * Public so the ProcedureRef built on this instance can call it; entendus shows which phrases
	 * reached it.
	 */
	public void fWD_entendu(WDObjet phrase) {
		entendus.add(phrase.getString());
	}

	@Test
	public void reconnaitreEnAttendantLeResultat() throws Exception {
		TelephoneSimule.installer(new Intent(""), "voix");
		// The activity result is queued with the request code the recognition waits for, so the
		// blocking call gets a cancel and returns an empty string.
		TelephoneSimule.repondreALActivite(fenetre, 4102, Activity.RESULT_CANCELED);
		assertEquals("", SpeechRecognition.recognizeSpeech("Parlez"));
		// After the result, the receiver used for waiting is no longer registered.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.anyMatch(r -> r.broadcastReceiver.getClass().getSimpleName().equals("SpeechResultReceiver")));
		// Une erreur de l'application de reconnaissance est levée avec son code.
		TelephoneSimule.repondreALActivite(fenetre, 4102, RecognizerIntent.RESULT_AUDIO_ERROR);
		try {
			SpeechRecognition.recognizeSpeech("Parlez");
			fail();
		}
		catch (WDMediaException e) {
			// The result code of the failing recognition is kept as the exception's error code.
			assertEquals(RecognizerIntent.RESULT_AUDIO_ERROR, e.getErrorCode());
		}
		// A no-match result also raises the exception instead of returning an empty string.
		TelephoneSimule.repondreALActivite(fenetre, 4102, RecognizerIntent.RESULT_NO_MATCH);
		try {
			SpeechRecognition.recognizeSpeech("Parlez");
			fail();
		}
		catch (WDMediaException e) {
		}
	}

	@Test(expected = WDMediaException.class)
	public void reconnaitreSansApplication() throws Exception {
		// With no activity installed to answer the request, the call throws instead of waiting.
		SpeechRecognition.recognizeSpeech("Parlez");
	}

	@Test
	public void ecouteursDeLaFenetre() throws Exception {
		final int id = SpeechRecognition.registerListener("Bonjour à", new ProcedureRef(this, "Entendu"));
		// The phrase matches regardless of case and accents, and only the matching candidate is
		// passed to the procedure. The later result with no match calls nothing.
		SpeechRecognition.dispatchResult(new String[] {"Au revoir", "BONJOUR A TOUS"});
		SpeechRecognition.dispatchResult(new String[] {"Merci"});
		assertEquals(1, entendus.size());
		assertEquals("BONJOUR A TOUS", entendus.get(0));

		SpeechRecognition.unregisterListener(id);
		try {
			// A second unregister of the same id throws, because the first one removed it.
			SpeechRecognition.unregisterListener(id);
			fail();
		}
		catch (WDMediaException e) {
		}
	}

	@Test
	public void laFermetureDeLaFenetreSupprimeSesEcouteurs() throws Exception {
		final int id = SpeechRecognition.registerListener("", new ProcedureRef(this, "Entendu"));
		fenetre.finish();
		// Finishing the window empties the registry, so the id obtained before it is unknown
		// afterwards.
		assertTrue(SpeechRecognition.listeners.isEmpty());
		try {
			SpeechRecognition.unregisterListener(id);
			fail();
		}
		catch (WDMediaException e) {
		}
	}
}
