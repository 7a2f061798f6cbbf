/*
 * Lists the email addresses of a contact. CursorCollection asks createCursor for the contact's
 * email rows and wraps each row with createElement(Cursor), while the no-argument createElement
 * gives a blank entry. Every entry is a DonneeContact whose value is ..Adresse and whose DATA2
 * type on insertion is Email.TYPE_HOME.
 */
package fr.pcsoft.wdjava.contact;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Email;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.cursor.CursorCollection;

/**
 * Adresses e-mail d'un contact (..Email), lues dans le fournisseur de contacts.
 */
public class EmailList extends CursorCollection<WDContact, DonneeContact> {

	EmailList(WDContact contact) {
		super(contact);
	}

	@Override
	protected Cursor createCursor(WDContact contact) {
		// queryDonnees returns null for a contact not yet stored in the provider (id -1).
		return contact.queryDonnees(Email.CONTENT_ITEM_TYPE);
	}

	@Override
	protected DonneeContact createElement(Cursor curseur) {
		return new DonneeContact(Email.CONTENT_ITEM_TYPE, EWDPropriete.PROP_ADRESSE, Email.TYPE_HOME, curseur);
	}

	@Override
	public WDObjet createElement() {
		return new DonneeContact(Email.CONTENT_ITEM_TYPE, EWDPropriete.PROP_ADRESSE, Email.TYPE_HOME);
	}

	@Override
	public Class<DonneeContact> getElementClass() {
		return DonneeContact.class;
	}

	@Override
	public int getTypeElement() {
		return 111;
	}
}
