/*
 * Shows the phone's contacts in a repeated zone and routes the user's actions on them.
 * fWD_rafraichitListeContact loads contacts, either all of them or those matching a search text,
 * into the array vWD_gtabContacts of GWDPWM_Gestion_Contacts. It then fills ZR_CONTACTS with one
 * row per contact, holding the contact's position in that array and a display name, and sorts the
 * rows by name. The list is rebuilt on opening, when a child window closes, on pull-to-refresh,
 * after a search validated in the action bar and after a deletion. Row selection is passed to
 * BTN_Menu_contacts, whose click opens MENU_ClicDroitZR; its options read the row's ATT_Indice and
 * fetch the matching array element, so rows and array must come from the same refresh.
 */
package com.fendenex.wm_gestion_contacts.wdgen;

import fr.pcsoft.wdjava.api.WDAPIActionBar;
import fr.pcsoft.wdjava.api.WDAPIContact;
import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIDivers;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIMenu;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.api.WDAPIZoneRepetee;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.WDParcoursFactory;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDChaineOptionnelle;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.ui.actionbar.WDActionBar;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.champs.zr.WDAttributZR;
import fr.pcsoft.wdjava.ui.champs.zr.WDZoneRepetee;
import fr.pcsoft.wdjava.ui.menu.WDMenuContextuel;
import fr.pcsoft.wdjava.ui.menu.WDMenuPrincipal;
import fr.pcsoft.wdjava.ui.menu.WDOptionMenu;

/**
 * Window class: creerChamps constructs the controls, initialiserObjet configures and registers
 * them, and the inner classes carry each control's settings and event handlers, reaching the
 * window's fields through GWDFFEN_TableContacts.this.
 */
public class GWDFFEN_TableContacts extends WDFenetre
{
	/**
	 * Rebuilds the contact rows from a search text; an empty text lists every contact. The steps
	 * run in a fixed order: clear the zone, reload the global array, add one row per array
	 * element, then sort. Because of this order, the stored row indices always refer to the array
	 * that was just loaded.
	 */
	public void fWD_rafraichitListeContact(WDObjet valeurRecherche)
	{
		// Paired with finExecProcLocale in the outer finally, so the pairing holds even when a
		// contact call throws.
		initExecProcLocale("RafraichitListeContact");
		try {
			WDObjet vWD_nomAffiche = new WDChaineA();
			// Row counter starting at 1. It counts elements in the order the loop visits
			// vWD_gtabContacts and is stored in ATT_Indice, which the menu options later pass to
			// get on the same array.
			WDObjet vWD_i = new WDEntier4();
			// Converts the incoming value into the procedure's local string parameter.
			WDObjet vWD_vStringRecherche = WDParametre.traiterParametre(valeurRecherche, 1, false, 19);
			vWD_i.setValeur(1);
			// Clearing first means a refresh never appends to old rows whose indices would point
			// into the previous array.
			WDAPIZoneRepetee.zoneRepeteeSupprimeTout(mWD_ZR_CONTACTS);
			// With a non-empty search text, contactListe receives the string and the array holds
			// the matches. With an empty text, the else branch lists all contacts; the no-argument
			// overload always lands there.
			if (vWD_vStringRecherche.opDiff(""))
			{
				// The returned instance is discarded; only the call itself matters before the
				// static field is written.
				GWDPWM_Gestion_Contacts.getInstance();
				GWDPWM_Gestion_Contacts.vWD_gtabContacts.setValeur(WDAPIContact.contactListe(WDObjet.NULL, 2, vWD_vStringRecherche.getString()));
			}
			else
			{
				GWDPWM_Gestion_Contacts.getInstance();
				GWDPWM_Gestion_Contacts.vWD_gtabContacts.setValeur(WDAPIContact.contactListe(WDObjet.NULL));
			}
			{
				IWDParcours vWD_Parcours2 = null;
				try {
					GWDPWM_Gestion_Contacts.getInstance();
					WDObjet tabContacts = (GWDPWM_Gestion_Contacts.vWD_gtabContacts);
					// Walks the array element by element; getVariableParcours returns the current
					// contact on each pass.
					vWD_Parcours2 = WDParcoursFactory.pourTout(tabContacts, WDParcoursFactory.creerVariableParcours(tabContacts), null, null, null, 0, 2);
					while (vWD_Parcours2.testParcours())
					{
						vWD_nomAffiche.setValeur(vWD_Parcours2.getVariableParcours().getProp(EWDPropriete.PROP_NOMAFFICHE));
						// Fallback for contacts without a display name: first and last name joined
						// by one space when either is non-empty, else the literal (Sans nom).
						// Example: an empty display name, first name Ana and empty last name give
						// "Ana " with a trailing space.
						if (vWD_nomAffiche.opEgal("", 1))
						{
							// The non-short-circuit | evaluates both property reads; the outcome
							// is the same as with ||.
							if ((vWD_Parcours2.getVariableParcours().getProp(EWDPropriete.PROP_PRENOM).opDiff("")) | (vWD_Parcours2.getVariableParcours().getProp(EWDPropriete.PROP_NOM).opDiff("")))
							{
								vWD_nomAffiche.setValeur(vWD_Parcours2.getVariableParcours().getProp(EWDPropriete.PROP_PRENOM).opPlus(new WDChaineOptionnelle(" ")).opPlus(vWD_Parcours2.getVariableParcours().getProp(EWDPropriete.PROP_NOM)));
							}
							else
							{
								vWD_nomAffiche.setValeur("(Sans nom)");
							}
						}
						// Values go to the attributes in the order
						// GWDZR_CONTACTS.initialiserSousObjets added them: vWD_i to ATT_Indice,
						// the name to ATT_NOM. Reordering either side swaps what the columns hold.
						WDAPIZoneRepetee.zoneRepeteeAjouteLigne(mWD_ZR_CONTACTS, new WDObjet [] { vWD_i, vWD_nomAffiche });
						vWD_i.opInc();
					}
				} finally {
					// Ends the iteration even if a property read throws; the null check covers a
					// failure inside pourTout itself.
					if (vWD_Parcours2 != null)
						vWD_Parcours2.finParcours();
				}
			}
			// Sorts by an attribute named in a string, so it depends on the names ZR_CONTACTS and
			// ATT_NOM set in the initialiserObjet methods. Sorting keeps the mapping because each
			// row carries its own index. Rows for array elements 1 Zoé and 2 Alain become Alain
			// (2), Zoé (1), and picking the first row still fetches element 2.
			WDAPIZoneRepetee.zoneRepeteeTrie("ZR_CONTACTS.ATT_NOM");
		} finally {
			finExecProcLocale();
		}
	}
	/**
	 * Unfiltered refresh used on opening, on child close, on pull-to-refresh and after a deletion;
	 * the empty string sends it to the else branch that lists everything.
	 */
	public void fWD_rafraichitListeContact()
	{
		fWD_rafraichitListeContact(new WDChaineA(""));
	}
	/**
	 * Runs at window declaration. In the simulator or the Android emulator it shows an information
	 * message and closes the window instead of going on to the contact calls.
	 */
	public void declarerGlobale(WDObjet [] param)
	{
		if (WDAPIVM.enModeSimulateur().getBoolean() || WDAPIVM.enModeEmulateurAndroid().getBoolean())
		{
			WDAPIDialogue.info("La gestion des contacts ne fonctionne pas en mode simulateur ou émulateur.", new String [] { "Lancez plutôt l'application sur un émulateur ou un téléphone." });
			WDAPIFenetre.ferme();
		}
	}
	// Déclaration de la variable relative à cette ZR
	public GWDZR_CONTACTS mWD_ZR_CONTACTS;
	// Bouton Menu de la table
	public GWDBTN_Menu_contacts mWD_BTN_Menu_contacts;
	// Action bar
	public GWDACTB_ActionBar mWD_ACTB_ActionBar;
	// Menu principal

	public GWDM_Menu mWD__Menu;
	// menu contactuel de la table

	public GWDMMENU_ClicDroitZR mWD_MENU_ClicDroitZR;
	// Initialisation des éléments graphiques
	public void init()
	{
		// The base initialisation runs before the refresh that fills ZR_CONTACTS on opening.
		super.init();
		// Rafraichir lors de l'ouverture
		fWD_rafraichitListeContact();
	}
	// déclenchement lors de la fermeture des fenêtres filles
	public void fermetureFenetreFille()
	{
		// A child window such as FEN_NouveauContact, opened by OPT_Nouveau, may have changed the
		// contacts, so the list is rebuilt after the base handling whenever any child closes.
		super.fermetureFenetreFille();
		// Code utilisateur
		fWD_rafraichitListeContact();
	}
	// --- Création des éléments de la fenêtre
	protected void creerChamps()
	{
		// Only constructs the controls. initialiserObjet then configures them and dereferences
		// every field set here, including mWD_MENU_ClicDroitZR, which the button's
		// initialiserObjet attaches as its context menu before the menu itself is initialised.
		mWD_ZR_CONTACTS = new GWDZR_CONTACTS();
		mWD_BTN_Menu_contacts = new GWDBTN_Menu_contacts();
		mWD_ACTB_ActionBar = new GWDACTB_ActionBar();
		mWD__Menu = new GWDM_Menu();
		mWD_MENU_ClicDroitZR = new GWDMMENU_ClicDroitZR();
	}
	// --- initialisation des objets de la fenêtre
	public void initialiserObjet()
	{
		super.setQuid(3229411413431980110L);
		super.setChecksum("810072409");
		super.setNom("FEN_TableContacts");
		super.setType(1);
		super.setBulle("");
		super.setMenuContextuelSysteme();
		super.setCurseurSouris(0);
		super.setNote("", "");
		super.setCouleur(0);
		// Couleur de fond de la fenêtre
		super.setCouleurFond(16053492);
		super.setPositionInitiale(0, 0);
		// The 320 by 407 size matches ZR_CONTACTS, which starts at 0,0 with a height of 407 and so
		// fills the window.
		super.setTailleInitiale(320, 407);
		super.setTitre("WM Gestion Contacts");
		super.setTailleMin(-1, -1);
		super.setTailleMax(20000, 20000);
		super.setVisibleInitial(true);
		super.setPositionFenetre(1);
		super.setPersistant(true);
		super.setGFI(true);
		super.setAnimationFenetre(0);
		super.setImageFond("", 1, 0, 1);
		super.setCouleurTexteAutomatique(-201326592);
		super.setCouleurBarreSysteme(-16777215);
		super.setCopieEcranAutorisee(true);
		// This class gives activerEcoute an empty body, so no window-level listener is registered
		// here or by the menus that call it.
		activerEcoute();
		// Contenus de la fenêtre
		mWD_ZR_CONTACTS.initialiserObjet();
		// Each control is initialised before being added under its name; ZR_CONTACTS is also the
		// name zoneRepeteeTrie looks up when sorting.
		super.ajouter("ZR_CONTACTS", mWD_ZR_CONTACTS);
		mWD_BTN_Menu_contacts.initialiserObjet();
		super.ajouter("BTN_Menu_contacts", mWD_BTN_Menu_contacts);
		mWD_ACTB_ActionBar.initialiserObjet();
		super.ajouterActionBar(mWD_ACTB_ActionBar);
		mWD__Menu.initialiserObjet();
		// ajout du menu principal
		ajouterMenuPrincipal(mWD__Menu);
		// Added last; the button already holds a reference to this menu from its own
		// initialiserObjet.
		mWD_MENU_ClicDroitZR.initialiserObjet();
		// ajout du menu contextuel
		ajouterMenuContextuel(mWD_MENU_ClicDroitZR);
		super.terminerInitialisation();
	}
	/**
	 * The project and the element set are both the GWDPWM_Gestion_Contacts instance, the same
	 * object whose vWD_gtabContacts holds the listed contacts.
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
	/**
	 * Constant display settings read by the base window; none of them changes while the window is
	 * open.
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
	
	
		/**
		 * The activity resolves its window through the project instance's mWD_FEN_TableContacts
		 * field, so it gets that shared window rather than building its own.
		 */
		@Override
		protected WDFenetre getFenetre() {
			return GWDPWM_Gestion_Contacts.getInstance().mWD_FEN_TableContacts;
		}
		
	}
	/**
	 * Action bar of the window. setParamRecherche(true) enables the search field that
	 * OPT_Rechercher shows, and validationRecherche turns the typed text into a filtered refresh.
	 */
	class GWDACTB_ActionBar extends WDActionBar
	{
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_TableContacts.this.getWDFenetreThis());
			super.setNom("ACTB_ActionBar");
			super.setNote("", "");
			super.setParamBoutonGauche(true, 1, "", "");
			super.setParamBoutonDroit(false, 0, "", "");
			super.setStyleActionBar(16777215, 9985334, false);
			super.setImageFond("");
			super.setParamRecherche(true);
			super.setStyleBarreNavigation(-16777215, 8421504);
			super.terminerInitialisation();
		}
		/**
		 * Runs when a search is validated. It shows the hourglass, refreshes ZR_CONTACTS with the
		 * value of PROP_VALEURRECHERCHE, then hides the hourglass. An empty search value takes the
		 * refresh's unfiltered branch and lists all contacts again.
		 */
		public void validationRecherche()
		{
			super.validationRecherche();
			// WDBooleen(true).getInt() turns the boolean into the int that sablier takes.
			WDAPIDivers.sablier(new WDBooleen(true).getInt());
			fWD_rafraichitListeContact(this.getProp(EWDPropriete.PROP_VALEURRECHERCHE));
			WDAPIDivers.sablier(new WDBooleen(false).getInt());
		}
	}
	/**
	 * Button whose click opens the contact context menu. Row selection in ZR_CONTACTS is forwarded
	 * to it, so it is the shared entry point to MENU_ClicDroitZR.
	 */
	class GWDBTN_Menu_contacts extends WDBouton
	{
		// Parametrage opéré sur la clic bouton gauche
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			// Opens a context menu without naming one; this button's own context menu is
			// MENU_ClicDroitZR, set in initialiserObjet.
			WDAPIMenu.ouvreMenuContextuel();
		}
	
	
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_TableContacts.this.getWDFenetreThis());
			super.setQuid(2767473593246689762L);
			super.setChecksum("690371476");
			super.setNom("BTN_Menu_contacts");
			super.setType(4);
			super.setBulle("");
			// Libellé du bouton
			super.setLibelle("Menu contacts");
			// Menu contextuel du champ
			super.setMenuContextuel(GWDFFEN_TableContacts.this.mWD_MENU_ClicDroitZR);
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// At x -191 with a width of 160, the button ends at x -31, left of the window's left
			// edge. Its handler is reached through row selection rather than by tapping it.
			super.setPositionInitiale(-191, 41);
			super.setTailleInitiale(160, 48);
			super.setPlan(0);
			super.setImageEtat(1);
			super.setImageFondEtat(5);
			super.setTailleMin(0, 0);
			super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			super.setVisibleInitial(true);
			super.setAltitude(2);
			super.setAncrageInitial(0, 1000, 1000, 1000, 1000, 0);
			super.setNumTab(2);
			super.setLettreAppel(65535);
			super.setTypeBouton(0);
			super.setTypeActionPredefinie(0);
			super.setBoutonOnOff(false);
			super.setTauxParallaxe(0, 0);
			super.setLibelleVAlign(1);
			super.setLibelleHAlign(5);
			// Style du libellé
			super.setPresenceLibelle(true);
			
				super.setImage("", 0, 2, 1, null, null, null);
				super.setStyleLibelleRepos(8023658, creerPolice_GEN("Verdana", -8.0, 0), 0, 8023658);
				super.setStyleLibelleSurvol(8023658, creerPolice_GEN("Verdana", -8.0, 0), 0, 8023658);
				super.setStyleLibelleEnfonce(8023658, creerPolice_GEN("Verdana", -8.0, 0), 0, 8023658);
			// Style
			super.setCadreRepos(WDCadreFactory.creerCadre_GEN(2, 16382200, 7960696, 15395562, 2.0, 2.0, 1, 1));
			super.setCadreSurvol(WDCadreFactory.creerCadre_GEN(2, 16382200, 7960696, 15395562, 2.0, 2.0, 1, 1));
			super.setCadreEnfonce(WDCadreFactory.creerCadre_GEN(2, 16382200, 7960696, 15395562, 2.0, 2.0, 1, 1));
			super.setImageFond9Images(new int []{ 1, 4, 1, 2, 2, 2, 1, 4, 1 }, 10, 10, 8, 8);
			super.setImageFond("C:\\Mes Projets Mobile\\Mes Exemples\\WM Gestion Contacts\\Gabarits\\WM\\190 FBooking2\\FBooking2_Btn_Std.png?E5_A1A6A1A6A1_3NP_8_8_10_10", 1, 0, 1, 6);
			super.setParamAnimationChamp(41, 32, 300);
			super.setParamAnimationChamp(42, 1, 200);
			// Activation de l'écouteur de l'élément
			activerEcoute();
			super.terminerInitialisation();
		}
		/**
		 * Only the click listener is enabled, which is what clicSurBoutonGauche needs.
		 */
		public void activerEcoute()
		{
			super.activerEcouteurClic();
		}
	}
	/**
	 * Context menu for a contact row. Each option reads the selected row's ATT_Indice and hands
	 * the vWD_gtabContacts element at that position to a procedure of GWDCPCOL_ProceduresGlobales.
	 * The options are built with the menu object by the field initialisers below and attached in
	 * initialiserSousObjets.
	 */
	class GWDMMENU_ClicDroitZR extends WDMenuContextuel
	{
	
	
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_TableContacts.this.getWDFenetreThis());
			super.setQuid(3229411469268533736L);
			super.setNom("MENU_ClicDroitZR");
			super.setType(40001);
			// Titre du Menu :
			super.setTitreMenu("");
			super.setStyleOptionRepos(-150994944, -234881024, GWDFFEN_TableContacts.this.creerPolice_GEN("Tahoma", -11.0, 0));
			super.setStyleOptionSurvol(-176160768, -184549376, GWDFFEN_TableContacts.this.creerPolice_GEN("Tahoma", -11.0, 0));
			GWDFFEN_TableContacts.this.activerEcoute();
			// initialisation des options
			initialiserSousObjets();
		}
		public boolean isModeActionBar()
		{
			return false;
		}
	
		// Gestion de l'appel
		class GWDMOPT_Appeler extends WDOptionMenu
		{
	
	
			public GWDMOPT_Appeler(boolean avecInitialiseur)
			{
				super(avecInitialiseur);
			}
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_TableContacts.this.getWDFenetreThis());
				super.setConteneurMenu(GWDMMENU_ClicDroitZR.this);
				super.setQuid(3229411469268992488L);
				super.setNom("OPT_Appeler");
				super.setType(40001);
				// Intitulé de l'Option de Menu :
				super.setLibelle("Appeler");
				super.setEtat(0);
				super.setImage("");
				super.setVisible(true);
				super.setCochee(false);
				super.setNumero(8);
				super.setAffichageDansActionBar(false);
				super.setIconePredefinie(-1);
				activerEcoute();
			}
			/**
			 * Passes the contact found at the selected row's ATT_Indice to fWD_appelerContact. The
			 * index only matches while vWD_gtabContacts still holds the array from the last
			 * refresh.
			 */
			public void selectionOptionMenu()
			{
				super.selectionOptionMenu();
				GWDPWM_Gestion_Contacts.getInstance();
				GWDCPCOL_ProceduresGlobales.fWD_appelerContact(GWDPWM_Gestion_Contacts.vWD_gtabContacts.get(GWDFFEN_TableContacts.this.mWD_ZR_CONTACTS.mWD_ATT_Indice));
			}
			public void activerEcoute()
			{
				activerEcouteurSelectionMenu();
			}
		}
	
	
		// Envoyer un SMS

		class GWDMOPT_EnvoyerSMS extends WDOptionMenu
		{
	
	
			public GWDMOPT_EnvoyerSMS(boolean avecInitialiseur)
			{
				super(avecInitialiseur);
			}
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_TableContacts.this.getWDFenetreThis());
				super.setConteneurMenu(GWDMMENU_ClicDroitZR.this);
				super.setQuid(3229411469268861416L);
				super.setNom("OPT_EnvoyerSMS");
				super.setType(40001);
				// Intitulé de l'Option de Menu :
				super.setLibelle("Envoyer un SMS");
				super.setEtat(0);
				super.setImage("");
				super.setVisible(true);
				super.setCochee(false);
				super.setNumero(6);
				super.setAffichageDansActionBar(false);
				super.setIconePredefinie(-1);
				activerEcoute();
			}
			/**
			 * Same lookup as OPT_Appeler, handing the contact to fWD_envoyerSMS.
			 */
			public void selectionOptionMenu()
			{
				super.selectionOptionMenu();
				GWDPWM_Gestion_Contacts.getInstance();
				GWDCPCOL_ProceduresGlobales.fWD_envoyerSMS(GWDPWM_Gestion_Contacts.vWD_gtabContacts.get(GWDFFEN_TableContacts.this.mWD_ZR_CONTACTS.mWD_ATT_Indice));
			}
			public void activerEcoute()
			{
				activerEcouteurSelectionMenu();
			}
		}
	
	
		// Envoyer un email

		class GWDMOPT_EnvoyerMail extends WDOptionMenu
		{
	
	
			public GWDMOPT_EnvoyerMail(boolean avecInitialiseur)
			{
				super(avecInitialiseur);
			}
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_TableContacts.this.getWDFenetreThis());
				super.setConteneurMenu(GWDMMENU_ClicDroitZR.this);
				super.setQuid(3229411469268926952L);
				super.setNom("OPT_EnvoyerMail");
				super.setType(40001);
				// Intitulé de l'Option de Menu :
				super.setLibelle("Envoyer un mail");
				super.setEtat(0);
				super.setImage("");
				super.setVisible(true);
				super.setCochee(false);
				super.setNumero(7);
				super.setAffichageDansActionBar(false);
				super.setIconePredefinie(-1);
				activerEcoute();
			}
			/**
			 * Same lookup as OPT_Appeler, handing the contact to fWD_envoyerMail.
			 */
			public void selectionOptionMenu()
			{
				super.selectionOptionMenu();
				GWDPWM_Gestion_Contacts.getInstance();
				GWDCPCOL_ProceduresGlobales.fWD_envoyerMail(GWDPWM_Gestion_Contacts.vWD_gtabContacts.get(GWDFFEN_TableContacts.this.mWD_ZR_CONTACTS.mWD_ATT_Indice));
			}
			public void activerEcoute()
			{
				activerEcouteurSelectionMenu();
			}
		}
	
	
		// L'option modifier
		class GWDMOPT_Modifier extends WDOptionMenu
		{
	
	
			public GWDMOPT_Modifier(boolean avecInitialiseur)
			{
				super(avecInitialiseur);
			}
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_TableContacts.this.getWDFenetreThis());
				super.setConteneurMenu(GWDMMENU_ClicDroitZR.this);
				super.setQuid(3229411469268599272L);
				super.setNom("OPT_Modifier");
				super.setType(40001);
				// Intitulé de l'Option de Menu :
				super.setLibelle("Modifier");
				super.setEtat(0);
				super.setImage("");
				super.setVisible(true);
				super.setCochee(false);
				super.setNumero(2);
				super.setAffichageDansActionBar(false);
				super.setIconePredefinie(-1);
				activerEcoute();
			}
			/**
			 * Same lookup as OPT_Appeler, handing the contact to fWD_modifierContact; unlike
			 * OPT_Supprimer, no refresh follows here.
			 */
			public void selectionOptionMenu()
			{
				super.selectionOptionMenu();
				GWDPWM_Gestion_Contacts.getInstance();
				GWDCPCOL_ProceduresGlobales.fWD_modifierContact(GWDPWM_Gestion_Contacts.vWD_gtabContacts.get(GWDFFEN_TableContacts.this.mWD_ZR_CONTACTS.mWD_ATT_Indice));
			}
			public void activerEcoute()
			{
				activerEcouteurSelectionMenu();
			}
		}
	
	
		// --- Les options
		// L'option supprimer

		class GWDMOPT_Supprimer extends WDOptionMenu
		{
	
	
			public GWDMOPT_Supprimer(boolean avecInitialiseur)
			{
				super(avecInitialiseur);
			}
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_TableContacts.this.getWDFenetreThis());
				super.setConteneurMenu(GWDMMENU_ClicDroitZR.this);
				super.setQuid(3229411469268730344L);
				super.setNom("OPT_Supprimer");
				super.setType(40001);
				// Intitulé de l'Option de Menu :
				super.setLibelle("Supprimer");
				super.setEtat(0);
				super.setImage("");
				super.setVisible(true);
				super.setCochee(false);
				super.setNumero(4);
				super.setAffichageDansActionBar(false);
				super.setIconePredefinie(-1);
				activerEcoute();
			}
			/**
			 * Deletes the selected contact, then rebuilds the list. Without the refresh, the rows
			 * and the stored indices would still describe the contact set from before the
			 * deletion, and the next option chosen would read a stale position.
			 */
			public void selectionOptionMenu()
			{
				super.selectionOptionMenu();
				GWDPWM_Gestion_Contacts.getInstance();
				GWDCPCOL_ProceduresGlobales.fWD_supprimerContact(GWDPWM_Gestion_Contacts.vWD_gtabContacts.get(GWDFFEN_TableContacts.this.mWD_ZR_CONTACTS.mWD_ATT_Indice));
				GWDFFEN_TableContacts.this.fWD_rafraichitListeContact();
			}
			public void activerEcoute()
			{
				activerEcouteurSelectionMenu();
			}
		}
	
	
		/**
		 * Initialises each option before adding it. The options are added in this order: call,
		 * SMS, mail, edit, delete.
		 */
		public void initialiserSousObjets()
		{
			mWD_OPT_Appeler.initialiserObjet();
			// Ajout de l'option dans le menu
			super.ajouterMenu(mWD_OPT_Appeler);
			mWD_OPT_EnvoyerSMS.initialiserObjet();
			// Ajout de l'option dans le menu
			super.ajouterMenu(mWD_OPT_EnvoyerSMS);
			mWD_OPT_EnvoyerMail.initialiserObjet();
			// Ajout de l'option dans le menu
			super.ajouterMenu(mWD_OPT_EnvoyerMail);
			mWD_OPT_Modifier.initialiserObjet();
			// Ajout de l'option dans le menu
			super.ajouterMenu(mWD_OPT_Modifier);
			mWD_OPT_Supprimer.initialiserObjet();
			// Ajout de l'option dans le menu
			super.ajouterMenu(mWD_OPT_Supprimer);
		}
	
	
		/**
		 * Created together with the menu object, before initialiserObjet runs
		 * initialiserSousObjets, so these fields are never null there.
		 */
		public GWDMOPT_Appeler mWD_OPT_Appeler = new GWDMOPT_Appeler(true);
		public GWDMOPT_EnvoyerSMS mWD_OPT_EnvoyerSMS = new GWDMOPT_EnvoyerSMS(true);
		public GWDMOPT_EnvoyerMail mWD_OPT_EnvoyerMail = new GWDMOPT_EnvoyerMail(true);
		public GWDMOPT_Modifier mWD_OPT_Modifier = new GWDMOPT_Modifier(true);
		public GWDMOPT_Supprimer mWD_OPT_Supprimer = new GWDMOPT_Supprimer(true);
	}
	/**
	 * Main menu whose two options appear in the action bar through
	 * setAffichageDansActionBar(true): one shows the search field, the other opens the new-contact
	 * child window.
	 */
	class GWDM_Menu extends WDMenuPrincipal
	{
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_TableContacts.this.getWDFenetreThis());
			super.setQuid(3094072888539606764L);
			super.setNom("_Menu");
			super.setType(40001);
			super.setStyleOptionRepos(-150994944, -16777215, GWDFFEN_TableContacts.this.creerPolice_GEN("Tahoma", -11.0, 0));
			super.setStyleOptionSurvol(-150994944, -16777215, GWDFFEN_TableContacts.this.creerPolice_GEN("Tahoma", -11.0, 0));
			GWDFFEN_TableContacts.this.activerEcoute();
			// initialisation des options
			initialiserSousObjets();
		}
		// Option Rechercher
		class GWDMOPT_Rechercher extends WDOptionMenu
		{
	
	
			public GWDMOPT_Rechercher(boolean avecInitialiseur)
			{
				super(avecInitialiseur, true);
			}
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_TableContacts.this.getWDFenetreThis());
				super.setConteneurMenu(GWDM_Menu.this);
				super.setQuid(2702870133984660499L);
				super.setNom("OPT_Rechercher");
				super.setType(40001);
				// Intitulé de l'Option de Menu :
				super.setLibelle("Rechercher");
				super.setEtat(0);
				super.setImage("");
				super.setVisible(true);
				super.setCochee(false);
				super.setNumero(3);
				super.setAffichageDansActionBar(true);
				super.setIconePredefinie(10);
				activerEcoute();
			}
			/**
			 * Only shows the action bar's search field with a hint text; the filtering itself
			 * happens later in GWDACTB_ActionBar.validationRecherche.
			 */
			public void selectionOptionMenu()
			{
				super.selectionOptionMenu();
				// code utilisateur
				WDAPIActionBar.actionBarRechercheVisible(true, "Rechercher un contact...");
			}
			public void activerEcoute()
			{
				activerEcouteurSelectionMenu();
			}
		}
		// Option Nouveau Contact
		class GWDMOPT_Nouveau extends WDOptionMenu
		{
	
	
			public GWDMOPT_Nouveau(boolean avecInitialiseur)
			{
				super(avecInitialiseur, true);
			}
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_TableContacts.this.getWDFenetreThis());
				super.setConteneurMenu(GWDM_Menu.this);
				super.setQuid(2702870133984726082L);
				super.setNom("OPT_Nouveau");
				super.setType(40001);
				// Intitulé de l'Option de Menu :
				super.setLibelle("Nouveau");
				super.setEtat(0);
				super.setImage("");
				super.setVisible(true);
				super.setCochee(false);
				super.setNumero(5);
				super.setAffichageDansActionBar(true);
				super.setIconePredefinie(4);
				activerEcoute();
			}
			/**
			 * Opens FEN_NouveauContact as a child window; closing it fires fermetureFenetreFille,
			 * which refreshes the list.
			 */
			public void selectionOptionMenu()
			{
				super.selectionOptionMenu();
				// code utilisateur
				WDAPIFenetre.ouvreFille(GWDPWM_Gestion_Contacts.getInstance().mWD_FEN_NouveauContact);
			}
			public void activerEcoute()
			{
				activerEcouteurSelectionMenu();
			}
		}
	
	
		public void initialiserSousObjets()
		{
			mWD_OPT_Rechercher.initialiserObjet();
			// Ajout de l'option dans le menu
			super.ajouterMenu(mWD_OPT_Rechercher);
			mWD_OPT_Nouveau.initialiserObjet();
			// Ajout de l'option dans le menu
			super.ajouterMenu(mWD_OPT_Nouveau);
		}
		/**
		 * Constructed with the menu, before initialiserSousObjets dereferences them.
		 */
		public GWDMOPT_Rechercher mWD_OPT_Rechercher = new GWDMOPT_Rechercher(true);
		public GWDMOPT_Nouveau mWD_OPT_Nouveau = new GWDMOPT_Nouveau(true);
	}
	/**
	 * Repeated zone with one row per contact. The hidden ATT_Indice holds the contact's position
	 * in vWD_gtabContacts, and ATT_NOM feeds the LIB_NOM label. Selection and pull-to-refresh are
	 * its two events.
	 */
	class GWDZR_CONTACTS extends WDZoneRepetee
	{
		// Sélection d'une ligne : ouvre le menu du contact
		public void selectionLigne()
		{
			// Hands the selection on to BTN_Menu_contacts through executeTraitement rather than
			// handling it here; the second argument chooses which of the button's handlers runs.
			super.selectionLigne();
			WDAPIVM.executeTraitement(GWDFFEN_TableContacts.this.mWD_BTN_Menu_contacts, 18);
		}
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_TableContacts.this.getWDFenetreThis());
			// Each row is 320 by 48, the same row size passed to setParamAffichage.
			super.setRectCompPrincipal(1, 1, 320, 48);
			super.setQuid(3229411469269058055L);
			super.setChecksum("808200391");
			super.setNom("ZR_CONTACTS");
			super.setType(30);
			super.setBulle("");
			super.setLibelle("&Zone répétée");
			super.setMenuContextuel(null);
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(0, 0);
			super.setTailleInitiale(322, 407);
			super.setValeurInitiale("");
			super.setPlan(0);
			super.setTailleMin(0, 0);
			super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			super.setVisibleInitial(true);
			super.setAltitude(1);
			super.setAncrageInitial(10, 1000, 1000, 1000, 1000, 0);
			super.setNumTab(1);
			super.setModeAscenseur(1, 1);
			super.setModeSelection(99);
			super.setSaisieEnCascade(false);
			super.setLettreAppel(65535);
			super.setEnregistrementSortieLigne(true);
			super.setPersistant(false);
			super.setParamAffichage(0, 0, 1, 320, 48);
			super.setBtnEnrouleDeroule(false);
			// Fast scroll works on ATT_NOM, the attribute the list is sorted on. mWD_ATT_NOM
			// already exists through its field initialiser, even though initialiserSousObjets runs
			// later in this method.
			super.setScrollRapide(true, mWD_ATT_NOM);
			super.setDeplacementParDnd(0);
			super.setSwipe(0, "", false, false, "", false, false);
			super.setRecyclageChamp(false);
			super.setTauxParallaxe(0, 0);
			// Style du libellé
			super.setPresenceLibelle(false);
			
				super.setStyleLibelle(8023658, creerPolice_GEN("Verdana", -8.0, 0), -1, 0, 8023658);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(2, 14277081, 5855577, -1, 2.0, 2.0, 1, 1), 0, 0, 0, 0);
			super.setStyleSeparateurVerticaux(true, 14277081);
			super.setStyleSeparateurHorizontaux(3, 14277081);
			super.setDessinerLigneVide(false);
			super.setPullToRefresh("", -1);
			super.setCouleurCellule(16053492, 16777215, 8023658, 15853019, 16053492);
			super.setCadreFondLigne(WDCadreFactory.creerCadre_GEN("", new int []{ 1, 4, 1, 2, 2, 2, 1, 4, 1 }, new int []{ 4, 4, 4, 4 }, -1, 0, 5));
			super.setImagePlusMoins("C:\\Mes Projets Mobile\\Mes Exemples\\WM Gestion Contacts\\Gabarits\\WM\\190 FBooking2\\FBooking2_Break_Pict@dpi160.png?E2_4O");
			super.setParamAnimationChamp(42, 1, 200);
			// Activation des écouteurs
			activerEcoute();
			initialiserSousObjets();
			super.terminerInitialisation();
		}
		// Rafraichir au pull
		public WDObjet raffraichissementPTR()
		{
			// A pull reloads every contact without the search text, so an active search filter is
			// dropped.
			super.raffraichissementPTR();
			fWD_rafraichitListeContact();
			return new WDVoid("raffraichissementPTR");
		}
		public void activerEcoute()
		{
			// Only the selection listener is enabled, and it drives selectionLigne.
			super.activerEcouteurSelection();
		}
		// Les colonnes de la table
		// cette colonne est MASQUEE
	
		class GWDATT_Indice extends WDAttributZR
		{
			/**
			 * No associated control is set, so the index is kept in each row but never displayed;
			 * it receives the first value of every row the refresh adds.
			 */
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setNom("ATT_Indice");
				super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				GWDZR_CONTACTS.this.activerEcoute();
				super.terminerInitialisation();
			}
		}
	
		// Le libellé du contact
	
		class GWDATT_NOM extends WDAttributZR
		{
			/**
			 * Binds ATT_NOM to LIB_NOM's value, so the display name built by the refresh is what
			 * each row's label shows.
			 */
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setNom("ATT_NOM");
				super.setChampAssocie(GWDZR_CONTACTS.this.mWD_LIB_NOM);
				super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				GWDZR_CONTACTS.this.activerEcoute();
				super.terminerInitialisation();
			}
		}
	
		// les WMLabeles de la ZR
	
		class GWDLIB_NOM extends WDLibelle
		{
		
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_TableContacts.this.getWDFenetreThis());
				super.setQuid(3229411469269516807L);
				super.setChecksum("808645630");
				super.setNom("LIB_NOM");
				super.setType(3);
				super.setBulle("");
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				super.setLibelle("Nom du Contact");
				super.setNote("", "");
				super.setCurseurSouris(0);
				super.setEtatInitial(0);
				super.setPositionInitiale(15, 13);
				super.setTailleInitiale(285, 23);
				super.setPlan(0);
				// Alignements verticaux et horizontaux
				super.setCadrageHorizontal(0);
				super.setCadrageVertical(0);
				super.setTailleMin(0, 0);
				super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
				super.setVisibleInitial(true);
				super.setAltitude(1);
				super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
				super.setEllipse(0);
				super.setTauxParallaxe(0, 0);
				// Style du libellé
				super.setPresenceLibelle(true);
				
					super.setStyleLibelle(8023658, -1, creerPolice_GEN("Verdana", -8.0, 0), 3, 0, 8023658, 0);
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14277081, 5855577, -1, 2.0, 2.0, 0, 1), 0, 0, 0, 0);
				super.setParamAnimationChamp(42, 1, 200);
				super.setMiseABlancSiZero(true);
				// activation des évenements
				activerEcoute();
				super.terminerInitialisation();
			}
			public void activerEcoute()
			{
			}
		}
	
	
		/**
		 * Order matters: ATT_Indice then ATT_NOM must match the {index, name} array passed to
		 * zoneRepeteeAjouteLigne. The explicit attributes are added before creerAttributAuto
		 * creates any others automatically.
		 */
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
			// Ajout de la colonne
			mWD_ATT_Indice.initialiserObjet();
			super.ajouterAttributZR(mWD_ATT_Indice);
			// Ajout de la colonne
			mWD_ATT_NOM.initialiserObjet();
			super.ajouterAttributZR(mWD_ATT_NOM);
			mWD_LIB_NOM.initialiserObjet();
			// Ajout du WmLabel à la zone répétée
			super.ajouterChamp("LIB_NOM", mWD_LIB_NOM);
			// Création automatique des items de la liste au besoin
			creerAttributAuto();
		}
	
	
		/**
		 * Constructed when the zone object is created, so initialiserObjet and
		 * initialiserSousObjets can use them. mWD_ATT_Indice is also read by every context-menu
		 * option to find the selected contact.
		 */
		public GWDATT_Indice mWD_ATT_Indice = new GWDATT_Indice();
		public GWDATT_NOM mWD_ATT_NOM = new GWDATT_NOM();
		public GWDLIB_NOM mWD_LIB_NOM = new GWDLIB_NOM();
	}
}
