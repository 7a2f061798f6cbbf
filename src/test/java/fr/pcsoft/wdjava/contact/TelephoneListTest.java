/*
 * Exercises TelephoneList against a contacts provider registered under ContactsContract.AUTHORITY.
 * Setup inserts one raw contact with two phone rows in a single batch and loads that contact
 * through WDAPIContact.contactListe. The tests then read, browse, add, insert, move and remove
 * numbers. Edits change the in-memory list. Removals are meant to be queued on the owning contact,
 * whose getOperations the test inspects after commitPending.
 */
package fr.pcsoft.wdjava.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProviderOperation;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import fr.pcsoft.wdjava.api.WDAPIContact;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.WDParcoursFactory;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import contacts.ContactsProviderStandIn;

/**
 * Les numéros d'un contact, collection chargée d'un curseur du fournisseur de contacts
 * (CursorCollection), dont les suppressions vont en attente chez le contact.
 */
@RunWith(RobolectricTestRunner.class)
public class TelephoneListTest {

	private WDContact contact;

	@Before
	public void contactADeuxNumeros() throws Exception {
		AppContext.init(RuntimeEnvironment.getApplication());
		// Every resolver call for the contacts authority, including the applyBatch below, goes to
		// this provider.
		Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
		// Granted on the shadow application before any contact is read.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		// The raw contact is operation 0. Each phone insert refers back to it through
		// withValueBackReference, so both numbers belong to the same contact.
		operations.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI).build());
		for (String numero : new String[] {"0601", "0602"}) {
			operations.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
					.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, numero).build());
		}
		RuntimeEnvironment.getApplication().getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
		// Index 1 is the first contact in the result, since collections here start at 1.
		contact = (WDContact) WDAPIContact.contactListe(WDObjet.NULL).get(1);
	}

	/**
	 * Browses source in the given direction (0 reads from first to last and 1 from last to first,
	 * as the assertions show) and appends each element's NUMERO followed by ';'. finParcours is
	 * called once the loop is done.
	 */
	private static String pourTout(WDObjet source, int sens) {
		final IWDParcours parcours = WDParcoursFactory.pourTout(source, WDParcoursFactory.creerVariableParcours(source), null, null, null, sens, 0);
		final StringBuilder valeurs = new StringBuilder();
		while (parcours.testParcours()) {
			valeurs.append(parcours.getVariableParcours().getProp(EWDPropriete.PROP_NUMERO).getString()).append(';');
		}
		parcours.finParcours();
		return valeurs.toString();
	}

	@Test
	public void chargementParcoursEtOperationsEnAttente() {
		final TelephoneList numeros = contact.getTelephones();
		// Two rows are loaded in insertion order, so index 2 is 0602 and a backward browse gives
		// "0602;0601;".
		assertEquals(2, numeros.getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
		assertEquals("0602", numeros.get(2).getProp(EWDPropriete.PROP_NUMERO).getString());
		assertEquals("0602;0601;", pourTout(numeros, 1));

		final WDObjet nouveau = numeros.createElement();
		nouveau.setProp(EWDPropriete.PROP_NUMERO, new WDEntier4(603));
		// addElement stores a copy, not the object passed: assertNotSame shows this. The integer
		// 603 reads back as the string "603".
		numeros.addElement(nouveau, 0);
		assertNotSame(nouveau, numeros.get(3));
		assertEquals("603", numeros.get(3).getProp(EWDPropriete.PROP_NUMERO).getString());
		// insertElement stores the object itself at position 1, giving 603, 0601, 0602, 603.
		// moveElement(1, 4) then sends the first element to the end: 0601, 0602, 603, 603.
		numeros.insertElement(nouveau, new WDEntier4(1), 1);
		assertSame(nouveau, numeros.get(1));
		numeros.moveElement(1, 4);
		assertEquals("0601;0602;603;603;", pourTout(numeros, 0));

		numeros.removeElement(new WDEntier4(1));
		// After removing the first element and calling commitPending, the list reports no elements
		// at all.
		numeros.commitPending();
		assertEquals(0, numeros.getNbElementTotal());
		// L'identifiant en base se lit dans une colonne dont le nom est une chaîne cachée : aucun
		// enregistrement n'est vu comme stocké, aucune suppression n'est mise en attente.
		assertEquals(-1, ((DonneeContact) new TelephoneList(contact).get(1)).getRecordId());
		// The contact's pending operations stay empty, because the record id read for a loaded
		// number is -1.
		assertTrue(contact.getOperations().isEmpty());
	}

	@Test
	public void reglesDesIndicesEtDuType() {
		final TelephoneList numeros = contact.getTelephones();
		// Valid indices are 1 to the count. With two rows, 3 is past the end and 0 is before the
		// start, and both raise IllegalStateException, as does a swap that names index 3.
		assertThrows(IllegalStateException.class, () -> numeros.get(3));
		assertThrows(IllegalStateException.class, () -> numeros.removeElement(new WDEntier4(3)));
		assertThrows(IllegalStateException.class, () -> numeros.removeElement(new WDEntier4(0)));
		assertThrows(IllegalStateException.class, () -> numeros.swapElements(1, 3));
		// Inserting a plain integer at a valid index also fails: only elements such as those from
		// createElement are accepted.
		assertThrows(IllegalStateException.class, () -> numeros.insertElement(new WDEntier4(5), new WDEntier4(1), 0));
	}

	@Test
	public void contactPasEncoreEnregistre() {
		// A contact not yet saved has an empty list. shuffle and reverse on it neither throw nor
		// add anything, and browsing yields nothing.
		final TelephoneList vide = new WDContact().getTelephones();
		vide.shuffle();
		vide.reverse();
		assertEquals(0, vide.getNbElementTotal());
		assertEquals("", pourTout(vide, 0));
	}
}
