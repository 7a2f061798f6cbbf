/*
 * Holds an Email variable's fields as static objects shared by the whole application, so every
 * caller reads and writes the same message. The recipient count is a separate value; nothing here
 * ties it to the size of the recipient list.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import java.util.ArrayList;

/**
 * Variable Email du langage : le message que WDAPIEmail.emailLanceAppli confie à l'application de
 * messagerie (destinataires, sujet, texte).
 */
public class WDVariableEmail {

	private static final WDEntier4 nbDestinataire = new WDEntier4();
	private static final ArrayList<WDChaine> destinataires = new ArrayList<WDChaine>();
	private static final WDChaine sujet = new WDChaine();
	private static final WDChaine message = new WDChaine();

	/** Destinataires : Destinataire[n] existe dès qu'on l'utilise. */
	private static final WDObjet listeDestinataires = new WDObjet() {
		@Override
		public WDObjet get(int indice) {
			// Indices start at 1, and the list grows with empty strings up to the one asked for.
			// On an empty list, get(3) creates three entries and returns the third; an index of 0
			// reaches get(-1) and throws.
			while (destinataires.size() < indice) {
				destinataires.add(new WDChaine());
			}
			return destinataires.get(indice - 1);
		}

		@Override
		public WDObjet getProp(EWDPropriete propriete) {
			return propriete == EWDPropriete.PROP_OCCURRENCE ? new WDEntier4(destinataires.size()) : super.getProp(propriete);
		}
	};

	public static WDObjet getNbDestinataire() {
		return nbDestinataire;
	}

	public static WDObjet getDestinataire() {
		return listeDestinataires;
	}

	public static WDObjet getSujet() {
		return sujet;
	}

	public static WDObjet getMessage() {
		return message;
	}
}
