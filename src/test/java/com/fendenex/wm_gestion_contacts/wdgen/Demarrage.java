/*
 * Runs the application once under Robolectric with native graphics, as a manual start rather than
 * a check. It seeds the simulated phone from the file named by the contacts system property, then
 * launches through TelephoneSimule. It prints the rows that the contact list shows and saves a PNG
 * of the whole window. It has no assertions of its own.
 */
package com.fendenex.wm_gestion_contacts.wdgen;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Démarrage de l'application sous Robolectric (commande du README, hors des tests) : remplit les
 * contacts du téléphone depuis le fichier -Dcontacts (une ligne par contact :
 * prénom;nom;numéros séparés par des virgules;e-mails séparés par des virgules), lance
 * l'application par son activité de démarrage, écrit les lignes de FEN_TableContacts et une image
 * de l'écran dans target/FEN_TableContacts.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Demarrage {

	@Test
	public void demarrer() throws Exception {
		// Must come before ajouterContact, because it registers the contacts provider that the
		// batch inserts are sent to.
		TelephoneSimule.preparer();
		final String fichier = System.getProperty("contacts", "");
		if (!fichier.isEmpty()) {
			for (String ligne : Files.readAllLines(new File(fichier).toPath(), StandardCharsets.UTF_8)) {
				if (!ligne.trim().isEmpty()) {
					// The three extra semicolons and the -1 limit always yield at least four
					// fields. For example, "Jean;Dupont" becomes "Jean;Dupont;;;" and splits into
					// Jean, Dupont and three empty strings, so absent numbers and e-mails read as
					// empty. Fields after the fourth are ignored.
					final String[] champs = (ligne + ";;;").split(";", -1);
					TelephoneSimule.ajouterContact(champs[0], champs[1], liste(champs[2]), liste(champs[3]));
				}
			}
		}
		final Activity activite = TelephoneSimule.demarrer();
		final List<String> lignes = TelephoneSimule.lignes(
				(ListView) GWDPWM_Gestion_Contacts.getInstance().mWD_FEN_TableContacts.mWD_ZR_CONTACTS.getVue());
		System.out.println("FEN_TableContacts (" + activite.getTitle() + ") : " + lignes.size() + " contact(s)");
		for (String ligne : lignes) {
			System.out.println("  " + ligne);
		}
		final View ecran = activite.getWindow().getDecorView();
		// The decor view has been laid out by the time demarrer returns, so its size gives the
		// bitmap. Drawing it renders the action bar as well as the content.
		final Bitmap image = Bitmap.createBitmap(ecran.getWidth(), ecran.getHeight(), Bitmap.Config.ARGB_8888);
		ecran.draw(new Canvas(image));
		final File png = new File("target/FEN_TableContacts.png");
		try (FileOutputStream sortie = new FileOutputStream(png)) {
			image.compress(Bitmap.CompressFormat.PNG, 100, sortie);
		}
		System.out.println("Ecran : " + png.getAbsolutePath());
	}

	/**
	 * Blank text gives an empty array rather than one empty entry. Otherwise it splits on commas
	 * and drops the spaces around each one: " 06 , 07 " gives 06 and 07.
	 */
	private static String[] liste(String valeurs) {
		return valeurs.trim().isEmpty() ? new String[0] : valeurs.trim().split("\\s*,\\s*");
	}
}
