package com.fendenex.wm_gestion_contacts.wdgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.WindowManager;

import fr.pcsoft.wdjava.core.ProcedureRef;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.device.BiometricResult;
import fr.pcsoft.wdjava.device.DeviceException;
import fr.pcsoft.wdjava.device.DisplayState;
import fr.pcsoft.wdjava.device.VolumeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** D1, D8, D10, D12 : authentification, flux du volume, charge et veille, sur la fenêtre de l'application. */
@RunWith(RobolectricTestRunner.class)
public class AppareilTest {

	/** Procédure de résultat de l'authentification : code et message. */
	public static class Procedures {
		final List<Integer> codes = new ArrayList<Integer>();

		public void fWD_resultat(WDObjet code, WDObjet message) {
			codes.add(code.getInt());
		}
	}

	private GWDFFEN_TableContacts.WDActiviteFenetre activite;
	private GWDFFEN_TableContacts fenetre;

	@Before
	public void demarrer() {
		TelephoneSimule.preparer();
		activite = TelephoneSimule.demarrer();
		fenetre = GWDPWM_Gestion_Contacts.getInstance().mWD_FEN_TableContacts;
	}

	private void chargeur(boolean branche) {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(BatteryManager.class)).setIsCharging(branche);
	}

	@Test
	public void fluxDesTouchesDeVolumeDeLaFenetre() throws Exception {
		VolumeManager.setVolumeStream(fenetre, VolumeManager.STREAM_ALARM);
		assertEquals(AudioManager.STREAM_ALARM, activite.getVolumeControlStream());
		assertEquals(VolumeManager.STREAM_ALARM, VolumeManager.getVolumeControlStream(fenetre));
		VolumeManager.setVolumeStream(fenetre, VolumeManager.STREAM_DEFAULT);
		assertEquals(VolumeManager.STREAM_DEFAULT, VolumeManager.getVolumeControlStream(fenetre));
		// Un flux inconnu, ou le flux par défaut hors d'une fenêtre, est refusé.
		assertThrows(DeviceException.class, () -> VolumeManager.setVolumeStream(fenetre, 99));
		assertThrows(DeviceException.class, () -> VolumeManager.getVolume(VolumeManager.STREAM_DEFAULT, VolumeManager.VOLUME_MAX));
	}

	@Test
	public void veilleSelonLAlimentation() {
		chargeur(true);
		assertTrue(DisplayState.isCharging(activite));
		// Veille empêchée en charge seulement : l'appareil charge, la fenêtre garde l'écran allumé.
		DisplayState.setVeilleActive(false, 2);
		assertFalse(AppContext.getInstance().isVeilleActive());
		assertTrue((activite.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.anyMatch(r -> r.broadcastReceiver.getClass().getSimpleName().equals("ActionReceiver")));

		// Sur batterie, la veille reste permise : elle revient dès que la règle est réappliquée.
		chargeur(false);
		assertFalse(DisplayState.isCharging(activite));
		DisplayState.setVeilleActive(true, 2);
		assertTrue(AppContext.getInstance().isVeilleActive());
		assertEquals(0, activite.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.anyMatch(r -> r.broadcastReceiver.getClass().getSimpleName().equals("ActionReceiver")));
	}

	@Test
	public void authentificationSansActiviteAppCompat() {
		// Les fenêtres sont des activités de la plateforme : l'invite biométrique répond une erreur (1),
		// et un nouvel appel reçoit sa propre réponse.
		final Procedures premier = new Procedures();
		final Procedures second = new Procedures();
		BiometricResult.authenticate2(new ProcedureRef(premier, "resultat"), "Identifiez-vous", "Mot de passe");
		shadowOf(Looper.getMainLooper()).idle();
		BiometricResult.authenticate2(new ProcedureRef(second, "resultat"), "Identifiez-vous", "Mot de passe");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(1), premier.codes);
		assertEquals(List.of(1), second.codes);
	}
}
