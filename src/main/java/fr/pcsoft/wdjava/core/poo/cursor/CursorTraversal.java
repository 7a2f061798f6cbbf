package fr.pcsoft.wdjava.core.poo.cursor;

import fr.pcsoft.wdjava.core.NumberParser;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.core.parcours.iterators.CollectionParcours;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

class CursorTraversal extends CollectionParcours {
	private static final String errorFormat = decryptString(toDecodeBuffer(""));
	/** Référence à la collection proprietaire du parcours*/
	final CursorCollection<?,?> cursorCollection;

	@Override
	protected void refreshCurrent() {
		super.refreshCurrent();
		// L'élément courant doit être du type des éléments de la collection
		if (currentObjet.getTypeVar()!=cursorCollection.getTypeElement()) {
			WDErreurManager.raiseError(LocalizedResources.getFormattedText(errorFormat, currentObjet.getNomType(), NumberParser.getTypeName(cursorCollection.getTypeElement())));
		}
	}
	/**
	 * Creation et initialisation d'un parcours sur les éléments de la collection.
	 * @param cursorCollection la collection proprietaire du parcours.
	 * @param collection la collection à parcourir.
	 * @param _variableParcours l'objet donné en paramètre du parcours
	 * @param _cle l'objet donné en paramètre du parcours
	 * @param _compteur l'objet donné en paramètre du parcours
	 * @param bSensParcoursAsc le sens du parcours (true=> croissant, false=>décroissant)
	 * @param bParValeur true si l'on doit utiliser une copie des valeurs, false si l'on doit utiliser les vraies valeurs.
	 */
	CursorTraversal(CursorCollection<?,?> cursorCollection, IWDCollection collection, WDObjet _variableParcours, WDObjet _cle, WDObjet _compteur, boolean bSensParcoursAsc, boolean bParValeur) {
		super(collection, _variableParcours, _cle, _compteur, bSensParcoursAsc, bParValeur);
		this.cursorCollection = cursorCollection;
	}

	// Décodage des chaînes par XOR avec une clé de 5 caractères
	private static String decryptString(char[] pToDecodeBuffer) {
		int fLength = pToDecodeBuffer.length;
		for (int fPos = 0; fLength > fPos; fPos++) {
			int fKey;
			switch (fPos % 5) {
			case 0:fKey=98;break;
			case 1:fKey=39;break;
			case 2:fKey=59;break;
			case 3:fKey=60;break;
			default:fKey=118;break;
			}
			pToDecodeBuffer[fPos] ^= fKey;
		}
		return new String(pToDecodeBuffer).intern();
	}
	private static char[] toDecodeBuffer(String pEncodeBuffer) {
		char[] fBuffer = pEncodeBuffer.toCharArray();
		if (fBuffer.length == 1) fBuffer[0]^=0x76;
		return fBuffer;
	}
}
