/*
 * A window that creates a phone contact from four typed fields. Enregistrer builds a new WDContact
 * and copies Nom and Prénom as typed, empty or not. It adds a phone entry and an e-mail entry only
 * when those fields are non-empty, then adds the contact with WDAPIContact.contactAjoute and
 * closes. Annuler closes without saving, and the window takes no parameter.
 */
package com.fendenex.wm_gestion_contacts.wdgen;

import fr.pcsoft.wdjava.api.WDAPIContact;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPITableau;
import fr.pcsoft.wdjava.contact.WDContact;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.saisie.ChampSaisie;

/**
 * Création d'un contact : nom, prénom, un numéro de téléphone et une adresse e-mail.
 */
public class GWDFFEN_NouveauContact extends WDFenetre
{
	// Nom
	public GWDSAI_Nom mWD_SAI_Nom;
	// Prénom
	public GWDSAI_Prenom mWD_SAI_Prenom;
	// Téléphone
	public GWDSAI_Telephone mWD_SAI_Telephone;
	// E-mail
	public GWDSAI_Email mWD_SAI_Email;
	// Bouton Enregistrer
	public GWDBTN_Enregistrer mWD_BTN_Enregistrer;
	// Bouton Annuler
	public GWDBTN_Annuler mWD_BTN_Annuler;
	// --- Création des éléments de la fenêtre
	protected void creerChamps()
	{
		// Only instantiates the fields, and initialiserObjet must run afterwards to configure and
		// add them.
		mWD_SAI_Nom = new GWDSAI_Nom();
		mWD_SAI_Prenom = new GWDSAI_Prenom();
		mWD_SAI_Telephone = new GWDSAI_Telephone();
		mWD_SAI_Email = new GWDSAI_Email();
		mWD_BTN_Enregistrer = new GWDBTN_Enregistrer();
		mWD_BTN_Annuler = new GWDBTN_Annuler();
	}
	// --- initialisation des objets de la fenêtre
	public void initialiserObjet()
	{
		// Window properties are set first, then each field is initialised and added under its own
		// name, in display order, with terminerInitialisation last.
		super.setNom("FEN_NouveauContact");
		super.setType(1);
		super.setPositionInitiale(0, 0);
		super.setTailleInitiale(320, 407);
		super.setTitre("Nouveau contact");
		super.setVisibleInitial(true);
		activerEcoute();
		// Contenus de la fenêtre
		mWD_SAI_Nom.initialiserObjet();
		super.ajouter("SAI_Nom", mWD_SAI_Nom);
		mWD_SAI_Prenom.initialiserObjet();
		super.ajouter("SAI_Prenom", mWD_SAI_Prenom);
		mWD_SAI_Telephone.initialiserObjet();
		super.ajouter("SAI_Telephone", mWD_SAI_Telephone);
		mWD_SAI_Email.initialiserObjet();
		super.ajouter("SAI_Email", mWD_SAI_Email);
		mWD_BTN_Enregistrer.initialiserObjet();
		super.ajouter("BTN_Enregistrer", mWD_BTN_Enregistrer);
		mWD_BTN_Annuler.initialiserObjet();
		super.ajouter("BTN_Annuler", mWD_BTN_Annuler);
		super.terminerInitialisation();
	}
	/**
	 * getProjet and getEnsemble both return the project singleton.
	 */
	public WDProjet getProjet()
	{
		return GWDPWM_Gestion_Contacts.getInstance();
	}
	public IWDEnsembleElement getEnsemble()
	{
		return GWDPWM_Gestion_Contacts.getInstance();
	}
	public void activerEcoute()
	{
	}
	public int getModeActionBar()
	{
		return 1;
	}
	public int getModeBarreSysteme()
	{
		return 1;
	}
	public int getModeContexteHF()
	{
		return 1;
	}
	public String getNomGabarit()
	{
		return "190 FBOOKING2#WM";
	}
	public boolean isAvecAscenseurAuto()
	{
		return false;
	}
	public boolean isAvecBarreDeTitre()
	{
		return true;
	}
	public boolean isGabaritSombre()
	{
		return false;
	}
	public boolean isIgnoreModeNuit()
	{
		return false;
	}
	public boolean isMasquageAutomatiqueActionBar()
	{
		return false;
	}
	public boolean isMaximisee()
	{
		return true;
	}
	public boolean isUniteAffichageLogique()
	{
		return false;
	}

	// Activité liée à la fenêtre
	public static class WDActiviteFenetre extends WDActivite {


		@Override
		protected WDFenetre getFenetre() {
			// Resolves this activity's window through the project singleton's
			// mWD_FEN_NouveauContact field.
			return GWDPWM_Gestion_Contacts.getInstance().mWD_FEN_NouveauContact;
		}

	}
	class GWDSAI_Nom extends ChampSaisie
	{
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_NouveauContact.this.getWDFenetreThis());
			super.setNom("SAI_Nom");
			super.setType(2);
			super.setLibelle("Nom");
			// The fields are stacked at y 10, 68, 126 and 184, a step of 58, which is a height of
			// 48 plus a 10-pixel gap.
			super.setPositionInitiale(15, 10);
			super.setTailleInitiale(290, 48);
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
			super.terminerInitialisation();
		}
	}
	class GWDSAI_Prenom extends ChampSaisie
	{
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_NouveauContact.this.getWDFenetreThis());
			super.setNom("SAI_Prenom");
			super.setType(2);
			super.setLibelle("Pr\u00e9nom");
			super.setPositionInitiale(15, 68);
			super.setTailleInitiale(290, 48);
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
			super.terminerInitialisation();
		}
	}
	class GWDSAI_Telephone extends ChampSaisie
	{
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_NouveauContact.this.getWDFenetreThis());
			super.setNom("SAI_Telephone");
			super.setType(2);
			super.setLibelle("T\u00e9l\u00e9phone");
			super.setPositionInitiale(15, 126);
			super.setTailleInitiale(290, 48);
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
			super.terminerInitialisation();
		}
	}
	class GWDSAI_Email extends ChampSaisie
	{
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_NouveauContact.this.getWDFenetreThis());
			super.setNom("SAI_Email");
			super.setType(2);
			super.setLibelle("E-mail");
			super.setPositionInitiale(15, 184);
			super.setTailleInitiale(290, 48);
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
			super.terminerInitialisation();
		}
	}
	class GWDBTN_Enregistrer extends WDBouton
	{
		// Ajoute le contact saisi aux contacts du téléphone
		public void clicSurBoutonGauche()
		{
			// The framework's own click handling runs before the contact is built.
			super.clicSurBoutonGauche();
			WDObjet vWD_nouveau = new WDContact();
			// The field objects themselves are passed as values, so the contact gets their
			// contents as they are at the time of the click.
			vWD_nouveau.setProp(EWDPropriete.PROP_NOM, mWD_SAI_Nom);
			vWD_nouveau.setProp(EWDPropriete.PROP_PRENOM, mWD_SAI_Prenom);
			// An empty Téléphone field leaves the contact with no phone entry rather than an empty
			// one.
			if (mWD_SAI_Telephone.opDiff(""))
			{
				// Appends one entry to the contact's phone array, and the next line fills it in
				// through get(1).
				WDAPITableau.tableauAjoute(vWD_nouveau.getProp(EWDPropriete.PROP_TELEPHONE));
				vWD_nouveau.getProp(EWDPropriete.PROP_TELEPHONE).get(1).setProp(EWDPropriete.PROP_NUMERO, mWD_SAI_Telephone);
			}
			// The e-mail is handled the same way as the phone: one entry is added and its
			// PROP_ADRESSE is set, only when the field is non-empty.
			if (mWD_SAI_Email.opDiff(""))
			{
				WDAPITableau.tableauAjoute(vWD_nouveau.getProp(EWDPropriete.PROP_EMAIL));
				vWD_nouveau.getProp(EWDPropriete.PROP_EMAIL).get(1).setProp(EWDPropriete.PROP_ADRESSE, mWD_SAI_Email);
			}
			// The result of contactAjoute is not read, and the window closes in every case.
			WDAPIContact.contactAjoute(vWD_nouveau);
			WDAPIFenetre.ferme();
		}
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_NouveauContact.this.getWDFenetreThis());
			super.setNom("BTN_Enregistrer");
			super.setType(4);
			super.setLibelle("Enregistrer");
			// The buttons sit on the bottom row at y 349: Annuler at x 15 and Enregistrer at x
			// 165, each 140 wide.
			super.setPositionInitiale(165, 349);
			super.setTailleInitiale(140, 48);
			activerEcoute();
			super.terminerInitialisation();
		}
		public void activerEcoute()
		{
			super.activerEcouteurClic();
		}
	}
	class GWDBTN_Annuler extends WDBouton
	{
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			// Closes without creating a contact, and whatever was typed is discarded.
			WDAPIFenetre.ferme();
		}
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_NouveauContact.this.getWDFenetreThis());
			super.setNom("BTN_Annuler");
			super.setType(4);
			super.setLibelle("Annuler");
			super.setPositionInitiale(15, 349);
			super.setTailleInitiale(140, 48);
			activerEcoute();
			super.terminerInitialisation();
		}
		public void activerEcoute()
		{
			super.activerEcouteurClic();
		}
	}
}
