/*
 * Declares a SQL query with {name} placeholders and checks the parameters that RequeteHF collects
 * from it. Names compare regardless of case, so a repeated placeholder gives one parameter. A
 * placeholder inside single quotes is literal text and not a parameter. A value set on a parameter
 * is visible under any case of its name and is carried into a copy made by dupliquer.
 */
package fr.pcsoft.wdjava.database.hf.requete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.types.WDEntier4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Requête HF écrite en SQL : ses paramètres ({NomParam}) et leurs valeurs. Son exécution est
 * bloquée par les motifs cachés de RequeteHF ; sans connexion elle passe par l'accès HF natif absent.
 */
@RunWith(RobolectricTestRunner.class)
public class RequeteHFTest {

	@Test
	public void parametresDeLaRequete() {
		final RequeteHF requete = new RequeteHF("REQ_Client");
		requete.initialiserRequete("SELECT nom FROM client WHERE id = {pId} AND nom <> '{pas}' AND ville = {Ville} OR id = {PID}");
		// {pId} and {PID} merge into one parameter and '{pas}' is ignored, which leaves pId and
		// Ville: 2 parameters.
		assertEquals(2, requete.getParametres().size());
		assertNull(requete.getParametre("pas"));
		final ParametreRequete parametre = requete.getParametre("pid");
		assertFalse(parametre.estRenseigne());
		parametre.setValeur(new WDEntier4(3));
		assertTrue(requete.getParametre("PID").estRenseigne());

		// The copy keeps the value 3 given to pId, and Ville stays unset.
		final RequeteHF copie = (RequeteHF) requete.dupliquer(false);
		assertEquals("3", copie.getParametre("pId").getValeur().getString());
		assertFalse(copie.getParametre("Ville").estRenseigne());
	}
}
