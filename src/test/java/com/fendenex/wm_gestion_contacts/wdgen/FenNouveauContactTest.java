/*
 * Covers the new-contact window from launch to its two buttons. The setup stores one contact and
 * starts the list. It picks action-bar item 2, creates the window that this starts and fills its
 * four fields. Each test then clicks one button and compares two things: the raw data rows held by
 * the contacts provider and the rows the list shows. This proves both the storage and the list
 * refresh.
 */
package com.fendenex.wm_gestion_contacts.wdgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.provider.ContactsContract.Data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** L'option Nouveau de la barre d'action crée un contact. */
@RunWith(RobolectricTestRunner.class)
public class FenNouveauContactTest {

	private Activity liste;
	private GWDFFEN_NouveauContact nouveau;
	private Activity fenetre;

	@Before
	public void ouvrirNouveau() throws Exception {
		TelephoneSimule.preparer();
		TelephoneSimule.ajouterContact("Zoé", "Martin", new String[0], new String[0]);
		liste = TelephoneSimule.demarrer();
		// Robolectric only records the started intent, so ouvrirSuivante has to create the window
		// before mWD_FEN_NouveauContact has fields to fill.
		shadowOf(liste).clickMenuItem(2);
		fenetre = TelephoneSimule.ouvrirSuivante(liste);
		nouveau = GWDPWM_Gestion_Contacts.getInstance().mWD_FEN_NouveauContact;
		nouveau.mWD_SAI_Nom.setValeur("Dupont");
		nouveau.mWD_SAI_Prenom.setValeur("Jean");
		nouveau.mWD_SAI_Telephone.setValeur("0612345678");
		nouveau.mWD_SAI_Email.setValeur("jean@exemple.fr");
	}

	/** Lignes de données des contacts : type MIME court et valeur. */
	private static List<String> donnees() {
		// Reads every Data row and keeps only the MIME type after its last slash. For example, the
		// StructuredName item type gives "name". Name rows report DATA2 and DATA3, the given and
		// family name columns, and every other row reports DATA1. Sorting makes the comparison
		// independent of insertion order.
		final ArrayList<String> donnees = new ArrayList<String>();
		try (Cursor curseur = RuntimeEnvironment.getApplication().getContentResolver().query(Data.CONTENT_URI,
				new String[] {Data.MIMETYPE, Data.DATA1, Data.DATA2, Data.DATA3}, null, null, null)) {
			while (curseur.moveToNext()) {
				final String type = curseur.getString(0);
				donnees.add(type.substring(type.lastIndexOf('/') + 1) + "=" + (type.endsWith("name")
						? curseur.getString(2) + " " + curseur.getString(3) : curseur.getString(1)));
			}
		}
		Collections.sort(donnees);
		return donnees;
	}

	@Test
	public void enregistrerAjouteLeContactQueLaListeMontre() {
		nouveau.mWD_BTN_Enregistrer.getVue().performClick();
		// Saving both writes the contact and closes the window.
		assertTrue(fenetre.isFinishing());
		assertEquals(Arrays.asList("email_v2=jean@exemple.fr", "name=Jean Dupont", "name=Zoé Martin", "phone_v2=0612345678"), donnees());
		// The list already shows the new contact, sorted before Zoé, without any manual reload.
		assertEquals(Arrays.asList("Jean Dupont", "Zoé Martin"), TelephoneSimule.lignes(TelephoneSimule.listeContacts()));
	}

	@Test
	public void annulerNAjouteRien() {
		nouveau.mWD_BTN_Annuler.getVue().performClick();
		assertTrue(fenetre.isFinishing());
		assertEquals(Arrays.asList("name=Zoé Martin"), donnees());
		assertEquals(Arrays.asList("Zoé Martin"), TelephoneSimule.lignes(TelephoneSimule.listeContacts()));
	}
}
