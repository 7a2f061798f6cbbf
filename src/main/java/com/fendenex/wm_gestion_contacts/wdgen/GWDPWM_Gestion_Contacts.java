/*
 * Defines the Android project object. Its constructor creates the four windows, sets the language
 * and template palette, registers the procedure collection and the windows by name, and stores
 * itself as the static instance that getInstance and the procedures read. trtInitProjet allocates
 * the global contact array gtabContacts and registers it as a project global; before that call
 * vWD_gtabContacts holds the unallocated-variable reference. The remaining overrides report fixed
 * screen metrics, image resources, date and calendar strings and project settings to the runtime.
 * WDLanceur names this class as the one to launch.
 */
package com.fendenex.wm_gestion_contacts.wdgen;

import com.fendenex.wm_gestion_contacts.R;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.EWDInfoPlateforme;
import fr.pcsoft.wdjava.core.application.WDAbstractLanceur;
import fr.pcsoft.wdjava.core.application.WDProjet;

public class GWDPWM_Gestion_Contacts extends WDProjet {
   /**
    * Assigned only in the constructor, so getInstance returns null until a project object has been
    * built.
    */
   private static GWDPWM_Gestion_Contacts ms_instance;
   /**
    * Shared static global that stays WDVarNonAllouee.ref until trtInitProjet replaces it with a
    * real array.
    */
   public static WDObjet vWD_gtabContacts=WDVarNonAllouee.ref;

   public static GWDPWM_Gestion_Contacts getInstance() {
      return ms_instance;
   }

   public GWDFFEN_TableContacts mWD_FEN_TableContacts;
   public GWDFFEN_Appel mWD_FEN_Appel;
   public GWDFFEN_EnvoiSMS mWD_FEN_EnvoiSMS;
   public GWDFFEN_NouveauContact mWD_FEN_NouveauContact;
   public GWDPWM_Gestion_Contacts() {
      mWD_FEN_TableContacts=new GWDFFEN_TableContacts();
      mWD_FEN_Appel=new GWDFFEN_Appel();
      mWD_FEN_EnvoiSMS=new GWDFFEN_EnvoiSMS();
      mWD_FEN_NouveauContact=new GWDFFEN_NouveauContact();
      // The instance is published before the procedure collection is added, and that collection's
      // getProjet and getEnsemble read it through getInstance.
      ms_instance=this;
      setLangueProjet(new int[] {1},new int[] {0},1,false);
      ajouterCollectionProcedures(GWDCPCOL_ProceduresGlobales.getInstance());
      setPaletteCouleurGabarit(
      new int[] {
         0xf48542,
         0xd2ac54,
         0xa95cf8,
         0xb86592,
         0xb74a5e,
         0x394ae1,
         0x26a0fa,
         0x6dbc61,
         0x85a800,
         0x654e44,
         0xa5a595
      });
      // These string keys register each window object under its name with the runtime.
      ajouterFenetre("FEN_TableContacts",mWD_FEN_TableContacts);
      ajouterFenetre("FEN_Appel",mWD_FEN_Appel);
      ajouterFenetre("FEN_EnvoiSMS",mWD_FEN_EnvoiSMS);
      ajouterFenetre("FEN_NouveauContact",mWD_FEN_NouveauContact);
   }

   /**
    * Each getter runs checkOuverture on the window before returning it, whereas the procedures
    * read the fields directly.
    */
   public GWDFFEN_TableContacts getFEN_TableContacts() {
      mWD_FEN_TableContacts.checkOuverture();
      return mWD_FEN_TableContacts;
   }
   public GWDFFEN_Appel getFEN_Appel() {
      mWD_FEN_Appel.checkOuverture();
      return mWD_FEN_Appel;
   }
   public GWDFFEN_EnvoiSMS getFEN_EnvoiSMS() {
      mWD_FEN_EnvoiSMS.checkOuverture();
      return mWD_FEN_EnvoiSMS;
   }
   public GWDFFEN_NouveauContact getFEN_NouveauContact() {
      mWD_FEN_NouveauContact.checkOuverture();
      return mWD_FEN_NouveauContact;
   }

   public void trtInitProjet() {
      // Builds the array with an allocator that makes each element a new WDContact and reports
      // type code 111. That class and code are the same ones the procedures pass to
      // traiterParametreClasse.
      vWD_gtabContacts=new fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple( 1,  new int[] {
                     0},
               0,new fr.pcsoft.wdjava.core.allocation.IWDAllocateur() {
                  public fr.pcsoft.wdjava.core.WDObjet creerInstance() {
                     return new fr.pcsoft.wdjava.contact.WDContact();
                  }
                  public Class getClasseWD() {
                     return  fr.pcsoft.wdjava.contact.WDContact.class;
                  }
                  public int getTypeWL() {
                     return 111;
                  }
                  public boolean isDynamique() {
                     return false;
                  }
               });
      // Registers the array under the name "gtabContacts" so the runtime can resolve it.
      super.ajouterVariableGlobale("gtabContacts",vWD_gtabContacts);
   }

   @Override
   public int getInfoPlateforme(EWDInfoPlateforme plateforme) {
      // Returns fixed design-time metrics. Any enum value not listed falls through to 0, the same
      // result the bottom bar gets explicitly.
      switch(plateforme) {
         case HAUTEUR_BARRE_SYSTEME:
            return 25;
         case LARGEUR_ECRAN:
            return 360;
         case HAUTEUR_ECRAN:
            return 650;
         case DPI_ECRAN:
            return 160;
         case HAUTEUR_BARRE_TITRE:
            return 25;
         case HAUTEUR_ACTION_BAR:
            return 48;
         case HAUTEUR_BARRE_BAS:
            return 0;
      }
      return 0;
   }

/**
 * Maps design-time image paths, some carrying extra parameters after '?', to compiled drawable
 * ids, each with an empty third argument.
 */
protected void declarerRessources() {
   super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Gestion Contacts\\GABARITS\\WM\\190 FBOOKING2\\FBOOKING2_BREAK.PNG",R.drawable.fbooking2_break_1,"");
   super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Gestion Contacts\\GABARITS\\WM\\190 FBOOKING2\\FBOOKING2_BREAK_PICT.PNG?E2_4O",R.drawable.fbooking2_break_pict_2_selector,"");
   super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Gestion Contacts\\GABARITS\\WM\\190 FBOOKING2\\FBOOKING2_BTN_STD.PNG?E5_A1A6A1A6A1_3NP_8_8_10_10",R.drawable.fbooking2_btn_std_3_np3_8_8_10_10_selector_animh1t0h6t150h1t0h6t150h1t0,"");
   super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Gestion Contacts\\GABARITS\\WM\\190 FBOOKING2\\FBOOKING2_COMBO.PNG?E5_3NP_32_6_42_6",R.drawable.fbooking2_combo_4_np3_32_6_42_6_selector,"");
   super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Gestion Contacts\\GABARITS\\WM\\190 FBOOKING2\\FBOOKING2_EDT.PNG?E5_3NP_8_8_8_8",R.drawable.fbooking2_edt_5_np3_8_8_8_8_selector,"");

}

   /**
    * Collection start-up and shutdown both delegate to the procedure collection's static init and
    * term.
    */
   @Override
   public void initCollections() {
      GWDCPCOL_ProceduresGlobales.init();
   }
   @Override
   public void terminaisonCollections() {
      GWDCPCOL_ProceduresGlobales.term();
   }

   @Override
   public String getAdresseEmail() {
      return "";
   }
   @Override
   public String getFichierWDM() {
      return null;
   }
   /**
    * Day/month/year date mask used by the runtime.
    */
   @Override
   public String getFormatMasqueDate() {
      return "JJ/MM/AAAA";
   }
   @Override
   public int getIdIconeApplication() {
      return R.drawable.i_c_o_n_e________0;
   }
   @Override
   public int getIdNomApplication() {
      return R.string.app_name;
   }
   /**
    * Semicolon-separated day names starting on Monday; the month list below likewise starts with
    * January.
    */
   @Override
   public String getJourSemaine() {
      return "Lundi;Mardi;Mercredi;Jeudi;Vendredi;Samedi;Dimanche";
   }
   @Override
   public String getMoisAnnee() {
      return "Janvier;Février;Mars;Avril;Mai;Juin;Juillet;Août;Septembre;Octobre;Novembre;Décembre";
   }
   @Override
   public String getMotDePasseAnalyse() {
      return "";
   }
   @Override
   public String getNomAPK() {
      return "WM Gestion Contacts";
   }
   @Override
   public String getNomAnalyse() {
      return "";
   }
   @Override
   public String getNomConfiguration() {
      return "Application Android";
   }
   @Override
   public String getNomProjet() {
      return "WM Gestion Contacts";
   }
   @Override
   public String getNomSociete() {
      return "PC SOFT";
   }
   @Override
   public String getPackageRacine() {
      return "com.fendenex.wm_gestion_contacts";
   }
   @Override
   public String getVersionApplication() {
      return "1.0.8.0";
   }
   @Override
   public boolean isActiveThemeMaterialDesign() {
      return false;
   }
   @Override
   public boolean isAffectationTableauParCopie() {
      return false;
   }
   @Override
   public boolean isAssistanceAutoHFActive() {
      return true;
   }
   @Override
   public boolean isCreationAutoFichierDonnees() {
      return true;
   }
   @Override
   public boolean isIgnoreErreurCertificatHTTPS() {
      return false;
   }
   @Override
   public boolean isModeAnsi() {
      return true;
   }
   @Override
   public boolean isModeGestionFichierMultiUtilisateur() {
      return true;
   }
   @Override
   public boolean isUniteAffichageLogique() {
         return false;
   }

   /**
    * Entry class whose only job is to tell the launcher which project class to use.
    */
   public static class WDLanceur extends WDAbstractLanceur {
      @Override
      public Class<? extends WDProjet> getClasseProjet() {
         return GWDPWM_Gestion_Contacts.class;
      }
   }
}
