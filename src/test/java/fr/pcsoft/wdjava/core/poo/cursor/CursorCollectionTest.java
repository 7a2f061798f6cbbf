package fr.pcsoft.wdjava.core.poo.cursor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.WDParcoursFactory;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** F6 : collection d'enregistrements chargée d'un curseur, opérations mises en attente chez le propriétaire. */
@RunWith(RobolectricTestRunner.class)
public class CursorCollectionTest {

	static final Uri URI = Uri.parse("content://test/numeros");

	static class Proprietaire implements DbEntry {
		final String[] noms;
		final List<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

		Proprietaire(String... noms) {
			this.noms = noms;
		}

		public List<ContentProviderOperation> getOperations() {
			return operations;
		}
	}

	public static class Numero extends DbRecord<Proprietaire> {
		String numero = "";

		public Numero() {
		}

		Numero(Cursor curseur) {
			super(curseur);
			numero = curseur.getString(curseur.getColumnIndexOrThrow("numero"));
		}

		@Override
		public String getString() {
			return numero;
		}

		@Override
		public int getTypeVar() {
			return 111;
		}

		public ContentProviderOperation.Builder buildInsert() {
			return ContentProviderOperation.newInsert(URI);
		}

		public ContentProviderOperation.Builder buildUpdate(long id) {
			return ContentProviderOperation.newUpdate(URI);
		}

		public ContentProviderOperation.Builder buildDelete() {
			return ContentProviderOperation.newDelete(URI);
		}
	}

	static class Numeros extends CursorCollection<Proprietaire, Numero> {
		Numeros(Proprietaire proprietaire) {
			super(proprietaire);
		}

		@Override
		protected Cursor createCursor(Proprietaire proprietaire) {
			if (proprietaire.noms.length == 0) {
				return null;
			}
			final MatrixCursor curseur = new MatrixCursor(new String[] { "_id", "numero" });
			for (int i = 0; i < proprietaire.noms.length; i++) {
				curseur.addRow(new Object[] { i + 10, proprietaire.noms[i] });
			}
			return curseur;
		}

		@Override
		protected Numero createElement(Cursor curseur) {
			return new Numero(curseur);
		}

		@Override
		public Class<Numero> getElementClass() {
			return Numero.class;
		}

		@Override
		public int getTypeElement() {
			return 111;
		}

		@Override
		public WDObjet createEmpty() {
			return new Numero();
		}
	}

	private static String pourTout(WDObjet source, int sens) {
		final IWDParcours parcours = WDParcoursFactory.pourTout(source, WDParcoursFactory.creerVariableParcours(source), null, null, null, sens, 0);
		final StringBuilder sb = new StringBuilder();
		while (parcours.testParcours()) {
			sb.append(parcours.getVariableParcours().getString()).append(';');
		}
		parcours.finParcours();
		return sb.toString();
	}

	@Test
	public void chargementParcoursEtOperationsEnAttente() {
		final Proprietaire contact = new Proprietaire("0601", "0602");
		final Numeros numeros = new Numeros(contact);
		assertEquals(2, numeros.getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
		assertEquals("0602", numeros.get(2).getString());
		assertEquals("0602;0601;", pourTout(numeros, 1));

		final Numero nouveau = new Numero();
		nouveau.numero = "0603";
		numeros.addElement(nouveau, 0);
		assertNotSame(nouveau, numeros.get(3));
		assertEquals("0603", numeros.get(3).getString());
		numeros.insertElement(nouveau, new WDEntier4(1), 1);
		assertSame(nouveau, numeros.get(1));

		numeros.moveElement(1, 4);
		assertEquals("0601;0602;0603;0603;", pourTout(numeros, 0));
		numeros.removeElement(new WDEntier4(1));
		numeros.commitPending();
		assertEquals(0, numeros.getNbElementTotal());
		// L'identifiant en base se lit dans une colonne dont le nom est une chaîne cachée : aucun
		// enregistrement n'est vu comme stocké, aucune suppression n'est mise en attente.
		assertEquals(-1, ((Numero) new Numeros(contact).get(1)).getRecordId());
		assertTrue(contact.operations.isEmpty());
	}

	@Test
	public void reglesDesIndicesEtDuType() {
		final Numeros numeros = new Numeros(new Proprietaire("0601"));
		assertThrows(IllegalStateException.class, () -> numeros.removeElement(new WDEntier4(2)));
		assertThrows(IllegalStateException.class, () -> numeros.removeElement(new WDEntier4(0)));
		assertThrows(IllegalStateException.class, () -> numeros.swapElements(1, 2));
		assertThrows(IllegalStateException.class, () -> numeros.insertElement(new WDEntier4(5), new WDEntier4(1), 0));
		final Numeros autreType = new Numeros(new Proprietaire("0601")) {
			@Override
			public int getTypeElement() {
				return 8;
			}
		};
		assertThrows(IllegalStateException.class, () -> pourTout(autreType, 0));
	}

	@Test
	public void collectionSansCurseur() {
		final Numeros vide = new Numeros(new Proprietaire());
		vide.shuffle();
		vide.reverse();
		assertEquals(0, vide.getNbElementTotal());
		assertEquals("", pourTout(vide, 0));
	}
}
