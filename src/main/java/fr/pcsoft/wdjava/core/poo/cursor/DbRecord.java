package fr.pcsoft.wdjava.core.poo.cursor;

import android.content.ContentProviderOperation;
import android.database.Cursor;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.core.poo.WDPooObject;
import fr.pcsoft.wdjava.database.utils.WDCursorUtils;

public abstract class DbRecord<T extends DbEntry> extends WDPooObject {
	/** id de l'enregistrement en base (ou -1 si pas encore trouvé en base)*/
	protected long recordId=-1;
	/** Flag indiquant si l'enregistrement est marqué comme modifié*/
	protected boolean modified=false;
	@Override
	public WDObjet getClone() {
	  DbRecord<T> fClone = (DbRecord<T>)super.getClone();
	  fClone.recordId =-1;
	  fClone.modified =false;
	  return fClone;
	}

	/**
	 * Construction à partir d'un curseur en base.
	 */
	public DbRecord(Cursor pFromCursor) {
		recordId = WDCursorUtils.getLong(pFromCursor, messages[0]);
	}
	/**
	 * Réinitialise l'id en base et le flag modified.
	 */
	public final void reset() {
		// Enregistrement pas encore stocké en base
		recordId = -1;
		// et pas encore modifié
		modified = false;
	}
	/**
	 * Construction à vide.
	 */
	public DbRecord() {
	}

protected void refreshModified(DbRecord<T> _pFromRecord) {
// Marqué comme modifié seulement s'il est déjà enregistré en base
  modified = recordId >= 0;
}
	public final boolean isModified() {
		return modified;
	}
	@Override
	public void razVariable() {
		reset();
	}
	public abstract ContentProviderOperation.Builder buildInsert();
	public abstract ContentProviderOperation.Builder buildUpdate(long pRecordId);
	public abstract ContentProviderOperation.Builder buildDelete();
	@Override
	public boolean isEvaluable() {
		return false;
	}
	@Override
	public WDObjet getValeur() {
		WDErreurManager.raiseError(LocalizedResources.getFormattedText(messages[1], getNomType()));
		return null;
	}
public final long getRecordId()
  {
    return recordId;
  }

	private static final String[] messages = {decryptString(toDecodeBuffer("")), decryptString(toDecodeBuffer(""))};
	// Décodage des chaînes par XOR avec une clé de 5 caractères
	private static String decryptString(char[] pToDecodeBuffer) {
		int fLength = pToDecodeBuffer.length;
		for (int fPos = 0; fLength > fPos; fPos++) {
			int fKey;
			switch (fPos % 5) {
			case 0:fKey=102;break;
			case 1:fKey=76;break;
			case 2:fKey=14;break;
			case 3:fKey=38;break;
			default:fKey=99;break;
			}
			pToDecodeBuffer[fPos] ^= fKey;
		}
		return new String(pToDecodeBuffer).intern();
	}
	private static char[] toDecodeBuffer(String pEncodeBuffer) {
		char[] fBuffer = pEncodeBuffer.toCharArray();
		if (fBuffer.length == 1) fBuffer[0]^=0x63;
		return fBuffer;
	}
}
