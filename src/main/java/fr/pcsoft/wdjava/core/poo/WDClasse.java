/*
 * Language class object whose members are kept in a list. The generated subclass fills the list
 * through declarerMembre, and parcourirMembres visits the members in that order.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.IVisitor;
import fr.pcsoft.wdjava.core.WDObjet;

import java.util.ArrayList;

/**
 * Objet d'une classe du langage : ses membres, déclarés par la classe générée (nom, nom de mappage, variable), se
 * parcourent dans leur ordre de déclaration.
 */
public abstract class WDClasse extends WDPooObject {

	/** Membre d'une classe : son nom dans le langage, son nom de mappage (vide s'il n'en a pas) et sa variable. */
	public static class Membre {
		public final String m_strNomMembreWL;
		public final String m_strMapping;
		public final WDObjet m_refMembre;

		public Membre(String nom, String mapping, WDObjet membre) {
			m_strNomMembreWL = nom;
			m_strMapping = mapping;
			m_refMembre = membre;
		}
	}

	private final ArrayList<Membre> membres = new ArrayList<Membre>();

	protected final void declarerMembre(String nom, String mapping, WDObjet membre) {
		// There is no duplicate check: a name declared twice is visited twice.
		membres.add(new Membre(nom, mapping, membre));
	}

	public final void parcourirMembres(IVisitor<Membre> visiteur) {
		for (Membre membre : membres) {
			// The visitor receives each Membre record, including the member's own variable, so it
			// can read or change the member's value.
			visiteur.visit(membre);
		}
	}
}
