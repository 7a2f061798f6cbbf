/*
 * When run, passes a state code and a message to a WDCallback as a WDEntier4 and a WDChaine.
 * Wrapping the call in a Runnable lets it be run later or on another thread.
 */
package fr.pcsoft.wdjava.device;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

class StateCallbackTask implements Runnable {
	final WDCallback	callback;
	final int			state;
	final String		message;
	
	@Override
	public void run() {
		callback.execute(new WDObjet[]{new WDEntier4(state),new WDChaine(message)});
	}
	
	StateCallbackTask(WDCallback		pCallback,
					int					pNState,
					String				pMessage) {
		super();
		callback=pCallback;
		state=pNState;
		message=pMessage;
	}
}
