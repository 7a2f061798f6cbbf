package fr.pcsoft.wdjava.device;

import android.content.DialogInterface;

/**
 * Permet de recevoir les actions associ&eacute;es au <i>Listener</i> du click de la bo&icirc;te de dialogue.
 * 
 */
class DialogClickListener implements DialogInterface.OnClickListener {
	/**
	 * R&eacute;f&eacute;rence sur le propri&eacute;taire du <i>Listener</i>.
	 */
	final FingerprintAuthenticator		owner;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(DialogInterface		pDialog,
						int					pWhich) {
		switch(pWhich) {
			case DialogInterface.BUTTON_NEUTRAL: {
				owner.notifyResult(3,"");
				owner.cancel();
				break;
			}
			
			case DialogInterface.BUTTON_NEGATIVE: {
				pDialog.cancel();
				break;
			}
		}
	}
	/**
	 * Constructeur du <i>Listener</i>.<br>
	 * 
	 * @param pOwner Propri&eacute;taire du <i>Listener</i>.
	 */
	DialogClickListener(FingerprintAuthenticator		pOwner) {
		super();
		owner=pOwner;
	}
}
