/*
 * Base for the filter wrappers: a read-only value around a ParcoursSource whose traversal is built
 * by FilteredParcours from this object. Subclasses decide through accept whether a value is kept,
 * and may override transform, which by default returns the value unchanged. getSourceObjet and
 * getDefaultObjet pass through to the wrapped source, while assignment and keyed access raise
 * errors.
 */
package fr.pcsoft.wdjava.core.types.collection.filter;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.ParcoursSource;
import fr.pcsoft.wdjava.core.types.WDTypeBase;

public abstract class FilteredParcourable extends WDTypeBase implements ParcoursSource {
	/**
	 * Cleared by release; the delegating methods need it to be non-null.
	 */
	ParcoursSource source;
	protected abstract boolean accept(WDObjet pValue);
	protected WDObjet transform(WDObjet pValue) {
		return pValue;
	}
	@Override
	public String getNomType() {
		return LocalizedResources.trimKey(messages[2]);
	}
	@Override
		 public int getTypeVar() {
		return 158;
	}
	@Override
	public void setValeur(WDObjet pValeur) {
		// Every assignment to a filter raises an error.
		WDErreurManager.raiseError(LocalizedResources.getFormattedText(messages[3]));
	}
	@Override
	public WDObjet getValeur() {
		// The filter stands for itself as a value.
		return this;
	}
	@Override
	public boolean isEvaluable() {
		return false;
	}
	@Override
	public void razVariable() {
	}
	@Override
	public IWDParcours createParcours(WDObjet _variableParcours, WDObjet _cle,
			WDObjet _compteur, WDObjet _filtre, boolean _pAscending, boolean _pValeur) {
		return new FilteredParcours(this, _variableParcours, _cle, _compteur,_filtre, _pAscending, _pValeur);
	}
	@Override
	public void release() {
		source=null;
	}
	@Override
	public WDObjet getSourceObjet() {
		return source.getSourceObjet();
	}
	@Override
	public WDObjet getElement(String pKey, boolean pModeGet) {
		// Keyed access is not supported, so every keyed lookup raises an error built from the type
		// name.
		WDErreurManager.raiseError(LocalizedResources.getFormattedText(messages[1],messages[0], getNomType()));
		return null;

	}
	@Override
	public WDObjet getElement(String pKey) {
		// The one-argument form delegates with pModeGet set to true.
		return getElement(pKey, true);
	}
	@Override
	public WDObjet getDefaultObjet() {
		return source.getDefaultObjet();
	}

	/**
	 * Constructeur.
	 */
	public FilteredParcourable(ParcoursSource pSource) {
		source = pSource;
	}
	private static final String[] messages = {decryptString(toDecodeBuffer("")), decryptString(toDecodeBuffer(""))
	,decryptString(toDecodeBuffer("")),decryptString(toDecodeBuffer(""))};
	// Décodage des chaînes par XOR avec une clé de 5 caractères
	private static String decryptString(char[] pToDecodeBuffer) {
		int fLength = pToDecodeBuffer.length;
		for (int fPos = 0; fLength > fPos; fPos++) {
			int fKey;
			// The key is picked by position modulo 5 and the XOR is undone by applying it again.
			switch (fPos % 5) {
			case 0:fKey=76;break;
			case 1:fKey=12;break;
			case 2:fKey=14;break;
			case 3:fKey=16;break;
			default:fKey=38;break;
			}
			pToDecodeBuffer[fPos] ^= fKey;
		}
		return new String(pToDecodeBuffer).intern();
	}
	private static char[] toDecodeBuffer(String pEncodeBuffer) {
		char[] fBuffer =pEncodeBuffer.toCharArray();
		// A one-character buffer gets an extra XOR before the positional key is applied.
		if (fBuffer.length == 1)fBuffer[0]^=0x26;
		return fBuffer;
	}
}
