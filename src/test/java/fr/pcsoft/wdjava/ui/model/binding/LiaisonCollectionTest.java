/*
 * Tests a binding that ties a list control to a project collection variable named in a string
 * expression. A JDK dynamic proxy implements ListControl and PCodeElement. Each addBindingItem
 * reads the current element through the binding and records it in lues, removeAllBindingItem
 * clears that list, and appelPCode logs its first argument in traitements. The test refreshes a
 * binding to the global contacts array and checks the element values read. It then checks a
 * foreign expression, an index past the end, a command, and a name that matches no variable.
 */
package fr.pcsoft.wdjava.ui.model.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.fendenex.wm_gestion_contacts.wdgen.GWDPWM_Gestion_Contacts;
import com.fendenex.wm_gestion_contacts.wdgen.TelephoneSimule;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.binding.BindingExpression;
import fr.pcsoft.wdjava.core.binding.BindingPath;
import fr.pcsoft.wdjava.core.binding.BindingPathElement;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.ui.PCodeElement;
import fr.pcsoft.wdjava.ui.champs.ListControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Liste liée à une variable collection du projet, nommée par une chaîne. */
@RunWith(RobolectricTestRunner.class)
public class LiaisonCollectionTest {

	/**
	 * The proxy's handler reads this field, so it must be assigned before refreshBinding makes the
	 * list add its items.
	 */
	private CollectionBinding liaison;
	/** Valeurs lues par la colonne de la liste, élément par élément, et traitements appelés. */
	private final List<WDObjet> lues = new ArrayList<WDObjet>();
	/**
	 * First argument of each appelPCode call, in call order; the command step expects exactly one
	 * entry, 14.
	 */
	private final List<Object> traitements = new ArrayList<Object>();

	/** Colonne liée au chemin « gtabContacts » : la valeur de l'élément lui-même. */
	private final BindingPath chemin = indice -> new BindingPathElement() {
		@Override
		public WDObjet first() {
			return GWDPWM_Gestion_Contacts.vWD_gtabContacts;
		}

		@Override
		public WDObjet next(WDObjet donnee, int niveau) {
			return null;
		}

		@Override
		public WDObjet resolve(WDObjet donnee, int niveau) {
			return donnee;
		}
	};

	/** Champ liste qui lit, pour chaque élément créé, la valeur de sa colonne. */
	private ListControl liste() {
		// getModelItemCount answers lues.size(), so the count the binding sees always equals the
		// number of items added since the last clear. Every other method returns null.
		return (ListControl) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { ListControl.class, PCodeElement.class },
				(proxy, methode, args) -> {
					switch (methode.getName()) {
						case "addBindingItem":
							// The element is read at the moment each item is created, so the order
							// of lues follows creation order, index 0 first.
							lues.add(liaison.getLinkedElement(chemin));
							return null;
						case "removeAllBindingItem":
							lues.clear();
							return null;
						case "getModelItemCount":
							return lues.size();
						case "appelPCode":
							traitements.add(args[0]);
							return null;
						case "getName":
							return "LISTE_Contacts";
						default:
							return null;
					}
				});
	}

	@Test
	public void listeLieeAUneVariableDuProjet() {
		TelephoneSimule.preparer();
		TelephoneSimule.demarrer();
		final List<WDChaine> noms = Arrays.asList(new WDChaine("Alain"), new WDChaine("Zoé"), new WDChaine("Léa"));
		// Fills the project's global variable with three names before any binding exists, so the
		// first refresh already finds three elements.
		GWDPWM_Gestion_Contacts.vWD_gtabContacts.setValeur(new WDTableauSimple(noms, WDChaine::new));
		final IWDCollection contacts = (IWDCollection) GWDPWM_Gestion_Contacts.vWD_gtabContacts;
		// Le préfixe de l'expression est une chaîne cachée (vide ici) : son premier caractère est ôté.
		liaison = new CollectionBinding(liste(), ":gtabContacts");
		liaison.refreshBinding();
		// The binding holds the variable's own collection object: assertSame fails on a copy.
		assertSame(contacts, liaison.getCollection());
		assertEquals(3, liaison.computeSize());
		assertEquals(3, lues.size());
		for (int i = 0; i < 3; i++) {
			// Item i read by the column is the very element at index i of the collection.
			assertSame(contacts.getElementByIndice(i), lues.get(i));
		}
		// Une expression qui ne mène pas à la collection ne donne rien.
		assertSame(BindingExpression.NO_VALUE, liaison.getLinkedElement(new BindingExpression() {
		}));
		// Un élément hors de la liste est une erreur.
		assertThrows(IllegalStateException.class, () -> liaison.getItemAt(3));
		// Une commande recrée les éléments (celle qui appelle d'abord le traitement 14 a un nom caché, vide).
		liaison.handleCommand("");
		// The command called handler 14 once, then rebuilt the items. Because the items were
		// cleared before being re-added, the count is 3 again, not 6.
		assertEquals(Arrays.asList((Object) 14), traitements);
		assertEquals(3, lues.size());
		// Un nom qui ne désigne aucune variable ne lie rien.
		liaison = new CollectionBinding(liste(), ":inconnue");
		liaison.refreshBinding();
		// An unresolved name gives a binding that cannot load and a size of 0, with no exception.
		assertFalse(liaison.canLoad());
		assertEquals(0, liaison.computeSize());
	}
}
