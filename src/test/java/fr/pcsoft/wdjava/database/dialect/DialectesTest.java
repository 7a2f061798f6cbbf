/*
 * Runs SQL dialect classes against live JDBC engines: in-memory H2 (in MySQL mode for
 * MySqlDialect) and a temporary SQLite file. One static SelectDescriptor "t", with the columns id,
 * court and long, is built when the class loads and is shared by every test. Each test connects
 * its own dialect to a differently named in-memory database, so tables created in one test never
 * reach another. The tests then check generated definitions, table lookup by version, error
 * reporting, typed reading and what the generic dialect refuses.
 */
package fr.pcsoft.wdjava.database.dialect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.SelectDescriptor;
import fr.pcsoft.wdjava.database.hf.requete.parsing.HfQueryParser;

import org.junit.Test;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Timestamp;

/**
 * Dialectes SQL sur des moteurs JDBC servis (H2 en mémoire, en mode MySQL pour MySqlDialect ;
 * SQLite sur un fichier). Les mots SQL des dialectes sont cachés : on vérifie les noms, tailles,
 * versions et règles qui passent.
 */
public class DialectesTest {

	/**
	 * Must stay above the three columns. Static initializers run in textual order and colonne adds
	 * each column to this descriptor, so a later declaration would still be null when they run.
	 */
	private static final SelectDescriptor table = new SelectDescriptor("t");
	private static final ColumnDef id = colonne("id", 24, 0, 0);
	private static final ColumnDef court = colonne("court", 2, 50, 2);
	private static final ColumnDef long_ = colonne("long", 2, 300, 1);

	/**
	 * Builds a column with the given type code, size and kind, and appends it to the shared table
	 * as a side effect, so id, court and long become its columns in that order.
	 */
	private static ColumnDef colonne(String nom, int type, int taille, int cle) {
		final ColumnDef colonne = new ColumnDef(nom, type);
		colonne.setTaille(taille);
		colonne.setKind(cle);
		table.ajouterRubrique(colonne);
		return colonne;
	}

	@Test
	public void mysqlTexteLongEtTablesVersionnees() {
		final MySqlDialect dialecte = new MySqlDialect();
		// DATABASE_TO_LOWER makes H2 store unquoted names, such as t5 below, in lower case.
		assertTrue(dialecte.connect("jdbc:h2:mem:j1;MODE=MySQL;DATABASE_TO_LOWER=TRUE", "sa", "", "", ""));
		// Au-delà de 256 caractères la colonne passe en texte sans taille ; sa clé garde un préfixe de 300
		assertTrue(dialecte.getColumnDefinition(table, court).contains("court") && dialecte.getColumnDefinition(table, court).contains("50"));
		assertFalse(dialecte.getColumnDefinition(table, long_).contains("300"));
		assertTrue(dialecte.getCreateStatements(table)[0].contains("300"));
		// Only t5 is created. The statements from getCreateStatements are inspected but never run,
		// so version 5 finds t5 while version 0 finds nothing.
		assertTrue(dialecte.executeStatement("CREATE TABLE t5 (x INT)", null));
		assertTrue(dialecte.existsTable("t", 5));
		assertFalse(dialecte.existsTable("t", 0));
	}

	@Test
	public void mysqlTableDeLaVersionZero() {
		final MySqlDialect dialecte = new MySqlDialect();
		assertTrue(dialecte.connect("jdbc:h2:mem:j6;MODE=MySQL;DATABASE_TO_LOWER=TRUE", "sa", "", "", ""));
		// Naming the table through formatTableName with version 0 shows that existsTable looks for
		// the same name that formatTableName builds.
		assertTrue(dialecte.executeStatement("CREATE TABLE " + dialecte.formatTableName("v", "", "", "", 0) + " (x INT)", null));
		assertTrue(dialecte.existsTable("v", 0));
	}

	@Test
	public void sqliteCreeLaTableEtRefuseLeDoublon() throws Exception {
		final File fichier = File.createTempFile("sqlite", ".db");
		fichier.deleteOnExit();
		final DelegatingDialect dialecte = new DelegatingDialect();
		assertTrue(dialecte.connect("jdbc:sqlite:" + fichier, "", "", "", ""));
		final String[] ordres = dialecte.getCreateStatements(table);
		// The SQLite dialect yields exactly three statements for t. Each one is run in order, and
		// a failing statement's text becomes the assertion message.
		assertEquals(3, ordres.length);
		for (String ordre : ordres) {
			assertTrue(ordre, dialecte.executeStatement(ordre, null));
		}
		assertTrue(dialecte.hasTable("t", "", "", "", ""));
		assertTrue(dialecte.executeStatement("INSERT INTO t (court, long) VALUES (?, ?)", new Object[] {"a", "b"}));
		// This row repeats court "a" with a different long, so the rejection comes from a
		// uniqueness rule on court alone.
		assertFalse(dialecte.executeStatement("INSERT INTO t (court, long) VALUES (?, ?)", new Object[] {"a", "c"}));
		assertTrue(dialecte.getErrorMessage(1).contains("UNIQUE"));
	}

	@Test
	public void hfLectureNonValideeALaConnexion() throws Exception {
		final HfSqlDialect dialecte = new HfSqlDialect();
		assertTrue(dialecte.connect("jdbc:h2:mem:j3", "sa", "", "", ""));
		assertEquals(Connection.TRANSACTION_READ_UNCOMMITTED, dialecte.connection.getTransactionIsolation());
		assertTrue(dialecte.createParser() instanceof HfQueryParser);
		// Le dialecte HF ne traduit pas les erreurs du pilote
		assertFalse(dialecte.executeStatement("SELECT * FROM absente", null));
		assertEquals(0, dialecte.getErrorCode());
	}

	@Test
	public void hfLitLesValeursSelonLeurType() throws Exception {
		final HfSqlDialect dialecte = new HfSqlDialect();
		assertTrue(dialecte.connect("jdbc:h2:mem:j5", "sa", "", "", ""));
		final ResultSet resultat = dialecte.connection.createStatement().executeQuery("SELECT 'Dupont', TIMESTAMP '2024-05-01 10:00:00'");
		assertTrue(resultat.next());
		assertEquals("Dupont", dialecte.readValue(court, resultat, 1));
		// With type 34 the value comes back as a Timestamp, while court, with type 2, came back as
		// a String.
		assertEquals(Timestamp.valueOf("2024-05-01 10:00:00"), dialecte.readValue(new ColumnDef("quand", 34), resultat, 2));
	}

	@Test
	public void genericNonPrisEnCharge() {
		final GenericDialect dialecte = new GenericDialect();
		assertFalse(dialecte.isSupported());
		// The generic dialect reports itself unsupported, builds no create statements (null) and
		// returns 0 from queryLong, yet it still connects and runs SQL.
		assertNull(dialecte.getCreateStatements(table));
		assertEquals(0, dialecte.queryLong(table, id));
		assertTrue(dialecte.formatTableName("t", "a", "b", "c", 3).matches(".*t.*a.*b.*c.*3.*"));
		assertTrue(dialecte.connect("jdbc:h2:mem:j4", "sa", "", "", ""));
		assertTrue(dialecte.executeStatement("CREATE TABLE g (x INT)", null));
		// This database has no DATABASE_TO_LOWER, so H2 stores the unquoted g as G, the name
		// looked up here.
		assertTrue(dialecte.existsTable("G", 0));
	}
}
