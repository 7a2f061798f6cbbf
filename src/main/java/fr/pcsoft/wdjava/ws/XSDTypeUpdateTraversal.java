/*
 * Walks a target collection and checks that each element reached is an XSD entity, moving it into
 * the given element collection. An element of another type raises a localized error naming its
 * type. An entity whose element type differs takes the owner of the collection's owner and the
 * collection's element type, and its wrapper is destroyed and rebuilt to match the new type.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.NumberParser;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.core.parcours.iterators.CollectionParcours;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

class XSDTypeUpdateTraversal extends CollectionParcours
{
	 private final static String message = decode(toChars(""));

	final XSDElementCollection elementCollection;	

	XSDTypeUpdateTraversal(XSDElementCollection collection,
			 			   IWDCollection target,
			 			   WDObjet count,
			 			   WDObjet beginOffset,
			 			   WDObjet endOffset,
			 			   boolean populate,
			 			   boolean destroyedEachTime)
	{
		super(target,count,beginOffset,endOffset,populate,destroyedEachTime);
		elementCollection = collection;
	}
	
	
	@Override
	protected void refreshCurrent()
	{
		// The superclass refresh runs first so that currentObjet holds the element just reached
		// before it is checked.
		super.refreshCurrent();
		final WDWSEntiteXSD node = currentObjet.checkType(WDWSEntiteXSD.class);
		if(node == null) {
			 WDErreurManager.raiseError(LocalizedResources.getFormattedText(message,currentObjet.getNomType(),NumberParser.toText(2005)));
		} else {
			// On change le propriétaire et on bascule le type
			if(node.getElementType() != elementCollection.elementType) {
				node.owner = elementCollection.owner.owner;
				node.elementType = elementCollection.elementType; 
				// On force la recréation du wrapper
				node.wrapper.destroy();
				node.wrapper = null;
				// on recrée le wrapper
				node.createWrapper();
			}									
		}
	}

	// Décodage de la chaîne
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int key = i % 5;
			// Same position-keyed XOR as the speech classes, here with keys 100, 25, 9, 35 and 81.
			chars[i] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 81 : 35 : 9 : 25 : 100));
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x51;
		}
		return chars;
	}

}
