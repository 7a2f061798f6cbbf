/*
 * Represents a phone contact as a language value. creer fills it from values read in the contacts
 * provider, and the three names are WDChaine members served by getProp. The phone and email lists
 * are created on first access and read their rows through queryDonnees using the contact id. The
 * operations list, exposed through DbEntry, collects the provider operations built for this
 * contact.
 */
package fr.pcsoft.wdjava.contact;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.ContactsContract.Data;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.poo.cursor.DbEntry;
import fr.pcsoft.wdjava.core.types.WDChaine;

import java.util.ArrayList;
import java.util.List;

/**
 * Type Contact : un contact du téléphone (nom, prénom, nom affiché) avec ses numéros de
 * téléphone (..Telephone[n]..Numero) et ses adresses e-mail (..Email[n]..Adresse), lus à la
 * demande dans le fournisseur de contacts.
 */
public class WDContact extends WDObjet implements DbEntry {

	/**
	 * The id -1 marks a contact that is not stored in the provider, and queryDonnees then returns
	 * null instead of querying.
	 */
	private long id = -1;
	/**
	 * cle is set only by creer and returned by getCle; a contact built with the default
	 * constructor keeps an empty value.
	 */
	private String cle = "";
	private final WDChaine nom = new WDChaine();
	private final WDChaine prenom = new WDChaine();
	private final WDChaine nomAffiche = new WDChaine();
	private TelephoneList telephones;
	private EmailList emails;
	private final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

	public WDContact() {
	}

	/** Contact lu dans le fournisseur ; un nom absent est une chaîne vide. */
	public static WDContact creer(long id, String cle, String nomAffiche, String prenom, String nom) {
		final WDContact contact = new WDContact();
		contact.id = id;
		contact.cle = cle;
		contact.nomAffiche.setValeur(nomAffiche);
		contact.prenom.setValeur(prenom);
		contact.nom.setValeur(nom);
		return contact;
	}

	/** Identifiant du contact dans le fournisseur, -1 s'il n'y est pas encore. */
	public long getId() {
		return id;
	}

	public String getCle() {
		return cle;
	}

	/** Lignes de données du contact d'un type MIME (DATA1 : numéro, adresse, ...). */
	Cursor queryDonnees(String typeMime) {
		if (id < 0) {
			return null;
		}
		// The projection of _ID and DATA1 is exactly what DonneeContact reads. The selection keeps
		// the rows of this contact and this MIME type; for id 42 and phone rows the arguments are
		// "42" and Phone.CONTENT_ITEM_TYPE. Ordering by _ID keeps the rows in a stable order
		// between reads.
		return AppContext.getInstance().getContentResolver().query(Data.CONTENT_URI, new String[] {Data._ID, Data.DATA1},
				Data.CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?", new String[] {String.valueOf(id), typeMime}, Data._ID);
	}

	public TelephoneList getTelephones() {
		// Because the list is created lazily, the same list object comes back on every ..Telephone
		// read, so its changes persist between reads.
		if (telephones == null) {
			telephones = new TelephoneList(this);
		}
		return telephones;
	}

	public EmailList getEmails() {
		if (emails == null) {
			emails = new EmailList(this);
		}
		return emails;
	}

	@Override
	public List<ContentProviderOperation> getOperations() {
		return operations;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		switch (propriete) {
			case PROP_NOM:
				return nom;
			case PROP_PRENOM:
				return prenom;
			case PROP_NOMAFFICHE:
				return nomAffiche;
			case PROP_TELEPHONE:
				return getTelephones();
			case PROP_EMAIL:
				return getEmails();
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		// setProp reuses getProp. The three name members are WDChaine objects and take the value
		// in place. The lists are not WDChaine, so assigning ..Telephone or ..Email goes to the
		// WDObjet default.
		final WDObjet membre = getProp(propriete);
		if (membre instanceof WDChaine) {
			membre.setValeur(valeur);
		}
		else {
			super.setProp(propriete, valeur);
		}
	}

	@Override
	public String getNomType() {
		return "Contact";
	}

	@Override
	public int getTypeVar() {
		return 111;
	}
}
