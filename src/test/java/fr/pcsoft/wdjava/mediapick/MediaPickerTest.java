/*
 * Drives MediaPicker and GallerySaver inside the simulated phone from TelephoneSimule. Each test
 * prepares it, grants the permission and starts the activity that receives picker results.
 * pickMediaBlocking waits for the activity result and returns the path. pickMediaAsync returns at
 * once and later hands the path to fWD_choisi through a ProcedureRef named "Choisi". Gallery saves
 * copy a file into the public Pictures directory, pick a new name when one is taken, and throw
 * WDMediaException when the source or the storage is missing.
 */
package fr.pcsoft.wdjava.mediapick;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.fendenex.wm_gestion_contacts.wdgen.TelephoneSimule;

import fr.pcsoft.wdjava.core.ProcedureRef;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.media.WDMediaException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Choix d'un média par le sélecteur du système (avec ou sans attente) et enregistrement dans
 * la galerie. Les actions, types, extras et permissions du sélecteur sont des chaînes cachées (vides
 * ici) : l'application qui répond est inscrite pour l'intention vide.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPickerTest {

	private Activity fenetre;
	/**
	 * Filled by fWD_choisi and read by choisirSansAttendre once the main looper has run.
	 */
	public final ArrayList<String> choisis = new ArrayList<String>();

	@Before
	public void telephone() {
		TelephoneSimule.preparer();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");
		fenetre = TelephoneSimule.demarrer();
	}

	/**
	 * Reached through ProcedureRef(this, "Choisi"). It records each path it receives, which is the
	 * empty string for a cancelled pick.
	 */
	public void fWD_choisi(WDObjet chemin) {
		choisis.add(chemin.getString());
	}

	@Test
	public void choisirEnAttendantLaReponse() throws Exception {
		TelephoneSimule.installer(new Intent("").setType(""), "galerie");
		// The reply is arranged before the call because pickMediaBlocking does not return until a
		// result arrives.
		TelephoneSimule.repondreALActivite(fenetre, 4104, Activity.RESULT_CANCELED);
		// L'utilisateur annule : chaîne vide ; le récepteur est désinscrit.
		assertEquals("", MediaPicker.pickMediaBlocking(MediaPicker.MEDIA_IMAGE));
		// The picker is not started directly but wrapped in a chooser intent.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(fenetre).getNextStartedActivity().getAction());
		// Once the call returns, no ChooserResultReceiver is left registered with the application.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.anyMatch(r -> r.broadcastReceiver.getClass().getSimpleName().equals("ChooserResultReceiver")));
	}

	@Test(expected = WDMediaException.class)
	public void choisirSansSelecteur() throws Exception {
		// With no application installed for the intent there is no picker, so the call throws
		// instead of waiting.
		MediaPicker.pickMediaBlocking(MediaPicker.MEDIA_VIDEO);
	}

	@Test
	public void choisirSansAttendre() throws Exception {
		TelephoneSimule.installer(new Intent("").setType(""), "galerie");
		MediaPicker.pickMediaAsync(MediaPicker.MEDIA_IMAGE, new ProcedureRef(this, "Choisi"));
		// Nothing has arrived yet: the async call only starts the picker.
		assertTrue(choisis.isEmpty());
		TelephoneSimule.repondreALActivite(fenetre, 4104, Activity.RESULT_CANCELED);
		// Running the main looper delivers the cancelled result, so the callback fires exactly
		// once with an empty path.
		ShadowLooper.idleMainLooper();
		assertEquals(1, choisis.size());
		assertEquals("", choisis.get(0));
	}

	@Test
	public void enregistrerDansLaGalerie() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
		final byte[] octets = {1, 2, 3, 4};
		Files.write(photo.toPath(), octets);
		final File images = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// Created here so the copy has a destination without depending on GallerySaver to make it.
		images.mkdirs();

		GallerySaver.saveToGallery(new WDChaine(photo.getPath()));
		assertArrayEquals(octets, Files.readAllBytes(new File(images, "photo.jpg").toPath()));
		// Un second enregistrement ne remplace pas le premier.
		GallerySaver.saveToGallery(new WDChaine(photo.getPath()));
		// The second save of photo.jpg gets a number before the extension, photo1.jpg, and leaves
		// the first copy untouched.
		assertTrue(new File(images, "photo1.jpg").exists());
	}

	@Test
	public void enregistrerSansStockageOuSansFichier() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		try {
			// A missing source fails even when storage is mounted.
			GallerySaver.saveToGallery(new WDChaine("/absent/photo.jpg"));
			fail();
		}
		catch (WDMediaException e) {
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		final File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
		Files.write(photo.toPath(), new byte[] {1});
		try {
			GallerySaver.saveToGallery(new WDChaine(photo.getPath()));
			fail();
		}
		catch (WDMediaException e) {
			// When storage is unmounted, the save fails and leaves no copy behind.
			assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "photo.jpg").exists());
		}
	}
}
