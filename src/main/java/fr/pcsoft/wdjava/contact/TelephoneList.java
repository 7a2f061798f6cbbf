/*
 * Lists the phone numbers of a contact. CursorCollection asks createCursor for the contact's phone
 * rows and wraps each row with createElement(Cursor), while the no-argument createElement gives a
 * blank entry. Every entry is a DonneeContact whose value is ..Numero and whose DATA2 type on
 * insertion is Phone.TYPE_MOBILE.
 */
package fr.pcsoft.wdjava.contact;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.cursor.CursorCollection;

/**
 * Numéros de téléphone d'un contact (..Telephone), lus dans le fournisseur de contacts.
 */
public class TelephoneList extends CursorCollection<WDContact, DonneeContact> {

	TelephoneList(WDContact contact) {
		super(contact);
	}

	@Override
	protected Cursor createCursor(WDContact contact) {
		// queryDonnees returns null for a contact not yet stored in the provider (id -1).
		return contact.queryDonnees(Phone.CONTENT_ITEM_TYPE);
	}

	@Override
	protected DonneeContact createElement(Cursor curseur) {
		return new DonneeContact(Phone.CONTENT_ITEM_TYPE, EWDPropriete.PROP_NUMERO, Phone.TYPE_MOBILE, curseur);
	}

	@Override
	public WDObjet createElement() {
		return new DonneeContact(Phone.CONTENT_ITEM_TYPE, EWDPropriete.PROP_NUMERO, Phone.TYPE_MOBILE);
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
