/*
 * Drives SqliteDriver directly. It opens a database either by bare name or by full path, runs
 * updates and parameterised inserts, reads single values and whole rows, and commits or rolls back
 * transactions. AppContext is initialised before every test. Each test opens its own file (t.db,
 * b.db or h.db) and calls release at the end. Reading follows a fixed order: executeQuery first,
 * then fetchInt, fetchRows or readRows on that result.
 */
package fr.pcsoft.wdjava.database.hf.sqlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.RowSink;
import fr.pcsoft.wdjava.database.hf.SelectDescriptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

/** Base SQLite locale par SQLiteDatabase (ouverture par nom ou par chemin, SQL, lignes, transactions). */
@RunWith(RobolectricTestRunner.class)
public class SqliteDriverTest {

	/**
	 * 200 does not fit in a signed Java byte and is stored as a negative value, so it checks that
	 * the full 0 to 255 range survives the BLOB round trip.
	 */
	private static final byte[] PHOTO = {1, 2, (byte) 200};

	private final SqliteDriver pilote = new SqliteDriver();

	@Before
	public void application() {
		AppContext.init(RuntimeEnvironment.getApplication());
	}

	/**
	 * Column indexes are 1-based, so index 1 is the count(*) value.
	 */
	private int compte() {
		pilote.executeQuery("SELECT count(*) FROM t", true);
		return pilote.fetchInt(1, true);
	}

	@Test
	public void baseDeLApplication() {
		// With an empty path, the database is opened by its name "t.db" alone.
		assertTrue(pilote.openDatabase("", "", "", "t.db", ""));
		assertTrue(pilote.executeUpdate("CREATE TABLE t (id INTEGER PRIMARY KEY, nom TEXT, photo BLOB)", 0));
		assertTrue(pilote.executeWith("INSERT INTO t (photo) VALUES (?)", new Object[] {new WDBuffer(PHOTO)}));
		// id is an INTEGER PRIMARY KEY, so SQLite gives the first row id 1, which getLastInsertId
		// reports as a long.
		assertEquals(1L, pilote.getLastInsertId());
		assertEquals(1, compte());

		final SelectDescriptor table = new SelectDescriptor("t");
		table.ajouterRubrique(new ColumnDef("id", 24));
		table.ajouterRubrique(new ColumnDef("nom", 2));
		table.ajouterRubrique(new ColumnDef("photo", 28));
		final ArrayList<Object[]> lignes = new ArrayList<Object[]>();
		pilote.executeQuery("SELECT id, nom, photo FROM t", true);
		// readRows passes each row to addRow and returns how many rows it delivered. setCacheSize
		// is ignored here.
		assertEquals(1, pilote.readRows(table, new RowSink() {
			@Override
			public void addRow(Object[] valeurs, int rang) {
				lignes.add(valeurs);
			}

			@Override
			public void setCacheSize(int nbLignes) {
			}
		}));
		// The row comes back as a Long id, a null for the nom that was never set, and a WDObjet
		// holding the photo bytes.
		assertEquals(1L, lignes.get(0)[0]);
		assertNull(lignes.get(0)[1]);
		assertArrayEquals(PHOTO, ((WDObjet) lignes.get(0)[2]).getDonneeBinaire());

		assertTrue(pilote.beginTransaction());
		pilote.executeUpdate("DELETE FROM t", 0);
		// The rollback restores the deleted row, while the commit below makes the deletion stick,
		// bringing the count to 0.
		assertTrue(pilote.rollbackTransaction());
		assertEquals(1, compte());
		pilote.beginTransaction();
		pilote.executeUpdate("DELETE FROM t", 0);
		assertTrue(pilote.commitTransaction());
		assertEquals(0, compte());
		pilote.release();
	}

	@Test
	public void baseParSonChemin() {
		final File base = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sous/b.db");
		// The "sous" directory does not exist beforehand, yet the file exists after opening, so
		// openDatabase creates missing directories on the path.
		assertTrue(pilote.openDatabase(base.getPath(), "", "", "b.db", ""));
		assertTrue(base.exists());
		assertTrue(pilote.executeUpdate("CREATE TABLE t (x)", 0));
		assertTrue(pilote.executeWithArgs("INSERT INTO t VALUES (?)", 0, new Object[] {new WDBuffer(PHOTO)}));
		assertEquals(1, compte());
		pilote.release();
	}

	@Test
	public void lignesHorsDuResultat() {
		// Closing a driver that was never opened still returns true.
		assertTrue(new SqliteDriver().closeConnection());
		pilote.openDatabase("", "", "", "h.db", "");
		pilote.executeUpdate("CREATE TABLE t (x INTEGER)", 0);
		pilote.executeUpdate("INSERT INTO t VALUES (7)", 0);
		final Object[] colonnes = {new ColumnDef("x", 5)};
		pilote.executeQuery("SELECT x FROM t", true);
		// Column type 5 returns the value as an Integer, 7.
		assertEquals(7, pilote.fetchRows(colonnes, 1, 1)[0]);
		pilote.executeQuery("SELECT x FROM t", true);
		// Asking for row 2 of a one-row result gives null. A scalar read of an empty result also
		// gives null rather than 0.
		assertNull(pilote.fetchRows(colonnes, 1, 2));
		pilote.executeQuery("SELECT x FROM t WHERE x = 0", true);
		assertNull(pilote.fetchInt(1, true));
		pilote.release();
	}
}
