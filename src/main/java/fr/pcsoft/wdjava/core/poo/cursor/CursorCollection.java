/*
 * Holds in memory the database records read from an Android Cursor and exposes them as a
 * collection addressed by 1-based positions. The constructor asks the subclass for a cursor
 * through createCursor, then turns each row into an element through createElement; both run before
 * the subclass's own fields are set. Removing an element that already has a database id queues a
 * delete operation on the owner entry, and commitPending does this for every remaining element
 * before discarding the list. Procedure-based operations and bulk value insertion raise an error
 * instead of acting.
 */
package fr.pcsoft.wdjava.core.poo.cursor;

import android.database.Cursor;

import fr.pcsoft.wdjava.core.NumberParser;
import fr.pcsoft.wdjava.core.ProcedureRef;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.WDCollectionBase;
import fr.pcsoft.wdjava.core.utils.WDIndexException;
import fr.pcsoft.wdjava.core.utils.WDListUtils;
import fr.pcsoft.wdjava.core.utils.WDRandom;
import fr.pcsoft.wdjava.database.utils.WDCursorUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * T is the entry that collects pending database operations; E is the record type held in the list.
 */
public abstract class CursorCollection<T extends DbEntry, E extends DbRecord> extends WDCollectionBase {
	/** Tableau des enregistrements en base*/
	protected ArrayList<E> elements = null;
	/** Entry utilisé pour l'accés*/
	private T owner = null;
	@Override
	 public void commitPending() {
		if (elements!=null) {
			// Walking from the end keeps each removal at the tail, so the indexes still to visit
			// never shift.
			for (int fPos = elements.size(); --fPos >= 0;) {
				DbRecord<T> fElement = elements.remove(fPos);
				// Element supprimé uniquement si déjà enregistré en base
				if ((fElement!=null)&&(fElement.getRecordId()>=0)) {
					  owner.getOperations().add(fElement.buildDelete().build());
				}
			}
			// After a commit the collection reports zero elements until something is inserted
			// again.
			elements = null;
		}
	}
	@Override
	public int removeElement(WDObjet pKeyElement) {
		// Keys are 1-based, so key 1 maps to list index 0.
		int pos = pKeyElement.getInt() - 1;
		long fNbElement = getNbElementTotal();
		// N° de position de l'index doit être >=0
		if( pos < 0){
			WDErreurManager.raiseError( LocalizedResources.getFormattedText(messages[2]));
		}
		// N° de position de l'index doit être <= nb element de la collection
		if( pos >= fNbElement )
		{
			// The message shows the 1-based key and the count: key 5 on three elements reports 5
			// and 3.
			WDErreurManager.raiseError( LocalizedResources.getFormattedText(messages[3], String.valueOf(pos + 1), String.valueOf(fNbElement)));
		}
		DbRecord<T> fElement = (DbRecord<T>) elements.remove(pos);
		// Records with id -1, such as new entries or clones, are dropped without queuing any
		// database operation.
		if ((fElement!=null)&&(fElement.getRecordId()>=0)) {
			  owner.getOperations().add(fElement.buildDelete().build());
		}
		return 1;
	}
	@Override
	public void insertElement(WDObjet pValeurAAjouter, WDObjet pIndice, int pOptions) {

		E fElement;
		WDObjet fValeurAAjouterFinal = null;
		// Transformation de la valeur à ajouter si besoin
		fValeurAAjouterFinal = pValeurAAjouter.checkType(getElementClass());

		if( fValeurAAjouterFinal != null  )
		{
			// Si pas de tableau => on le créé
			if( elements == null ) elements = new ArrayList<E>();
			// The position below clamps the 1-based index into 0..count: with three elements,
			// index 0 gives 0, index 2 gives 1 and index 10 gives 3, which appends.
			fElement = (E)fValeurAAjouterFinal;
			// Determination de l'index où on insere notre valeur
			int fPos = (int) Math.max(0, Math.min(pIndice.getInt() - 1, getNbElementTotal()));
			// Si le 1er bit de pPosition est à 1, on utilise l'objet tel quel.
			if( (pOptions & 1) > 0 )
			{
				elements.add(fPos,(E) fValeurAAjouterFinal);
			}
			else
			{
				// DbRecord.getClone gives the copy id -1 and clears its modified flag, so it
				// counts as a new record.
				elements.add(fPos,(E)fElement.getClone());
			}
		}
		else
		{
			WDErreurManager.raiseError( LocalizedResources.getFormattedText(messages[0], pValeurAAjouter.getNomType()));
		}

	}
	@Override
	public WDObjet getElementByKey(String pKey, boolean pModeGet) {
		return get(NumberParser.parseIndex(pKey));
	}
	/**
	 * Constructeur.
	 */
	protected CursorCollection(T pFromEntry) {

		// Kept for the delete operations queued later by removals and commits.
		owner = pFromEntry;
		// création de la table et remplissage avec les enregistrements trouvés en base si besoin
		loadFromCursor(createCursor(pFromEntry));
	}
	/**
	 * Creation du curseur à partir d'une DB
	 */
	protected abstract Cursor createCursor(T pViewId);
	@Override
	public void shuffle() {
		// A null list is left as is.
		if (elements!=null) Collections.shuffle(elements, WDRandom.generator);
	}
	@Override
	public void applyProcedure(int pOptions, ProcedureRef pProcedureLocaleCallback) {
		WDErreurManager.raiseError( LocalizedResources.getFormattedText(messages[0], getNomType()));
	}
	@Override
	public IWDParcours createParcours(WDObjet _pParcouru, WDObjet _pCle, WDObjet _pCompteur, WDObjet _pFiltre, boolean _pAscending, boolean pParValeur) {
		// The collection is passed both as owner, for the element type check, and as the
		// collection walked.
		return new CursorTraversal(this,this, _pParcouru, _pCle, _pCompteur,_pAscending, pParValeur);
	}
	/***
	 * Construction de la liste à partir du curseur (déja ouvert)
	 */
	private final void loadFromCursor(Cursor pCursor) {
		  // With no cursor the list stays null and the collection is empty.
		  if (pCursor!=null) {
		    try {
		    	int fSize = pCursor.getCount();
		    	elements = new ArrayList<E>(fSize);
		    	// On an empty cursor isAfterLast is already true, so no element is created.
		    	pCursor.moveToFirst();
		    	while (!pCursor.isAfterLast()) {
		    		elements.add(createElement(pCursor));
		    		pCursor.moveToNext();
		    	}
		    } finally {
		    	// The cursor is closed even when createElement throws.
		    	WDCursorUtils.closeCursor(pCursor);
		    }
		  }
	}
	/**
	 * Création d'un éléments à partir d'un curseur base de données.
	 */
	protected abstract E createElement(Cursor pFromCursor);
	@Override
	public void release() {
		if (elements!=null) {
			// Unlike commitPending, releasing queues no delete operations.
			for (E fElement:elements) fElement.release();
			elements.clear();
			elements = null;
		}
	}
	@Override
	public void swapElements(int pPos1, int pPos2) {
		try {
			// Positions are converted from 1-based; a bad one surfaces as WDIndexException, whose
			// index goes into the message.
			WDListUtils.swap(elements, NumberParser.toIndex(pPos1),NumberParser.toIndex(pPos2));
		} catch( WDIndexException e )
		{
			WDErreurManager.raiseError( LocalizedResources.getFormattedText(messages[1], "",String.valueOf(getNbElementTotal()),String.valueOf(e.getIndex())));
		}

	}
	@Override
	public int insertValues(int pIndice, WDObjet[] pParams) {
		WDErreurManager.raiseError( LocalizedResources.getFormattedText(messages[0], getNomType()));
		return 0;
	}
	@Override
	public WDObjet getElementByIndice(long index) {
		// This index is 0-based, unlike the keys of removeElement and insertElement; an index out
		// of range returns null instead of raising.
		return ((index>=0)&&(index<getNbElementTotal())) ? elements.get((int)index) : null;
	}
	@Override
	public void moveElement(int pPos1, int pPos2) {
		try {
			WDListUtils.move(elements, NumberParser.toIndex(pPos1),NumberParser.toIndex(pPos2));
		} catch( WDIndexException e )
		{
			WDErreurManager.raiseError( LocalizedResources.getFormattedText(messages[1], "",String.valueOf(getNbElementTotal()),String.valueOf(e.getIndex())));
		}

	}
	@Override
	public WDObjet addElement(WDObjet pElementAAjouter, int pOptions) {
		// Index count+1 is clamped by insertElement to the end of the list, so this appends.
		insertElement(pElementAAjouter, new WDEntier4(getNbElementTotal()+1), pOptions);
		return new WDEntier4(0);
	}
	@Override
	public void reverse() {
		if (elements!=null) Collections.reverse(elements);
	}
	@Override
	public long getNbElementTotal() {
		return (elements!=null) ? elements.size() : 0;
	}
	@Override
	public int searchWithProcedure(ProcedureRef pCallback, int pStartFromIndex, int pStartFromEnd, WDObjet[] pParams) {
		WDErreurManager.raiseError( LocalizedResources.getFormattedText(messages[0], getNomType()));
		return 0;
	}
	public final Iterator<E> elementIterator()
	  {
	    // Returns null rather than an empty iterator when nothing is loaded, so callers must
	    // check.
	    return elements != null ? elements.iterator() : null;
	  }
	  public void clearElements()
	  {
		// Keeps the list non-null and queues no delete operations.
		if (elements!=null)
	      elements.clear();
	  }
	@Override
	public abstract Class<E> getElementClass();
@Override
public boolean isEnumerable(){
	return true;
}
	@Override
	public void razVariable() {
	}
	/**
	 * Index 0 is used for type errors, 1 for swap or move index errors, 2 for a negative position
	 * and 3 for a position past the count.
	 */
	private static final String[] messages = {decryptString(toDecodeBuffer("")), decryptString(toDecodeBuffer("")),decryptString(toDecodeBuffer("")),decryptString(toDecodeBuffer(""))};
	// Décodage des chaînes par XOR avec une clé de 5 caractères
	private static String decryptString(char[] pToDecodeBuffer) {
		int fLength = pToDecodeBuffer.length;
		for (int fPos = 0; fLength > fPos; fPos++) {
			int fKey;
			// The key is picked by position modulo 5, so it repeats every five characters;
			// applying the same XOR twice restores the input.
			switch (fPos % 5) {
			case 0:fKey=125;break;
			case 1:fKey=115;break;
			case 2:fKey=17;break;
			case 3:fKey=98;break;
			default:fKey=42;break;
			}
			pToDecodeBuffer[fPos] ^= fKey;
		}
		// Interning returns the shared pooled instance of the decoded text.
		return new String(pToDecodeBuffer).intern();
	}
	private static char[] toDecodeBuffer(String pEncodeBuffer) {
		char[] fBuffer =pEncodeBuffer.toCharArray();
		// A one-character buffer gets an extra XOR here before decryptString applies the
		// positional key.
		if (fBuffer.length == 1)fBuffer[0]^=0x2a;
		return fBuffer;
	}
}
