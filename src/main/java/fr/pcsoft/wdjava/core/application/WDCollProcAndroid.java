/*
 * Brackets each collection phase (declaration, termination, global procedure) with a begin and an
 * end of processing on the current call context. The init methods are instance methods while the
 * matching fin methods are static. Each begins with no window, no element and a 0 option.
 */
package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;

/**
 * Collection de procédures du code généré pour Android : ses traitements (déclaration,
 * terminaison, procédures) s'exécutent dans le contexte de la fenêtre en cours.
 */
public abstract class WDCollProcAndroid extends WDCollProc {

	public void initDeclarationCollection() {
		WDAppelContexte.getContexte().debutTraitement(null, null, 0);
	}

	public static void finDeclarationCollection() {
		WDAppelContexte.getContexte().finTraitement();
	}

	public void initTerminaisonCollection() {
		WDAppelContexte.getContexte().debutTraitement(null, null, 0);
	}

	public static void finTerminaisonCollection() {
		WDAppelContexte.getContexte().finTraitement();
	}

	/**
	 * The procedure name is not passed on; processing begins exactly as for the other phases.
	 */
	public void initExecProcGlobale(String nomProcedure) {
		WDAppelContexte.getContexte().debutTraitement(null, null, 0);
	}

	public static void finExecProcGlobale() {
		WDAppelContexte.getContexte().finTraitement();
	}
}
