/*
 * Checks bindings between a field and a column of a data file, read directly or through one or two
 * joins, on a SQLite connection named "ventes". Before each test the database is deleted and the
 * connection is registered in WDHF_Contexte. Three files are then created and filled: Ville 1
 * Lyon; Client 1 Dupont with no town and Client 2 Martin in town 1; Commande 1 for client 2.
 * Commande is left on that record. Bindings name files and columns as strings and resolve them
 * through the shared context, so they see the records positioned here.
 */
package fr.pcsoft.wdjava.database.hf.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.DatabaseDriver;
import fr.pcsoft.wdjava.database.hf.SelectDescriptor;
import fr.pcsoft.wdjava.database.hf.WDHF_Connexion;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.sqlite.SqlBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Champs liés à une rubrique, directement ou par une ou deux jointures, sur des fichiers de
 * données d'une connexion SQLite (commande -> client -> ville).
 */
@RunWith(RobolectricTestRunner.class)
public class LiaisonsTest {

	/**
	 * Kept so tests can check the current record of these files after a binding reads or writes.
	 */
	private SelectDescriptor commande;
	private SelectDescriptor client;

	/**
	 * Creates and registers a data file whose first column is id; "nom" gets type 2 and any other
	 * column type 25. The descriptor is attached to "ventes" and added to the context before its
	 * create statements run through the driver, so the connection must already be registered.
	 */
	private static SelectDescriptor fichier(DatabaseDriver pilote, String nom, String... rubriques) {
		final SelectDescriptor fichier = new SelectDescriptor(nom);
		fichier.ajouterRubrique(new ColumnDef("id", 24));
		for (String rubrique : rubriques) {
			fichier.ajouterRubrique(new ColumnDef(rubrique, rubrique.equals("nom") ? 2 : 25));
		}
		fichier.setConnexion("ventes");
		WDHF_Contexte.getInstance().addDescriptor(fichier);
		for (String ordre : SqlBuilder.getCreateStatements(fichier)) {
			pilote.executeUpdate(ordre, 0);
		}
		return fichier;
	}

	@Before
	public void fichiers() {
		AppContext.init(RuntimeEnvironment.getApplication());
		// Removing the file makes each test start from empty tables. Without it, rows would pile
		// up across tests and the ids the assertions rely on would shift.
		AppContext.getInstance().getContext().deleteDatabase("ventes");
		final WDHF_Connexion connexion = new WDHF_Connexion("ventes", 0);
		WDHF_Contexte.getInstance().addConnexion(connexion);
		final DatabaseDriver pilote = connexion.getAcces();
		commande = fichier(pilote, "Commande", "client");
		client = fichier(pilote, "Client", "nom", "ville");
		fichier(pilote, "Ville", "nom");
		pilote.executeUpdate("INSERT INTO Ville (nom) VALUES ('Lyon')", 0);
		// The tests rely on Dupont and Martin getting ids 1 and 2 in insertion order; Dupont has
		// no town.
		pilote.executeUpdate("INSERT INTO Client (nom, ville) VALUES ('Dupont', NULL), ('Martin', 1)", 0);
		pilote.executeUpdate("INSERT INTO Commande (client) VALUES (2)", 0);
		// Makes record 1 of Commande current, so its client column holds 2 for the bindings below.
		assertTrue(commande.find(commande.getRubrique("id"), new WDEntier4(1), true, true, 0));
	}

	@Test
	public void liaisonDirecte() {
		final FieldBinding liaison = new FieldBinding("commande", "client");
		// The file was named in lower case, and the check uses upper case.
		assertTrue(liaison.isBoundTo("COMMANDE"));
		assertEquals("2", liaison.getValue().getString());
		liaison.setValue(new WDEntier4(1));
		assertEquals("1", commande.getRubrique("client").getString());
	}

	@Test
	public void rubriqueChoisieSurFichierInconnu() {
		final FieldBinding liaison = new FieldBinding("absent", "nom");
		liaison.setFieldName("nom");
		// An unknown file leaves the binding disabled even after a column name is chosen.
		assertFalse(liaison.isEnabled());
	}

	@Test
	public void jointureSimpleEtDouble() {
		final JoinBinding jointure = new JoinBinding("commande", "client", "client", "id", "nom");
		client.find(client.getRubrique("id"), new WDEntier4(1), true, true, 0);
		// Commande's client 2 leads to Martin, even though Client itself is on Dupont.
		assertEquals("Martin", jointure.getValue().getString());
		// La lecture du fichier lié ne déplace pas son enregistrement en cours
		assertEquals("Dupont", client.getRubrique("nom").getString());
		jointure.setValue(new WDChaine("autre"));
		// Writing through the join leaves the link column of Commande at 2.
		assertEquals("2", commande.getRubrique("client").getString());
		assertTrue(jointure.isJoined());

		// Follows client 2 to Martin, then Martin's town 1 to Ville, whose nom is Lyon.
		assertEquals("Lyon", new DoubleJoinBinding("commande", "client", "client", "id", "ville", "ville", "id", "nom").getValue().getString());
		commande.getRubrique("client").setValeur(new WDEntier4(1));
		// Client 1 is Dupont, whose town is NULL, so the second join finds nothing and the value
		// is empty.
		assertEquals("", new DoubleJoinBinding("commande", "client", "client", "id", "ville", "ville", "id", "nom").getValue().getString());
	}

	@Test
	public void rubriqueCibleChoisieSurFichierLieInconnu() {
		final JoinBinding jointure = new JoinBinding("commande", "client", "absent", "id", "nom");
		jointure.setFieldName("nom");
		assertFalse(jointure.isEnabled());
		// An unknown file at the end of a double join also leaves the binding disabled.
		final DoubleJoinBinding double_ = new DoubleJoinBinding("commande", "client", "client", "id", "ville", "absent", "id", "nom");
		double_.setFieldName("nom");
		assertFalse(double_.isEnabled());
	}

	@Test
	public void jointureDecriteSansRubriqueCible() {
		// Le séparateur caché coupe la description à chaque caractère : "id" en a deux parties, sans rubrique cible
		assertEquals("", new JoinBinding("cc", "id").getValue().getString());
	}

	@Test
	public void doubleJointureDecriteSansRubriqueCible() {
		assertEquals("", new DoubleJoinBinding("cc", "id", null).getValue().getString());
		assertEquals("", new DoubleJoinBinding("cc", "cin", "id").getValue().getString());
	}

	@Test
	public void parcoursTrieSurLaRubrique() {
		// Opening the cursor already puts Client on Martin; one step moves it to Dupont and the
		// next step ends. That is nom in descending order.
		final IWDParcours decroissant = new FieldBinding("client", "nom").openCursor(false, null, 0, true);
		assertEquals("Martin", client.getRubrique("nom").getString());
		assertTrue(decroissant.testParcours());
		assertEquals("Dupont", client.getRubrique("nom").getString());
		assertFalse(decroissant.testParcours());

		final IWDParcours depuis = new FieldBinding("client", "nom").openCursor(true, "ma", 1, true);
		assertEquals("Martin", client.getRubrique("nom").getString());
		// Starting from "ma" with these arguments, Martin is the first record and also the last.
		assertFalse(depuis.testParcours());
	}
}
