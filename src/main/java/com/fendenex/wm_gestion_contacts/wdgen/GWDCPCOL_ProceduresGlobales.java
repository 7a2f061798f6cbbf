/*
 * Holds the app's shared contact actions as static procedures on one collection instance that is
 * registered with the project: call, e-mail, text, edit and delete. Each procedure starts with
 * initExecProcGlobale under its own name and ends with finExecProcGlobale in a finally block, so
 * the closing call runs even when the body throws. Before any property is read, the raw argument
 * goes through WDParametre.traiterParametreClasse to obtain a contact object. The project's
 * initCollections and terminaisonCollections drive init and term.
 */
package com.fendenex.wm_gestion_contacts.wdgen;

import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDAPIContact;
import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIEmail;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPITel;
import fr.pcsoft.wdjava.contact.WDContact;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDCollProcAndroid;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.email.WDVariableEmail;

public class GWDCPCOL_ProceduresGlobales extends WDCollProcAndroid {
   @Override
   public WDProjet getProjet() {
      return GWDPWM_Gestion_Contacts.getInstance();
   }

   @Override
   public IWDEnsembleElement getEnsemble() {
      return GWDPWM_Gestion_Contacts.getInstance();
   }

   /**
    * Single shared instance, created when the class loads; the static lifecycle calls and
    * procedures act through it.
    */
   private static final GWDCPCOL_ProceduresGlobales ms_instance=new  GWDCPCOL_ProceduresGlobales();
   public static final GWDCPCOL_ProceduresGlobales getInstance() {
      return ms_instance;
   }

   /**
    * Pairs the instance-level start of declaration with the static end call; term mirrors this for
    * shutdown.
    */
   public static void init() {
      ms_instance.initDeclarationCollection();
      finDeclarationCollection();
   }

   public static void term() {
      ms_instance.initTerminaisonCollection();
      finTerminaisonCollection();
   }

   /**
    * Branches on the count of phone entries. With 0 it shows an error, with exactly 1 it dials
    * directly, and with more it opens the FEN_Appel child window with the contact. For example, a
    * contact with three numbers gets the window.
    */
   public static void fWD_appelerContact(WDObjet pContact) {
      ms_instance.initExecProcGlobale("AppelerContact");
      try {
         WDObjet contact=WDParametre.traiterParametreClasse(pContact,1,false, WDContact.class,111);
         WDObjet nbNumeros=contact.getProp(EWDPropriete.PROP_TELEPHONE).getProp(EWDPropriete.PROP_OCCURRENCE);
         if(nbNumeros.opEgal(0,0) ) {
            WDAPIDialogue.erreur("Aucun num\u00e9ro n'a encore \u00e9t\u00e9 enregistr\u00e9 pour ce contact.");
         } else {
            if(nbNumeros.opEgal(1,0) ) {
               // The only number is read at index 1, which matches the count check just above.
               WDAPITel.telDialerCompose(contact.getProp(EWDPropriete.PROP_TELEPHONE).get(1).getProp(EWDPropriete.PROP_NUMERO).getString());
            } else {
                WDAPIFenetre.ouvreFille(GWDPWM_Gestion_Contacts.getInstance().mWD_FEN_Appel, new WDObjet[] {contact});
            }
         }
      } finally {
         finExecProcGlobale();
      }
   }

   /**
    * Uses only the contact's first address. It sets the recipient count to 1, fills slot 1 and
    * launches the mail application; a contact with no address gets an error dialog instead.
    */
   public static void fWD_envoyerMail(WDObjet pContact) {
      ms_instance.initExecProcGlobale("EnvoyerMail");
      try {
         WDObjet contact=WDParametre.traiterParametreClasse(pContact,1,false, WDContact.class,111);
         if(contact.getProp(EWDPropriete.PROP_EMAIL).getProp(EWDPropriete.PROP_OCCURRENCE).opSup(0) ) {
             // The count is set to 1 before slot 1 is filled, so any further addresses on the
             // contact are not passed on.
             WDVariableEmail.getNbDestinataire().setValeur(1);
             WDVariableEmail.getDestinataire().get(1).setValeur(contact.getProp(EWDPropriete.PROP_EMAIL).get(1).getProp(EWDPropriete.PROP_ADRESSE));
             WDAPIEmail.emailLanceAppli();
         } else {
            WDAPIDialogue.erreur("Ce contact n'a pas d'adresse e-mail.");
         }
      } finally {
         finExecProcGlobale();
      }
   }

   /**
    * Unlike the call action, this checks no phone count and always hands the contact to the
    * FEN_EnvoiSMS child window.
    */
   public static void fWD_envoyerSMS(WDObjet pContact) {
      ms_instance.initExecProcGlobale("EnvoyerSMS");
      try {
         WDObjet contact=WDParametre.traiterParametreClasse(pContact,1,false, WDContact.class,111);
          WDAPIFenetre.ouvreFille(GWDPWM_Gestion_Contacts.getInstance().mWD_FEN_EnvoiSMS, new WDObjet[] {contact});
      } finally {
         finExecProcGlobale();
      }
   }

   /**
    * Delegates editing of the converted contact to WDAPIContact.contactEdite.
    */
   public static void fWD_modifierContact(WDObjet pContact) {
      ms_instance.initExecProcGlobale("ModifierContact");
      try {
         WDObjet contact=WDParametre.traiterParametreClasse(pContact,1,false, WDContact.class,111);
          WDAPIContact.contactEdite(contact);
      } finally {
         finExecProcGlobale();
      }
   }

   /**
    * Asks a yes/no question built from the name and first name. With name "A" and first name "B",
    * %1 becomes "A B". Only a response equal to 1 deletes the contact.
    */
   public static void fWD_supprimerContact(WDObjet pContact) {
      ms_instance.initExecProcGlobale("SupprimerContact");
      try {
         WDObjet contact=WDParametre.traiterParametreClasse(pContact,1,false, WDContact.class,111);
         WDObjet reponse=WDAPIDialogue.ouiNon(new WDEntier4(0),new String[] {
                  WDAPIChaine.chaineConstruit(new WDChaineA("Confirmez-vous la suppression du contact '%1' ?"),contact.getProp(EWDPropriete.PROP_NOM).opPlus(" ").opPlus(contact.getProp(EWDPropriete.PROP_PRENOM))).getString()});
         if(reponse.opEgal(1,0) ) {
            WDAPIContact.contactSupprime(contact);
         } else {
            if(reponse.opEgal(0,0) ) {
            }
         }
      } finally {
         finExecProcGlobale();
      }
   }

   @Override
   protected String getNomCollection() {
      // Name under which the runtime knows this collection.
      return "COL_ProcéduresGlobales";
   }
}
