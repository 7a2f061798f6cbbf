/*
 * Holds one object and forwards reads to it. The object's class is kept from the start, so after
 * release clears the reference, allocate can build a new empty object of that class through its
 * no-argument constructor.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * Variable qui désigne un objet : lectures et types vont à l'objet désigné. Libérée, elle recrée à
 * l'allocation un objet de la même classe.
 */
public class WDInstance extends WDAbstractInstance {

	/**
	 * Taken from the first object, so the constructor needs a non-null object.
	 */
	private final Class<? extends WDObjet> classe;
	private WDObjet objet;

	public WDInstance(WDObjet objet) {
		this.objet = objet;
		this.classe = objet.getClass();
	}

	@Override
	public boolean isAllloue() {
		return objet != null;
	}

	@Override
	public void allocate() {
		if (objet == null) {
			try {
				objet = classe.getDeclaredConstructor().newInstance();
			}
			catch (ReflectiveOperationException e) {
				// If the class has no usable no-argument constructor, an error is raised and objet
				// is not assigned.
				WDErreurManager.raiseError("Impossible de créer un objet " + classe.getSimpleName() + ".");
			}
		}
	}

	@Override
	public void release() {
		objet = null;
	}

	@Override
	public WDObjet getValeur() {
		return objet;
	}

	@Override
	public <T> T checkType(Class<T> type) {
		// The holder itself is matched first; only then is the question passed to the held object.
		if (type.isInstance(this)) {
			return type.cast(this);
		}
		return objet != null ? objet.checkType(type) : null;
	}

	@Override
	public String getString() {
		return objet != null ? objet.getString() : "";
	}

	@Override
	public String getNomType() {
		return classe.getSimpleName();
	}
}
