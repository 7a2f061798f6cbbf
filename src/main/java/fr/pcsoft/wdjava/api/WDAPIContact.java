/*
 * Reads, adds, edits and deletes phone contacts through Android's contacts provider, checking the
 * needed permission before each read or write. Listing joins two queries in memory: first the
 * given and family names from the Data table, keyed by contact id, then the Contacts rows, each
 * combined with its names into a WDContact. Adding sends one batch whose first operation creates
 * the raw contact and whose later operations refer back to it.
 */
package fr.pcsoft.wdjava.api;

import android.Manifest;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import fr.pcsoft.wdjava.contact.DonneeContact;
import fr.pcsoft.wdjava.contact.WDContact;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.application.permission.PermissionException;
import fr.pcsoft.wdjava.core.application.permission.PermissionManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.cursor.CursorCollection;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.ui.activite.ActivityLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Fonctions Contact : les contacts du téléphone, par le fournisseur de contacts d'Android.
 */
public class WDAPIContact {

	/** Mode de contactListe : seuls les contacts dont le nom contient le texte donné. */
	private static final int FILTRE_NOM = 2;

	/**
	 * Allocator for arrays of Contact: each new element is an empty WDContact.
	 */
	private static final IWDAllocateur ALLOCATEUR = new IWDAllocateur() {
		@Override
		public WDObjet creerInstance() {
			return new WDContact();
		}

		@Override
		public Class getClasseWD() {
			return WDContact.class;
		}

		@Override
		public int getTypeWL() {
			return 111;
		}

		@Override
		public boolean isDynamique() {
			return false;
		}
	};

	/** Tous les contacts du téléphone, dans un tableau de Contact. */
	public static WDObjet contactListe(WDObjet source) {
		// Mode 0 with empty text lists every contact.
		return contactListe(source, 0, "");
	}

	public static WDObjet contactListe(WDObjet source, int mode, String texte) {
		verifierPermission(Manifest.permission.READ_CONTACTS);
		final ContentResolver resolver = AppContext.getInstance().getContentResolver();
		// Maps a contact id to {given name, family name}; a contact with several name rows keeps
		// the last one read.
		final HashMap<Long, String[]> noms = new HashMap<Long, String[]>();
		final Cursor curseurNoms = resolver.query(Data.CONTENT_URI,
				new String[] {Data.CONTACT_ID, StructuredName.GIVEN_NAME, StructuredName.FAMILY_NAME},
				Data.MIMETYPE + "=?", new String[] {StructuredName.CONTENT_ITEM_TYPE}, null);
		try {
			while (curseurNoms.moveToNext()) {
				// Column indexes follow the projection: 0 is the id, 1 the given name, 2 the
				// family name.
				noms.put(curseurNoms.getLong(0), new String[] {curseurNoms.getString(1), curseurNoms.getString(2)});
			}
		}
		finally {
			// Closed in finally, so the cursor is released even when reading fails.
			curseurNoms.close();
		}
		// Any mode other than FILTRE_NOM lists all contacts and ignores texte.
		final boolean filtre = mode == FILTRE_NOM;
		// The text is wrapped in % for a LIKE substring match, so "du" matches Dupont; a % or _ in
		// the text also acts as a wildcard.
		final Cursor curseur = resolver.query(Contacts.CONTENT_URI,
				new String[] {Contacts._ID, Contacts.LOOKUP_KEY, Contacts.DISPLAY_NAME_PRIMARY},
				filtre ? Contacts.DISPLAY_NAME_PRIMARY + " LIKE ?" : null, filtre ? new String[] {"%" + texte + "%"} : null, null);
		try {
			// The array is sized from the row count; cursor positions start at 0, so row 0 becomes
			// element 1.
			final WDTableauSimple contacts = new WDTableauSimple(1, new int[] {curseur.getCount()}, 0, ALLOCATEUR);
			while (curseur.moveToNext()) {
				// A contact with no name row gets null given and family names.
				final String[] nom = noms.get(curseur.getLong(0));
				contacts.setElement(curseur.getPosition() + 1, WDContact.creer(curseur.getLong(0), curseur.getString(1),
						curseur.getString(2), nom != null ? nom[0] : null, nom != null ? nom[1] : null));
			}
			return contacts;
		}
		finally {
			// Closed after the array is built, and also when building fails.
			curseur.close();
		}
	}

	/** Ouvre l'éditeur de contacts du téléphone sur le contact. */
	public static void contactEdite(WDObjet contact) {
		final WDContact wdContact = (WDContact) contact;
		// The lookup URI is built from both the id and the lookup key, then opened with the system
		// edit action.
		ActivityLauncher.startActivity(new Intent(Intent.ACTION_EDIT,
				Contacts.getLookupUri(wdContact.getId(), wdContact.getCle())), null);
	}

	/** Supprime le contact du téléphone. */
	public static void contactSupprime(WDObjet contact) {
		verifierPermission(Manifest.permission.WRITE_CONTACTS);
		// Deletes every raw contact linked to this contact id.
		AppContext.getInstance().getContentResolver().delete(RawContacts.CONTENT_URI, RawContacts.CONTACT_ID + "=?",
				new String[] {String.valueOf(((WDContact) contact).getId())});
	}

	/** Ajoute au téléphone un nouveau contact : son nom, ses numéros et ses adresses e-mail. */
	public static void contactAjoute(WDObjet contact) {
		verifierPermission(Manifest.permission.WRITE_CONTACTS);
		final WDContact wdContact = (WDContact) contact;
		final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		// Operation 0 creates the raw contact with no account. Every later operation refers to its
		// id through a back reference to index 0, so this operation must stay first.
		operations.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_TYPE, null).withValue(RawContacts.ACCOUNT_NAME, null).build());
		operations.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
				.withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
				.withValue(StructuredName.GIVEN_NAME, contact.getProp(EWDPropriete.PROP_PRENOM).getString())
				.withValue(StructuredName.FAMILY_NAME, contact.getProp(EWDPropriete.PROP_NOM).getString()).build());
		// Phone numbers, then e-mail addresses, are appended after the name row.
		ajouterDonnees(operations, wdContact.getTelephones());
		ajouterDonnees(operations, wdContact.getEmails());
		try {
			// All operations go in one batch; a provider failure is raised as a language error
			// with its message.
			AppContext.getInstance().getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
		}
		catch (RemoteException | OperationApplicationException e) {
			WDErreurManager.raiseError(e.getMessage());
		}
	}

	private static void ajouterDonnees(ArrayList<ContentProviderOperation> operations,
	                                   CursorCollection<WDContact, DonneeContact> donnees) {
		final Iterator<DonneeContact> it = donnees.elementIterator();
		// A null iterator adds nothing.
		while (it != null && it.hasNext()) {
			operations.add(it.next().buildInsert().withValueBackReference(Data.RAW_CONTACT_ID, 0).build());
		}
	}

	private static void verifierPermission(String permission) {
		try {
			// A missing permission becomes a language error carrying the permission exception's
			// message.
			PermissionManager.checkPermissions(new String[] {permission});
		}
		catch (PermissionException e) {
			WDErreurManager.raiseError(e.getMessage());
		}
	}
}
