/*
 * Exercises NamedListStore, whose static calls act on lists held by name. createList makes a list
 * current, and later calls either name it case-insensitively or pass "" to act on the current
 * list. One cursor per list is moved by getFirst, getNext, getPrevious, seekItem and findItem, and
 * getPosition reads it. Each test creates its own list before adding to it.
 */
package fr.pcsoft.wdjava.namedlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import org.junit.Test;

/** Listes nommées de couples clé/valeur, parcourues par un curseur. */
public class NamedListStoreTest {

	private static WDChaine c(String s) {
		return new WDChaine(s);
	}

	@Test
	public void ajouterParcourirChercherTrier() {
		NamedListStore.createList("Couleurs");
		// Items keep insertion order: vert (2), bleu (3), rouge (1). "couleurs" reaches the same
		// list despite the case.
		NamedListStore.addItem("", c("vert"), new WDEntier4(2));
		NamedListStore.addItem("couleurs", c("bleu"), new WDEntier4(3));
		NamedListStore.addItem("", c("rouge"), new WDEntier4(1));
		assertEquals(3, NamedListStore.getSize(""));
		assertEquals("2", NamedListStore.getFirst("").getString());
		assertEquals("3", NamedListStore.getNext("").getString());
		assertEquals("1", NamedListStore.getNext("").getString());
		// Past the last item, getNext returns an empty value and isAtEnd becomes true. getPrevious
		// then gives bleu, the second item.
		assertEquals("", NamedListStore.getNext("").getString());
		assertTrue(NamedListStore.isAtEnd(""));
		assertEquals("3", NamedListStore.getPrevious("").getString());
		assertEquals("bleu", NamedListStore.getCurrentKey("").getString());

		// With true, findItem searches keys and returns the value. It also moves the cursor to
		// rouge, at position 3 counting from 1.
		assertEquals("1", NamedListStore.findItem("", c("rouge"), true).getString());
		assertTrue(NamedListStore.lastLookupSucceeded(""));
		assertEquals(3, NamedListStore.getPosition(""));
		assertEquals("", NamedListStore.findItem("", c("noir"), true).getString());
		assertFalse(NamedListStore.lastLookupSucceeded(""));
		// With false, the search is by value: 3 belongs to bleu, so the result is its position, 2.
		assertEquals(2, NamedListStore.findItem("", new WDEntier4(3), false).getInt());

		// Sorting is by key. Ascending gives bleu, rouge, vert (values 3, 1, 2); descending gives
		// vert, rouge, bleu, so item 1 is 2.
		NamedListStore.sortList("", true);
		assertEquals("3", NamedListStore.getFirst("").getString());
		assertEquals("2", NamedListStore.getLast("").getString());
		NamedListStore.sortList("", false);
		assertEquals("2", NamedListStore.getItemAt("", 1).getString());

		// Position 2 becomes blanc/0, giving vert, blanc, bleu. Removing item 1 leaves blanc,
		// bleu, so seekItem(1) returns 0.
		NamedListStore.setItemAt("", c("blanc"), new WDEntier4(0), 2);
		NamedListStore.removeItemAt("", 1);
		assertEquals("0", NamedListStore.seekItem("", 1).getString());
		assertEquals(2, NamedListStore.getSize(""));
	}

	@Test
	public void lesClesNumeriquesSeComparentParValeur() {
		NamedListStore.createList("Nombres");
		// The text key "10" and the numeric key 10 stay distinct, so the type of the key counts
		// when matching.
		NamedListStore.addItem("", c("10"), c("chaîne"));
		NamedListStore.addItem("", new WDEntier4(2), c("deux"));
		NamedListStore.addItem("", new WDEntier4(10), c("dix"));
		assertEquals("dix", NamedListStore.findItem("", new WDEntier4(10), true).getString());
		assertEquals("chaîne", NamedListStore.findItem("", c("10"), true).getString());
		// Les clés numériques passent avant les autres, dans l'ordre de leur valeur.
		NamedListStore.sortList("", true);
		// Numerically 2 comes before 10, whereas text order would put "10" first.
		assertEquals("deux", NamedListStore.getFirst("").getString());
		assertEquals("dix", NamedListStore.getNext("").getString());
		assertEquals("chaîne", NamedListStore.getNext("").getString());
	}

	@Test
	public void uneListeSupprimeeNEstPlusLaListeCourante() {
		NamedListStore.createList("Temporaire");
		NamedListStore.addItem("", c("a"), c("b"));
		// exists ignores case, like the other name lookups.
		assertTrue(NamedListStore.exists("temporaire"));
		NamedListStore.deleteList("Temporaire");
		assertFalse(NamedListStore.exists("Temporaire"));
		try {
			// After deletion there is no current list, so "" no longer resolves and the call
			// throws IllegalStateException.
			NamedListStore.addItem("", c("c"), c("d"));
			fail();
		}
		catch (IllegalStateException attendue) {
		}
	}
}
