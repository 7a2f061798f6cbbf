/*
 * Sends error and success events to BiometricCallback and checks the codes delivered to a
 * procedure through BiometricResult.pendingCallback. Each event must consume the pending callback
 * and leave the field null, so the field is set again before every event. The procedure runs
 * through the main looper, so its calls are only recorded once that looper is drained.
 */
package fr.pcsoft.wdjava.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.biometric.BiometricPrompt;

import fr.pcsoft.wdjava.core.ProcedureRef;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Codes de résultat de l'invite biométrique (0 succès, 1 erreur, 2 pas de capteur, 3 bouton négatif). */
@RunWith(RobolectricTestRunner.class)
public class BiometrieTest {

	public static class Procedures {
		final List<Integer> codes = new ArrayList<Integer>();

		/**
		 * ProcedureRef names the procedure "resultat", and this fWD_ method is the one called,
		 * receiving the code and the message.
		 */
		public void fWD_resultat(WDObjet code, WDObjet message) {
			codes.add(code.getInt());
		}
	}

	@Test
	public void codesDeResultat() {
		final Procedures procedures = new Procedures();
		final WDCallback resultat = WDCallback.create(new ProcedureRef(procedures, "resultat"), -1, true);
		// In this order they are expected to produce 3 (negative button), 2 and 2 (hardware absent
		// or unavailable) and 1 (lockout). Success then adds 0.
		final int[] erreurs = {BiometricPrompt.ERROR_NEGATIVE_BUTTON, BiometricPrompt.ERROR_HW_NOT_PRESENT,
				BiometricPrompt.ERROR_HW_UNAVAILABLE, BiometricPrompt.ERROR_LOCKOUT};
		for (int erreur : erreurs) {
			BiometricResult.pendingCallback = resultat;
			new BiometricCallback().onAuthenticationError(erreur, "");
			assertNull(BiometricResult.pendingCallback);
		}
		BiometricResult.pendingCallback = resultat;
		new BiometricCallback().onAuthenticationSucceeded(null);
		assertNull(BiometricResult.pendingCallback);
		// Runs the procedure calls queued on the main looper. Without this, codes would still be
		// empty.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(3, 2, 2, 1, 0), procedures.codes);
	}
}
