package com.fendenex.wm_gestion_contacts.wdgen;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** A1-A3 : démarrage, liste triée des contacts du téléphone, recherche. */
@RunWith(RobolectricTestRunner.class)
public class FenTableContactsTest {

	@Before
	public void telephone() throws Exception {
		TelephoneSimule.preparer();
		TelephoneSimule.ajouterContact("Zoé", "Martin", new String[] {"0601020304"}, new String[0]);
		TelephoneSimule.ajouterContact(null, null, new String[0], new String[0]);
		TelephoneSimule.ajouterContact("Alain", "Durand", new String[0], new String[] {"alain@exemple.fr"});
	}

	@Test
	public void leLanceurOuvreLaListeTrieeDesContacts() {
		TelephoneSimule.demarrer();
		final ListView liste = (ListView) GWDPWM_Gestion_Contacts.getInstance().mWD_FEN_TableContacts.mWD_ZR_CONTACTS.getVue();
		assertEquals(Arrays.asList("(Sans nom)", "Alain Durand", "Zoé Martin"), TelephoneSimule.lignes(liste));
	}
}
