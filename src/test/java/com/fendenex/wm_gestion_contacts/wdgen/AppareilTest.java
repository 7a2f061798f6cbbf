/*
 * Runs the application's contact-table window under Robolectric and checks device functions
 * through it. These are the volume keys' stream, window brightness restored on resume,
 * keep-screen-on depending on charging, and the biometric and fingerprint prompts, whose results
 * arrive through Procedures. Each test starts from demarrer, so activite and fenetre refer to the
 * live window. Authentication results are checked as the list of codes recorded in call order.
 */
package com.fendenex.wm_gestion_contacts.wdgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import fr.pcsoft.wdjava.core.ProcedureRef;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.device.BiometricResult;
import fr.pcsoft.wdjava.device.BrightnessManager;
import fr.pcsoft.wdjava.device.DeviceException;
import fr.pcsoft.wdjava.device.DisplayState;
import fr.pcsoft.wdjava.device.FingerprintAuthenticator;
import fr.pcsoft.wdjava.device.VolumeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Authentification biométrique et par empreinte, flux du volume, luminosité, charge et veille, sur la fenêtre de l'application. */
@RunWith(RobolectricTestRunner.class)
public class AppareilTest {

	/** Procédure de résultat de l'authentification : code et message. */
	public static class Procedures {
		/**
		 * Each callback adds one entry, so comparing the whole list checks both the codes and the
		 * number of calls.
		 */
		final List<Integer> codes = new ArrayList<Integer>();

		final List<String> messages = new ArrayList<String>();

		/**
		 * Callback target for the procedure named resultat; it converts code and message from
		 * their WDObjet forms.
		 */
		public void fWD_resultat(WDObjet code, WDObjet message) {
			codes.add(code.getInt());
			messages.add(message.getString());
		}
	}

	private GWDFFEN_TableContacts.WDActiviteFenetre activite;
	private GWDFFEN_TableContacts fenetre;

	@Before
	public void demarrer() {
		// The simulated phone is prepared first; the window's activity is then started and the
		// window object taken from the project instance.
		TelephoneSimule.preparer();
		activite = TelephoneSimule.demarrer();
		fenetre = GWDPWM_Gestion_Contacts.getInstance().mWD_FEN_TableContacts;
	}

	private void chargeur(boolean branche) {
		// Sets the charging state on the BatteryManager shadow; the tests show
		// DisplayState.isCharging follows it.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(BatteryManager.class)).setIsCharging(branche);
	}

	@Test
	public void fluxDesTouchesDeVolumeDeLaFenetre() throws Exception {
		// The alarm stream reaches the activity as the platform's AudioManager.STREAM_ALARM and
		// reads back as VolumeManager's own constant.
		VolumeManager.setVolumeStream(fenetre, VolumeManager.STREAM_ALARM);
		assertEquals(AudioManager.STREAM_ALARM, activite.getVolumeControlStream());
		assertEquals(VolumeManager.STREAM_ALARM, VolumeManager.getVolumeControlStream(fenetre));
		// The default stream reads back as default, not as any concrete stream.
		VolumeManager.setVolumeStream(fenetre, VolumeManager.STREAM_DEFAULT);
		assertEquals(VolumeManager.STREAM_DEFAULT, VolumeManager.getVolumeControlStream(fenetre));
		// Un flux inconnu, ou le flux par défaut hors d'une fenêtre, est refusé.
		assertThrows(DeviceException.class, () -> VolumeManager.setVolumeStream(fenetre, 99));
		assertThrows(DeviceException.class, () -> VolumeManager.getVolume(VolumeManager.STREAM_DEFAULT, VolumeManager.VOLUME_MAX));
	}

	@Test
	public void luminositeRemiseALaRepriseDeLaFenetre() throws Exception {
		// La permission que la luminosité demande (son nom est caché) est accordée.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");
		// The level 80 set here is expected on the window as 0.8f after resume.
		BrightnessManager.setBrightness(80);
		final WindowManager.LayoutParams params = activite.getWindow().getAttributes();
		// The window is changed by hand to 0.2f, so the check after resume shows the stored level
		// overwrote it.
		params.screenBrightness = 0.2f;
		activite.getWindow().setAttributes(params);
		reprise();
		// A tolerance of 0.001 absorbs float rounding of 80 into 0.8.
		assertEquals(0.8f, activite.getWindow().getAttributes().screenBrightness, 0.001f);
		// Revenue automatique, la luminosité n'est plus remise par les réglages manuels d'avant.
		BrightnessManager.setBrightness(40);
		// 40 is set first, then automatic brightness is turned on, so resume is expected to clear
		// the override rather than apply 0.4.
		BrightnessManager.setAutoBrightness(true);
		reprise();
		// BRIGHTNESS_OVERRIDE_NONE is an exact constant, hence a tolerance of 0.
		assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, activite.getWindow().getAttributes().screenBrightness, 0f);
	}

	/** L'activité de la fenêtre passe en arrière-plan puis revient au premier plan. */
	private void reprise() {
		// Only the pause and resume methods run, called directly by reflection; the activity is
		// never stopped.
		ReflectionHelpers.callInstanceMethod(activite, "onPause");
		ReflectionHelpers.callInstanceMethod(activite, "onResume");
	}

	@Test
	public void veilleSelonLAlimentation() {
		chargeur(true);
		assertTrue(DisplayState.isCharging(activite));
		// Veille empêchée en charge seulement : l'appareil charge, la fenêtre garde l'écran allumé.
		DisplayState.setVeilleActive(false, 2);
		// The setting is recorded in AppContext; while charging it also sets FLAG_KEEP_SCREEN_ON
		// on the window and registers the receiver.
		assertFalse(AppContext.getInstance().isVeilleActive());
		assertTrue((activite.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// The receiver is found by its class's simple name among those registered on the
		// application.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.anyMatch(r -> r.broadcastReceiver.getClass().getSimpleName().equals("ActionReceiver")));

		// Sur batterie, la veille reste permise : elle revient dès que la règle est réappliquée.
		chargeur(false);
		assertFalse(DisplayState.isCharging(activite));
		// The same second argument with veille on clears the flag and unregisters the receiver.
		DisplayState.setVeilleActive(true, 2);
		assertTrue(AppContext.getInstance().isVeilleActive());
		// Masking the flags with FLAG_KEEP_SCREEN_ON gives 0 when the bit is clear.
		assertEquals(0, activite.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.anyMatch(r -> r.broadcastReceiver.getClass().getSimpleName().equals("ActionReceiver")));
	}

	@Test
	public void inviteBiometriqueDeLaFenetre() {
		// La fenêtre est une activité AppCompat : l'invite s'affiche et répond par sa procédure.
		final Procedures procedures = new Procedures();
		// The procedure name resultat routes the result to Procedures.fWD_resultat.
		BiometricResult.authenticate(new ProcedureRef(procedures, "resultat"), "Identifiez-vous", "Mot de passe");
		// A first idle lets the prompt appear before the shadow answers, and a second lets the
		// callback run.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one callback, with code 0, on success.
		assertEquals(List.of(0), procedures.codes);
	}

	@Test
	public void empreinteDansUneBoiteDeDialogue() throws Exception {
		final FingerprintManager empreintes = (FingerprintManager) activite.getSystemService(Context.FINGERPRINT_SERVICE);
		final ShadowFingerprintManager capteur = Shadow.extract(empreintes);
		// Hardware present and one enrolled fingerprint, so the manager itself reports a usable
		// sensor.
		capteur.setIsHardwareDetected(true);
		capteur.setDefaultFingerprints(1);
		final Procedures procedures = new Procedures();
		final FingerprintAuthenticator authentification = FingerprintAuthenticator.getInstance();
		// Le nom du service d'empreinte est caché : l'application répond « pas de capteur » (2).
		authentification.authenticate(new ProcedureRef(procedures, "resultat"), "Posez le doigt", "Mot de passe");
		shadowOf(Looper.getMainLooper()).idle();
		// Only the first code is checked here; the full list is checked at the end.
		assertEquals(List.of(2), procedures.codes);

		// Le gestionnaire d'empreinte est remis ici à l'authentification.
		final java.lang.reflect.Field gestionnaire = FingerprintAuthenticator.class.getDeclaredField("fingerprintManager");
		gestionnaire.setAccessible(true);
		gestionnaire.set(authentification, empreintes);
		authentification.authenticate(new ProcedureRef(procedures, "resultat"), "Posez le doigt", "Mot de passe");
		// The latest dialog is the one the second call opened.
		final AlertDialog dialogue = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialogue.isShowing());
		// The dialog title is the application name, read from the AppCompat alert layout.
		assertEquals(AppContext.getInstance().getApplicationName(),
				((TextView) dialogue.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
		// Une authentification en cours : un nouvel appel est ignoré.
		authentification.authenticate(new ProcedureRef(procedures, "resultat"), "Posez le doigt", "Mot de passe");
		// The same dialog instance shows that no second dialog was created.
		assertSame(dialogue, ShadowDialog.getLatestDialog());
		// Le bouton du mot de passe n'apparaît qu'après un premier échec ; il répond 3 et ferme la boîte.
		final View motDePasse = dialogue.getButton(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(View.GONE, motDePasse.getVisibility());
		// A failed read only shows the neutral button; it records no code, as the final list
		// confirms.
		capteur.authenticationFails();
		assertEquals(View.VISIBLE, motDePasse.getVisibility());
		// Clicking the button records 3 once the looper runs.
		motDePasse.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialogue.isShowing());

		// Annuler (bouton négatif) répond 1 ; une empreinte reconnue répond 0 et ferme la boîte.
		authentification.authenticate(new ProcedureRef(procedures, "resultat"), "Posez le doigt", "Mot de passe");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling delivers the cancel code 1 before the next authentication starts.
		shadowOf(Looper.getMainLooper()).idle();
		authentification.authenticate(new ProcedureRef(procedures, "resultat"), "Posez le doigt", "Mot de passe");
		final AlertDialog derniere = (AlertDialog) ShadowDialog.getLatestDialog();
		// Success closes the dialog at once; its code 0 appears in the final list after the later
		// idle.
		capteur.authenticationSucceeds();
		assertFalse(derniere.isShowing());
		// Une erreur du capteur répond 1 avec son texte.
		authentification.authenticate(new ProcedureRef(procedures, "resultat"), "Posez le doigt", "Mot de passe");
		// The error is fed straight to the authenticator's callback method rather than through the
		// shadow.
		authentification.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_LOCKOUT, "Trop d'essais");
		shadowOf(Looper.getMainLooper()).idle();
		// In order: no sensor 2, password button 3, cancel 1, recognised 0, lockout error 1.
		assertEquals(List.of(2, 3, 1, 0, 1), procedures.codes);
		// Index 4 is the fifth callback, the lockout error, whose message comes through unchanged.
		assertEquals("Trop d'essais", procedures.messages.get(4));
	}
}
