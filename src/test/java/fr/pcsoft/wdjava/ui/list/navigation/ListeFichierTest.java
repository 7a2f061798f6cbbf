package fr.pcsoft.wdjava.ui.list.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.DatabaseDriver;
import fr.pcsoft.wdjava.database.hf.SelectDescriptor;
import fr.pcsoft.wdjava.database.hf.WDHF_Connexion;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.ui.PCodeElement;
import fr.pcsoft.wdjava.ui.champs.ListControl;
import fr.pcsoft.wdjava.ui.champs.ListItem;
import fr.pcsoft.wdjava.ui.champs.PositionedListItem;
import fr.pcsoft.wdjava.ui.champs.RowSelectionModel;
import fr.pcsoft.wdjava.ui.utils.EventLoop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Liste liée à un fichier de données (ici une table SQLite) : parcours paginé, rang, commandes, remplissage progressif. */
@RunWith(RobolectricTestRunner.class)
public class ListeFichierTest {

	/** Champ liste : chaque élément garde la position de son enregistrement et le nom lu à sa création. */
	static class Liste extends WDObjet implements ListControl, PCodeElement, RowSelectionModel {
		final List<Element> elements = new ArrayList<Element>();
		final List<Integer> traitements = new ArrayList<Integer>();
		final SelectDescriptor fichier;
		int selection = -1;

		Liste(SelectDescriptor fichier) {
			this.fichier = fichier;
		}

		static class Element implements PositionedListItem {
			final String nom;
			int position = -1;

			Element(String nom) {
				this.nom = nom;
			}

			public int getPosition() { return position; }
			public void setPosition(int position) { this.position = position; }
		}

		List<String> noms() {
			final List<String> noms = new ArrayList<String>();
			for (Element element : elements) {
				noms.add(element.nom);
			}
			return noms;
		}

		public ListItem addBindingItem(int indice) {
			final Element element = new Element(fichier.getRubrique("nom").getString());
			elements.add(indice, element);
			return element;
		}

		public void removeBindingItemAt(int indice) { elements.remove(indice); }
		public void removeAllBindingItem() { elements.clear(); }
		public ListItem getItemAt(int indice) { return elements.get(indice); }
		public int getModelItemCount() { return elements.size(); }
		public int getItemCount() { return elements.size(); }
		public int getRowCount() { return elements.size(); }
		public String getName() { return "LISTE_Contacts"; }
		public void appelPCode(int traitement) { traitements.add(traitement); }
		public boolean isChangeSourcePositionOnSelection() { return true; }
		public int getMaxItemCountPerRow() { return 1; }
		public int getMaxVisibleRowCount() { return 5; }
		public int getElementHeight() { return 40; }
		public RowSelectionModel getSelectionModel() { return this; }
		public void setSelectionInterval(int debut, int fin) { selection = fin; }
		public void adjustSelectionInterval(int debut, int fin) { selection = debut; }
		public int getSelectionMode() { return 0; }
		public boolean isSelectedIndex(int indice) { return selection == indice; }
		public void clearSelection() { selection = -1; }
		public boolean isSelectionEmpty() { return selection < 0; }
		public int getMaxSelectionIndex() { return selection; }
		public void initLiaisonsBinding() { }
		public void setItemStoredValue(int indice, WDObjet valeur) { }
		public boolean isSelectionParProgrammation() { return false; }
		public void setSelectionParProgrammation(boolean parProgrammation) { }
		public boolean isExecPCodeInit() { return false; }
		public int getFirstVisibleElement() { return 0; }
		public void setFirstVisibleElement(int indice) { }
		public void notifyDataSetChanged() { }
		public void invalidateDrawCache() { }
		public void onValueChanged() { }
		public int getPosition(int position) { return position; }
		public void listeAffiche(int mode) { }
	}

	private DatabaseDriver base;
	private SelectDescriptor fichier;
	private Liste liste;
	private RefreshingModel liaison;
	private final List<String> noms = new ArrayList<String>();

	/** Table « contact » de n noms, parcourue sur sa clé « nom ». */
	@Before
	public void fichier() {
		AppContext.init(RuntimeEnvironment.getApplication());
		final WDHF_Connexion connexion = new WDHF_Connexion("pages.db", 0);
		WDHF_Contexte.getInstance().addConnexion(connexion);
		base = connexion.getAcces();
		base.executeUpdate("DROP TABLE IF EXISTS contact", 0);
		base.executeUpdate("CREATE TABLE contact (id INTEGER PRIMARY KEY, nom TEXT)", 0);
		for (int i = 0; i < 30; i++) {
			noms.add(String.format("%s%02d", i % 2 == 0 ? "A" : "B", i));
			base.executeUpdate("INSERT INTO contact (nom) VALUES ('" + noms.get(i) + "')", 0);
		}
		noms.sort(null);
		fichier = new SelectDescriptor("contact");
		fichier.ajouterRubrique(new ColumnDef("id", 24));
		final ColumnDef nom = new ColumnDef("nom", 2);
		nom.setKind(1);
		fichier.ajouterRubrique(nom);
		fichier.setConnexion("pages.db");
		WDHF_Contexte.getInstance().addDescriptor(fichier);
		liste = new Liste(fichier);
		liaison = new RefreshingModel(liste);
		liaison.bindColumns("contact", new String[] { "", "", "", "" }, "", true);
		liaison.connect();
	}

	/** Les éléments libèrent les positions qu'ils gardent. */
	@After
	public void liberer() {
		liaison.clearBuffer();
	}

	private static void attendre() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
	}

	@Test
	public void listePagineeSurLeFichier() {
		assertEquals(30, liaison.size());
		assertTrue(liaison.isReady());
		liaison.addBindingItems();
		attendre();
		assertEquals(noms, liste.noms());
		// Sélectionner un élément met le fichier sur son enregistrement.
		liaison.onSelectionChanged(7, -1, true);
		assertEquals(noms.get(7), fichier.getRubrique("nom").getString());
		// Filtre sur la valeur de la rubrique de parcours, puis filtre vidé.
		liaison.writeValue(new WDChaine("B"), true);
		liaison.openRecords();
		assertEquals(15, liaison.size());
		liaison.writeValue(new WDChaine(""), true);
		liaison.openRecords();
		assertEquals(30, liaison.size());
		// La source se place sur l'enregistrement d'un élément, qui garde sa position ; le compte ne change pas.
		for (int i = 0; i < 2; i++) {
			liaison.onSelectionChanged(3, 7, true);
			assertTrue(liaison.selectAt(0));
			assertEquals(noms.get(0), fichier.getRubrique("nom").getString());
		}
		assertEquals(30, liaison.size());
		// Une recherche relit le fichier : la liste se remplit de nouveau depuis son début.
		assertTrue(fichier.find(fichier.getRubrique("nom"), new WDChaine(noms.get(5)), true, true, 0));
		liaison.resetBinding(0);
		attendre();
		assertEquals(noms, liste.noms());
	}

	@Test
	public void rangDeLEnregistrementEnCours() {
		liaison.addBindingItems();
		attendre();
		WDHF_Manager.restorePosition(((PositionedListItem) liste.getItemAt(12)).getPosition(), 2);
		assertEquals(12, liaison.seekRelative(false));
		assertEquals(13, liaison.seekRelative(true));
		assertEquals(noms.get(13), fichier.getRubrique("nom").getString());
	}

	@Test
	public void commandesDeRemplissage() {
		// La commande de remplissage depuis le début porte un nom caché (vide) : le traitement 14, le
		// remplissage, le traitement 35, puis la première ligne sélectionnée et son traitement 33.
		liaison.navigate("");
		assertEquals(Arrays.asList(14, 35, 33), liste.traitements);
		assertEquals(0, liste.selection);
		attendre();
		assertEquals(noms, liste.noms());
		// Après un rafraîchissement qui perd des lignes, la sélection reste dans la liste.
		liste.setSelectionInterval(29, 29);
		base.executeUpdate("DELETE FROM contact WHERE nom LIKE 'B%'", 0);
		liaison.refresh();
		assertEquals(15, liste.getModelItemCount());
		assertEquals(14, liste.selection);
		// Une commande inconnue est une erreur.
		assertThrows(IllegalStateException.class, () -> liaison.navigate("X"));
	}

	@Test
	public void grandFichierCompteEtRempliEnArrierePlan() {
		base.executeUpdate("BEGIN", 0);
		for (int i = 30; i < 2500; i++) {
			noms.add("C" + i);
			base.executeUpdate("INSERT INTO contact (nom) VALUES ('C" + i + "')", 0);
		}
		base.executeUpdate("COMMIT", 0);
		noms.sort(null);
		fichier.open(null, 0);
		liaison.openRecords();
		// Un premier lot de 1000 lignes après la première ; les suivantes sont comptées en arrière-plan.
		assertEquals(1001, liaison.size());
		// Première passe : 21 fois les 5 lignes visibles, puis une passe toutes les 50 ms jusqu'à la fin du fichier.
		liaison.addBindingItems();
		assertEquals(105, liste.getModelItemCount());
		attendre();
		assertEquals(2500, liaison.size());
		assertEquals(noms, liste.noms());
		// Rechargé depuis l'élément 10 : les suivants sont recréés, dans le même ordre.
		liaison.resetBinding(10);
		attendre();
		assertEquals(noms, liste.noms());
		// Le chargement fini, l'attente rend la main aussitôt.
		liaison.waitUntilIdle();
	}

	@Test
	public void parcoursEnArrierePlanLibereSaPosition() {
		final int libre = fichier.savePosition(fichier.getRubrique("nom"), 0);
		WDHF_Manager.releasePosition(libre);
		new ScrollFetchTask(liaison, 50).execute();
		assertEquals(30, liaison.length);
		// La position gardée au début du passage est rendue au fichier, puis libérée.
		assertFalse(WDHF_Manager.restorePosition(libre, 2));
	}

	@Test
	public void rechargementRelanceSansSecondeBoucle() {
		final int[] rechargements = { 0 };
		final RefreshingModel modele = new RefreshingModel(liste) {
			@Override
			protected void reloadItems() {
				rechargements[0]++;
			}
		};
		modele.addBindingItems();
		// Relancé pendant qu'un passage attend : un seul passage toutes les 50 ms ensuite.
		modele.prepareResources();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertEquals(3, rechargements[0]);
		modele.releaseResources();
		attendre();
	}

	@Test
	public void attenteBorneeSansMessage() throws InterruptedException {
		final boolean[] rendu = { false };
		// Sans message dans la file du thread, un délai nul rend la main au lieu d'attendre.
		final Thread attente = new Thread(() -> {
			Looper.prepare();
			EventLoop.processEvents(0);
			rendu[0] = true;
		});
		attente.setDaemon(true);
		attente.start();
		attente.join(5000);
		assertTrue(rendu[0]);
	}
}
