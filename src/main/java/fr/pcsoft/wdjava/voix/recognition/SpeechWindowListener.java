/*
 * Ties one speech-result callback to a window. It records the window's name and a normalized
 * filter prefix, wraps the procedure in a WDCallback and registers itself with the window. When
 * the window closes, it drops itself from SpeechRecognition.listeners and releases the callback.
 */
package fr.pcsoft.wdjava.voix.recognition;

import fr.pcsoft.wdjava.core.ProcedureRef;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowListener;

class SpeechWindowListener implements WindowListener
{

	/**
	 * Shared counter, so ids start at 1 and rise by one for each listener created. No listener
	 * ever gets id 0.
	 */
	private static int nextId = 1;
	
	int listenerId  = 0;
	String windowName = "";
	String filterPrefix = "";
	WDCallback callback = null;
	
	 SpeechWindowListener(WDFenetre window,String filter,ProcedureRef callback)
	 {
		 listenerId = nextId++;
		 windowName = window.getName();
		 // Normalized with the same settings dispatchResult applies to each result, so the prefix
		 // test compares like with like.
		 filterPrefix = StringUtils.normalize(filter,68,0);
		 this.callback = WDCallback.create(callback,-1,true);
		 window.ajouterEcouteurFenetre(this);
     }

	public void release()
	{
		// Nulling the fields and the callback leaves this listener unusable for dispatch, so it
		// must already be out of the shared list.
		windowName = null;
		filterPrefix = null;
		if(callback != null) {
			callback.release();
			callback = null;
		}		
	}
	
	
	@Override
	public void onWindowShown(WDFenetre window) {
		
	}
	
	@Override
	public void onWindowClosed(WDFenetre window) {
		if(SpeechRecognition.listeners != null) {
			SpeechRecognition.listeners.remove(this);
			release();
		}
		window.supprimerEcouteurFenetre(this);		
	}
	
	@Override
	public void onWindowHidden(WDFenetre window) {
		
	}
}
