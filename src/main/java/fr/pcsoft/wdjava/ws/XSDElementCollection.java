/*
 * Presents the repeated occurrences of one named field inside the owner's composite SOAP value as
 * a dynamic, one-based collection. Each element is found by scanning the composite for fields
 * whose name matches the element type, so positions follow the order of those fields among the
 * other fields. Accessed elements are wrapped in new entities and held in a soft-reference cache
 * indexed from zero, which setElements, deleteAll and release reset. Reading one past the end
 * through get appends a fresh element, while reordering and searching operations raise an error.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.ProcedureRef;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.ws.message.Catalog;
import fr.pcsoft.wdjava.ws.message.value.NamedNode;
import fr.pcsoft.wdjava.ws.soap.CompositeValue;
import fr.pcsoft.wdjava.ws.soap.SoapValue;

import java.lang.ref.SoftReference;

class XSDElementCollection extends WSCollectionEntite {

	final WDWSEntiteXSD owner;
	final NamedNode elementType;
	/**
	 * Cast from the owner's value at construction, so that value must be a CompositeValue; its
	 * fields carrying the element name are this collection's elements.
	 */
	private CompositeValue elementTable;
	/**
	 * Indexed from zero like getCachedElement and created lazily. Soft references let cached
	 * wrappers be reclaimed, after which they are rebuilt on the next access.
	 */
	private SoftReference<WDWSEntiteXSD>[] elementCache = null;

	XSDElementCollection(WDWSEntiteXSD _entite, Catalog _catalog, NamedNode _type, NamedNode _typeElement) {
		super(_catalog, _type);
		owner = _entite;
		elementType = _typeElement;
		elementTable = (CompositeValue) owner.value;
	}

	
	@Override
	public Class getElementClass() {
		return NamedNode.class;
	}
	
	@Override
	public int getTypeElement() {
		return 2009;
	}


	/**
	 * Returns the wrapper for zero-based occurrence _indice, from the cache when its reference is
	 * still live, otherwise by locating the field again. With _allocation set, an index equal to
	 * the current count appends a new element; any other out-of-range index yields null.
	 */
	@SuppressWarnings("unchecked")
	private WDObjet getCachedElement(long _indice, boolean _allocation) {
		WDWSEntiteXSD entite = null;
		if(elementCache != null && _indice >= 0 && _indice < elementCache.length) {
			SoftReference<WDWSEntiteXSD> refEntite = elementCache[(int) _indice];
			if(refEntite != null) {
				entite = refEntite.get();
				if(entite != null) {
					return entite;
				}
				// The referent was reclaimed, so the slot is cleared and the element is rebuilt
				// below.
				elementCache[(int) _indice] = null;
			}
		}
		String name = elementType.getName();
		int nbElements = (int) getNbElementTotal();
		if(_indice >= 0 && _indice < nbElements) {
			// Élément déjà présent : recherche de sa position
			int fieldIndex = -1;
			// Walks successive matches. With fields [a, item, b, item], index 1 passes the match
			// at 1 (cursor 0) and stops at 3 (cursor 1).
			int iCursor = 0;
			int i = elementTable.indexOf(name, 0, false);
			while(i >= 0) {
				if(iCursor == _indice) {
					fieldIndex = i;
					break;
				}
				iCursor++;
				i = elementTable.indexOf(name, i + 1, false);
			}
			if(fieldIndex >= 0) {
				entite = new WDWSEntiteXSD(owner.catalog, elementType);
				entite.value = elementTable.getField(fieldIndex);
			}
		} else if(_allocation && _indice == nbElements) {
			// Allocation
			entite = new WDWSEntiteXSD(owner.catalog, elementType);
			entite.allocateValue();
			SoapValue value = entite.getValue();
			value.setText(elementType.getName());
			elementTable.addField(value);
		}
		if(entite != null) {
			if(elementCache == null) {
				// Counted after any append, so a new element at index n gets an array of n + 1
				// slots.
				elementCache = new SoftReference[(int) getNbElementTotal()];
			}
			// The array is shorter than the index when it was created before later additions; it
			// then grows to exactly _indice + 1.
			if(elementCache.length - 1 < _indice) {
				SoftReference<WDWSEntiteXSD>[] tmp = new SoftReference[(int) _indice + 1];
				System.arraycopy(elementCache, 0, tmp, 0, elementCache.length);
				elementCache = tmp;
			}
			elementCache[(int) _indice] = new SoftReference<>(entite);
			return entite;
		}
		return null;
	}
	
	/**
	 * One-based: get(1) reads occurrence 0. With two elements, get(3) appends a third, while
	 * get(4) yields null and raises the out-of-range error with 4 and 2. get(0) maps to -1, which
	 * also yields null.
	 */
	@Override
	public WDObjet get(int indice) {
		if(indice < 0) {
			WDErreurManager.raiseError(LocalizedResources.getFormattedText(errorMessages[2]));
		}
		WDObjet value = getCachedElement(indice - 1, true);
		if(value == null) {
			WDErreurManager.raiseError(LocalizedResources.getFormattedText(errorMessages[1], String.valueOf(indice), String.valueOf(getNbElementTotal())));
		}
		return value;
	}

	/**
	 * Adds an element of the collection's type and returns the new total count. A supplied entity
	 * must match the resolved element type.
	 */
	@Override
	public WDObjet addElement(WDObjet param, int mode) {
		WDWSEntiteXSD entite;
		if(param == null) {
			entite = new WDWSEntiteXSD(owner.catalog, elementType); 
		} else {
			entite = param.checkType(WDWSEntiteXSD.class);
			if(entite == null || !entite.getXSDType().isSameAs(elementType.resolveTarget())) {
				WDErreurManager.raiseError(LocalizedResources.getFormattedText(errorMessages[3], entite != null ? entite.getXSDTypeName() : param.getNomType(), elementType.getName()));
			}
		}
		SoapValue data = entite.getValue();
		// An entity without a value gets a fresh one; otherwise the duplicate() result is stored
		// rather than the caller's own value.
		if(data == null) {
			entite.allocateValue();
			data = entite.getValue();
		} else {
			data = data.duplicate();
		}
		// The field name is what makes this value count as an occurrence of the element.
		data.setText(elementType.getName());
		// deleteAll leaves one field with the element name while the count is zero. That
		// placeholder is asserted empty and filled, rather than a second field being added.
		if(getNbElementTotal() == 0) {
			SoapValue emptyField = elementTable.findField(elementType.getName(), false);
			if(emptyField != null) {
				Debug.assertTrue(emptyField.isEmpty(), errorMessages[4]);
				emptyField.assign(data);
			} else {
				elementTable.addField(data);
			}
		} else {
			elementTable.addField(data);
		}
		return new WDEntier4(getNbElementTotal());
	}

	@Override
	public IWDParcours createParcours(WDObjet param1, WDObjet param2, WDObjet param3, WDObjet param4, boolean param5, boolean param6) {
		return new XSDTypeUpdateTraversal(this, this, param1, param2, param3, param5, param6);
	}

	@Override
	public void setElements(IWDCollection _otherCollection) {
		int iNbElement = (int) _otherCollection.getNbElementTotal();
		elementCache = null;
		// Removes every old occurrence but keeps the first one's position, refills it from source
		// element 0, then inserts the rest right after it. For example, [a, item, b, item] with
		// three source elements becomes [a, item, item, item, b]. If no occurrence exists, the
		// table is left unchanged.
		if(iNbElement > 0) {
			// Retire les anciens éléments en gardant la place du premier, le remplace puis insère les suivants à sa suite
			String strType = elementType.getName();
			int i = elementTable.indexOf(strType, 0, false);
			if(i >= 0) {
				SoapValue firstValue = elementTable.getField(i);
				elementTable.removeField(strType);
				elementTable.insertField(firstValue, i);
				firstValue.setWDObjet(_otherCollection.getElementByIndice(0));
				for(int j = 1; j < iNbElement; j++) {
					SoapValue elementValue = elementType.resolveTarget().toRuntime();
					elementValue.setWDObjet(_otherCollection.getElementByIndice(j));
					elementValue.setText(strType);
					elementTable.insertField(elementValue, i + j);
				}
			}
		} else {
			// An empty source falls back to deleteAll, which leaves the single placeholder field.
			deleteAll();
		}
	}

	/**
	 * This and the other reordering or searching operations raise an error built from message 0
	 * and the type name.
	 */
	@Override
	public void invert() {
		WDErreurManager.raiseErrorDetails(new String[]{LocalizedResources.getFormattedText(errorMessages[0]), getNomType()});
	}
	@Override
	public WDObjet getElementByName(String param1, boolean param2) {
		return getElement(param1, param2);
	}
	
	@Override
	public WDObjet createElement() {
		WDWSEntiteXSD objet = new WDWSEntiteXSD(owner.catalog, elementType);
		objet.allocateValue();
		return objet;
	}

	/**
	 * After release, getNbElementTotal reports 0 because of its null check.
	 */
	@Override
	public void release() {
		super.release();
		elementTable = null;
		elementCache = null;
	}
	
	@Override
	public int find(WDObjet param) {
		WDErreurManager.raiseErrorDetails(new String[]{LocalizedResources.getFormattedText(errorMessages[0]), getNomType()});
		return 0;
	}

	@Override
	public void removeElement(WDObjet param) {
		WDErreurManager.raiseErrorDetails(new String[]{LocalizedResources.getFormattedText(errorMessages[0]), getNomType()});
	}

	@Override
	public void swap(int param1, int param2) {
		WDErreurManager.raiseErrorDetails(new String[]{LocalizedResources.getFormattedText(errorMessages[0]), getNomType()});
	}

	@Override
	public void insert(WDObjet param, WDObjet... _utiliser) {
		WDErreurManager.raiseErrorDetails(new String[]{LocalizedResources.getFormattedText(errorMessages[0]), getNomType()});
	}

	@Override
	public WDEntier4 getOccurrence() {
		return new WDEntier4(getNbElementTotal());
	}


	/**
	 * Leaves exactly one field named for the element, built from the resolved type; addElement
	 * later fills that field while the count is zero.
	 */
	@Override
	public void deleteAll() {
		elementCache = null;
		elementTable.removeField(elementType.getName());
		SoapValue value = elementType.resolveTarget().toRuntime();
		value.setText(elementType.getName());
		elementTable.addField(value);
	}

	@Override
	public long getNbElementTotal() {
		return elementTable != null ? elementTable.countOccurrences(elementType.getName(), true) : 0;
	}

	@Override
	public boolean isDynamic() {
		return true;
	}

	@Override
	public void shuffle() {
		WDErreurManager.raiseErrorDetails(new String[]{LocalizedResources.getFormattedText(errorMessages[0]), getNomType()});
	}

	@Override
	public void move(int param1, int param2) {
		WDErreurManager.raiseErrorDetails(new String[]{LocalizedResources.getFormattedText(errorMessages[0]), getNomType()});
	}

	/**
	 * Returns -1 when no value is given; otherwise it returns the count reported by addElement.
	 */
	@Override
	public int addLine(WDObjet... utiliser) {
		// Seul le premier élément est ajouté
		return utiliser.length > 0 ? addElement(utiliser[0], 0).getInt() : -1;
	}

	@Override
	public void modify(WDObjet param1, WDObjet param2, int param3) {
		WDErreurManager.raiseErrorDetails(new String[]{LocalizedResources.getFormattedText(errorMessages[0]), getNomType()});
	}

	@Override
	public void sortWithProcedure(int param1, ProcedureRef param2) {
		WDErreurManager.raiseErrorDetails(new String[]{LocalizedResources.getFormattedText(errorMessages[0]), getNomType()});
	}

	@Override
	public int search(ProcedureRef param1, int param2, int param3, WDObjet[] param4) {
		WDErreurManager.raiseError(LocalizedResources.getFormattedText(errorMessages[0], getNomType()));
		return 0;
	}
	
	@Override
	public WDObjet createIndexValue() {
		return new WDEntier4();
	}
	
	/**
	 * Zero-based lookup without allocation: returns null past the last element.
	 */
	@Override
	public WDObjet getElementByIndice(long _lIndice) {
		return getCachedElement(_lIndice, false);
	}

	@Override
	public int seekByMembers(int param1, WDObjet[] param2) {
		WDErreurManager.raiseErrorDetails(new String[]{LocalizedResources.getFormattedText(errorMessages[0]), getNomType()});
		return 0;
	}

	/**
	 * Messages by position: 0 for an unsupported operation, 1 for an index out of range with index
	 * and count, 2 for a negative index, 3 for a type mismatch, 4 for the placeholder assertion.
	 */
	private final static String[] errorMessages = {
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars(""))
	};
	
	/**
	 * A single-character input is XORed with 0x10 first; other lengths pass through unchanged.
	 */
	private static char[] decodeChars(String _string) {
		char[] chars = _string.toCharArray();
		if(chars.length == 1) {
			chars[0] ^= 0x10;
		}
		return chars;
	}
	
	/**
	 * XORs each character with one of five constants chosen by its position modulo 5, so position
	 * 7 uses the constant for 7 % 5 = 2, then interns the result.
	 */
	private static String decodeString(char[] _chars) {
		int length = _chars.length;
		for(int i = 0; length > i; i++) {
			char c = _chars[i];
			int pos = i % 5;
			_chars[i] = (char) (c ^ (pos != 0 ? pos != 1 ? pos != 2 ? pos != 3 ? 16 : 46 : 25 : 85 : 55));
		}
		return new String(_chars).intern();
	}
}
