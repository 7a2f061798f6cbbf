/*
 * A window for choosing which of a contact's numbers to call. declarerGlobale stores the contact
 * passed as the first parameter, and init reads it, so it must run first. init then shows the
 * contact's display name and adds one row per phone number to ZR_Numeros. Selecting a row dials
 * that row's number and closes the window, and Cancel closes it without dialing. The child fields
 * are created in creerChamps and set up in initialiserObjet, and each inner class binds itself to
 * this window instance.
 */
package com.fendenex.wm_gestion_contacts.wdgen;

import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPITel;
import fr.pcsoft.wdjava.api.WDAPIZoneRepetee;
import fr.pcsoft.wdjava.contact.WDContact;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.WDParcoursFactory;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.champs.zr.WDAttributZR;
import fr.pcsoft.wdjava.ui.champs.zr.WDZoneRepetee;

/**
 * Choix du numéro à appeler, pour un contact qui en a plusieurs : la fenêtre liste ses numéros ;
 * en choisir un ouvre le numéroteur sur ce numéro et ferme la fenêtre.
 */
public class GWDFFEN_Appel extends WDFenetre
{
	// Le contact reçu en paramètre
	public WDObjet vWD_pContact = WDVarNonAllouee.ref;
	/**
	 * Receives the window's parameters and keeps the contact in vWD_pContact, where init and the
	 * field handlers read it.
	 */
	public void declarerGlobale(WDObjet [] param)
	{
		// The first parameter is required because param[0] is read with no length check, and it is
		// processed as a WDContact.
		vWD_pContact = WDParametre.traiterParametreClasse(param[0], 1, false, WDContact.class, 111);
	}
	public void init()
	{
		// The base initialisation runs before the fields are filled, so the label and the list
		// already exist when values are written into them.
		super.init();
		mWD_LIB_Contact.setValeur(vWD_pContact.getProp(EWDPropriete.PROP_NOMAFFICHE));
		// Une ligne par numéro du contact
		{
			// The iterator is declared outside the try so that the finally block can end it, even
			// when creating it or adding a row throws.
			IWDParcours vWD_Parcours1 = null;
			try {
				WDObjet tabTelephones = vWD_pContact.getProp(EWDPropriete.PROP_TELEPHONE);
				// Iterates over the contact's phone array, with a loop variable created from that
				// array that holds the current phone on each pass.
				vWD_Parcours1 = WDParcoursFactory.pourTout(tabTelephones, WDParcoursFactory.creerVariableParcours(tabTelephones), null, null, null, 0, 2);
				while (vWD_Parcours1.testParcours())
				{
					// Each row gets one value, the phone's number, and selectionLigne later reads
					// it back through mWD_ATT_Numero. A contact with no phone gets no rows, which
					// leaves Cancel as the only way out.
					WDAPIZoneRepetee.zoneRepeteeAjouteLigne(mWD_ZR_Numeros, new WDObjet [] { vWD_Parcours1.getVariableParcours().getProp(EWDPropriete.PROP_NUMERO) });
				}
			} finally {
				// The null check covers a failure in pourTout itself, before vWD_Parcours1 has
				// been assigned.
				if (vWD_Parcours1 != null)
					vWD_Parcours1.finParcours();
			}
		}
	}
	// Nom du contact
	public GWDLIB_Contact mWD_LIB_Contact;
	// Numéros du contact
	public GWDZR_Numeros mWD_ZR_Numeros;
	// Bouton Annuler
	public GWDBTN_Annuler mWD_BTN_Annuler;
	// --- Création des éléments de la fenêtre
	protected void creerChamps()
	{
		// Only instantiates the fields. Their setup happens in initialiserObjet, which therefore
		// must run after this method.
		mWD_LIB_Contact = new GWDLIB_Contact();
		mWD_ZR_Numeros = new GWDZR_Numeros();
		mWD_BTN_Annuler = new GWDBTN_Annuler();
	}
	// --- initialisation des objets de la fenêtre
	public void initialiserObjet()
	{
		// The window's properties are set first. Each child is then initialised before it is added
		// under the same name it gives itself in setNom, and terminerInitialisation comes last.
		super.setNom("FEN_Appel");
		super.setType(1);
		super.setPositionInitiale(0, 0);
		// The children fit in the 320×407 frame with 10-pixel gaps: the label spans y 10 to 34,
		// the list 44 to 339 and the button 349 to 397, all at x 15 with width 290.
		super.setTailleInitiale(320, 407);
		super.setTitre("Appeler");
		super.setVisibleInitial(true);
		// Empty for the window itself, because the listeners belong to the list and the button.
		activerEcoute();
		// Contenus de la fenêtre
		mWD_LIB_Contact.initialiserObjet();
		super.ajouter("LIB_Contact", mWD_LIB_Contact);
		mWD_ZR_Numeros.initialiserObjet();
		super.ajouter("ZR_Numeros", mWD_ZR_Numeros);
		mWD_BTN_Annuler.initialiserObjet();
		super.ajouter("BTN_Annuler", mWD_BTN_Annuler);
		super.terminerInitialisation();
	}
	public WDProjet getProjet()
	{
		// getProjet and getEnsemble both return the project singleton.
		return GWDPWM_Gestion_Contacts.getInstance();
	}
	public IWDEnsembleElement getEnsemble()
	{
		return GWDPWM_Gestion_Contacts.getInstance();
	}
	public void activerEcoute()
	{
	}
	/**
	 * Fixed display settings that the framework reads. The three windows of this project return
	 * the same values.
	 */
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
			// The activity finds its window through the project singleton's field, so that field
			// must hold this window whenever the activity asks for it.
			return GWDPWM_Gestion_Contacts.getInstance().mWD_FEN_Appel;
		}

	}
	class GWDLIB_Contact extends WDLibelle
	{
		public void initialiserObjet()
		{
			super.initialiserObjet();
			// Attaches the label to the enclosing window instance. The other fields do the same.
			super.setFenetre(GWDFFEN_Appel.this.getWDFenetreThis());
			super.setNom("LIB_Contact");
			super.setType(3);
			super.setLibelle("");
			super.setPositionInitiale(15, 10);
			super.setTailleInitiale(290, 24);
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
			super.terminerInitialisation();
		}
	}
	class GWDBTN_Annuler extends WDBouton
	{
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			// Closes the window without dialing anything.
			WDAPIFenetre.ferme();
		}
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Appel.this.getWDFenetreThis());
			super.setNom("BTN_Annuler");
			super.setType(4);
			super.setLibelle("Annuler");
			super.setPositionInitiale(15, 349);
			super.setTailleInitiale(290, 48);
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
			activerEcoute();
			super.terminerInitialisation();
		}
		public void activerEcoute()
		{
			super.activerEcouteurClic();
		}
	}
	class GWDZR_Numeros extends WDZoneRepetee
	{
		// Sélection d'une ligne : compose le numéro choisi
		public void selectionLigne()
		{
			super.selectionLigne();
			// mWD_ATT_Numero holds the value of the selected row's LIB_Numero, so the number sent
			// to WDAPITel.telDialerCompose is the one the user tapped.
			WDAPITel.telDialerCompose(mWD_ATT_Numero.getString());
			// The window closes only after the number has been handed over.
			WDAPIFenetre.ferme();
		}
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Appel.this.getWDFenetreThis());
			super.setRectCompPrincipal(1, 1, 290, 48);
			super.setNom("ZR_Numeros");
			super.setType(30);
			super.setPositionInitiale(15, 44);
			super.setTailleInitiale(290, 295);
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
			// The selection listener is turned on before the row contents are built in
			// initialiserSousObjets.
			activerEcoute();
			initialiserSousObjets();
			super.terminerInitialisation();
		}
		public void activerEcoute()
		{
			super.activerEcouteurSelection();
		}
		class GWDATT_Numero extends WDAttributZR
		{
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setNom("ATT_Numero");
				// Links the attribute to LIB_Numero's value. The label object already exists here,
				// because the fields at the end of this class are created with the list itself,
				// before any initialiserObjet runs.
				super.setChampAssocie(GWDZR_Numeros.this.mWD_LIB_Numero);
				super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				super.terminerInitialisation();
			}
		}
		class GWDLIB_Numero extends WDLibelle
		{
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Appel.this.getWDFenetreThis());
				super.setNom("LIB_Numero");
				super.setType(3);
				super.setPositionInitiale(15, 13);
				super.setTailleInitiale(260, 23);
				super.terminerInitialisation();
			}
		}
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
			mWD_ATT_Numero.initialiserObjet();
			super.ajouterAttributZR(mWD_ATT_Numero);
			mWD_LIB_Numero.initialiserObjet();
			super.ajouterChamp("LIB_Numero", mWD_LIB_Numero);
			// The automatic attributes are created after the explicit ATT_Numero and LIB_Numero
			// have been added.
			creerAttributAuto();
		}
		/**
		 * Both objects are built as soon as GWDZR_Numeros is constructed and only set up later in
		 * initialiserSousObjets.
		 */
		public GWDATT_Numero mWD_ATT_Numero = new GWDATT_Numero();
		public GWDLIB_Numero mWD_LIB_Numero = new GWDLIB_Numero();
	}
}
