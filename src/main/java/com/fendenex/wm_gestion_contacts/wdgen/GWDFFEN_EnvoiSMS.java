/*
 * A window for sending an SMS to one contact. declarerGlobale stores the contact and shows an
 * error and closes when it has no phone. init fills in the display name and the contact's first
 * number, and the number stays editable. Envoyer refuses an empty message, sends the message to
 * whatever number is in SAI_Numero, and reports the result. Only a successful send closes the
 * window, and Cancel closes it at any time.
 */
package com.fendenex.wm_gestion_contacts.wdgen;

import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.contact.WDContact;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.sms.WDSMS;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.champs.saisie.ChampSaisie;

/**
 * Envoi d'un SMS à un contact : le numéro (le premier du contact, modifiable) et le message.
 */
public class GWDFFEN_EnvoiSMS extends WDFenetre
{
	// Le contact reçu en paramètre
	public WDObjet vWD_pContact = WDVarNonAllouee.ref;
	public void declarerGlobale(WDObjet [] param)
	{
		// The first parameter is required and is processed as a WDContact. It is stored before the
		// check below, which reads it.
		vWD_pContact = WDParametre.traiterParametreClasse(param[0], 1, false, WDContact.class, 111);
		// L'appelant ne vérifie pas que le contact a un numéro.
		if (vWD_pContact.getProp(EWDPropriete.PROP_TELEPHONE).getProp(EWDPropriete.PROP_OCCURRENCE).opEgal(0, 0))
		{
			// The check compares the number of entries in the contact's phone array with 0, and a
			// user-visible error is shown before the window is closed.
			WDAPIDialogue.erreur("Aucun num\u00e9ro n'a encore \u00e9t\u00e9 enregistr\u00e9 pour ce contact.");
			WDAPIFenetre.ferme();
		}
	}
	public void init()
	{
		super.init();
		// Both values are read from the contact stored by declarerGlobale.
		mWD_LIB_Contact.setValeur(vWD_pContact.getProp(EWDPropriete.PROP_NOMAFFICHE));
		// get(1) is the first entry, since these arrays count from 1. A contact with numbers A and
		// B gets A here, and the user may overwrite it before sending.
		mWD_SAI_Numero.setValeur(vWD_pContact.getProp(EWDPropriete.PROP_TELEPHONE).get(1).getProp(EWDPropriete.PROP_NUMERO));
	}
	// Nom du contact
	public GWDLIB_Contact mWD_LIB_Contact;
	// Numéro du destinataire
	public GWDSAI_Numero mWD_SAI_Numero;
	// Texte du message
	public GWDSAI_Message mWD_SAI_Message;
	// Bouton Envoyer
	public GWDBTN_Envoyer mWD_BTN_Envoyer;
	// Bouton Annuler
	public GWDBTN_Annuler mWD_BTN_Annuler;
	// --- Création des éléments de la fenêtre
	protected void creerChamps()
	{
		// Only instantiates the fields, which initialiserObjet configures and adds afterwards.
		mWD_LIB_Contact = new GWDLIB_Contact();
		mWD_SAI_Numero = new GWDSAI_Numero();
		mWD_SAI_Message = new GWDSAI_Message();
		mWD_BTN_Envoyer = new GWDBTN_Envoyer();
		mWD_BTN_Annuler = new GWDBTN_Annuler();
	}
	// --- initialisation des objets de la fenêtre
	public void initialiserObjet()
	{
		// Window properties are set first, then each child is initialised and added under its own
		// name, with terminerInitialisation last.
		super.setNom("FEN_EnvoiSMS");
		super.setType(1);
		super.setPositionInitiale(0, 0);
		super.setTailleInitiale(320, 407);
		super.setTitre("Envoyer un SMS");
		super.setVisibleInitial(true);
		activerEcoute();
		// Contenus de la fenêtre
		mWD_LIB_Contact.initialiserObjet();
		super.ajouter("LIB_Contact", mWD_LIB_Contact);
		mWD_SAI_Numero.initialiserObjet();
		super.ajouter("SAI_Numero", mWD_SAI_Numero);
		mWD_SAI_Message.initialiserObjet();
		super.ajouter("SAI_Message", mWD_SAI_Message);
		mWD_BTN_Envoyer.initialiserObjet();
		super.ajouter("BTN_Envoyer", mWD_BTN_Envoyer);
		mWD_BTN_Annuler.initialiserObjet();
		super.ajouter("BTN_Annuler", mWD_BTN_Annuler);
		super.terminerInitialisation();
	}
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
			// Resolves this activity's window through the project singleton's mWD_FEN_EnvoiSMS
			// field.
			return GWDPWM_Gestion_Contacts.getInstance().mWD_FEN_EnvoiSMS;
		}

	}
	class GWDLIB_Contact extends WDLibelle
	{
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_EnvoiSMS.this.getWDFenetreThis());
			super.setNom("LIB_Contact");
			super.setType(3);
			super.setLibelle("");
			super.setPositionInitiale(15, 10);
			super.setTailleInitiale(290, 24);
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
			super.terminerInitialisation();
		}
	}
	class GWDSAI_Numero extends ChampSaisie
	{
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_EnvoiSMS.this.getWDFenetreThis());
			super.setNom("SAI_Numero");
			super.setType(2);
			super.setLibelle("Num\u00e9ro");
			super.setPositionInitiale(15, 44);
			super.setTailleInitiale(290, 48);
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
			super.terminerInitialisation();
		}
	}
	class GWDSAI_Message extends ChampSaisie
	{
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_EnvoiSMS.this.getWDFenetreThis());
			super.setNom("SAI_Message");
			super.setType(2);
			super.setLibelle("Message");
			// The message field accepts several lines, and its height of 180 runs from y 102 to
			// 282.
			super.setMultiligne(true);
			super.setPositionInitiale(15, 102);
			super.setTailleInitiale(290, 180);
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
			super.terminerInitialisation();
		}
	}
	class GWDBTN_Envoyer extends WDBouton
	{
		// Envoie le message et dit s'il est parti
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			// An empty message is rejected before any send is tried, and the window stays open.
			if (mWD_SAI_Message.opEgal("", 0))
			{
				WDAPIDialogue.erreur("Saisissez le texte du message.");
			}
			else if (WDSMS.smsEnvoie(mWD_SAI_Numero.getString(), mWD_SAI_Message.getString()).getBoolean())
			{
				// The confirmation is shown before the window closes.
				WDAPIDialogue.info("Le SMS a \u00e9t\u00e9 envoy\u00e9.");
				WDAPIFenetre.ferme();
			}
			else
			{
				// The window stays open with its text, so the user can try again.
				WDAPIDialogue.erreur("Le SMS n'a pas pu \u00eatre envoy\u00e9.");
			}
		}
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_EnvoiSMS.this.getWDFenetreThis());
			super.setNom("BTN_Envoyer");
			super.setType(4);
			super.setLibelle("Envoyer");
			// The two buttons share the bottom row: Annuler spans x 15 to 155 and Envoyer x 165 to
			// 305, a 10-pixel gap, together matching the 290-pixel width of the fields above.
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
			// Closes without sending anything.
			WDAPIFenetre.ferme();
		}
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_EnvoiSMS.this.getWDFenetreThis());
			super.setNom("BTN_Annuler");
			super.setType(4);
			super.setLibelle("Annuler");
			super.setPositionInitiale(15, 349);
			// The same 140-pixel half-width as Envoyer.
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
