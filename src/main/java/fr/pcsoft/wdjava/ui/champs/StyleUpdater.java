/*
 * Base for objects that apply a StyleValues pair to a field through the StyleHost given at
 * construction. Subclasses report a label and their enabled, read-only and applicable states, and
 * they implement applyStyle, which may also copy the field's current values into a default style.
 */
package fr.pcsoft.wdjava.ui.champs;

/**
 * Applique un style à un champ et relève son style par défaut.
 */
public abstract class StyleUpdater {

	protected final StyleHost host;

	protected StyleUpdater(StyleHost host) {
		this.host = host;
	}

	/** Nom du style montré à l'utilisateur. */
	public abstract String getLabel();

	public abstract boolean isEnabled();

	public abstract boolean isReadOnly();

	/** Applique les valeurs données du nouveau style ; le style par défaut, s'il est donné, reçoit celles du champ. */
	public abstract void applyStyle(StyleValues newStyle, StyleValues defaultStyle);

	/** Vrai si le style s'applique au champ dans son état actuel. */
	public abstract boolean isApplicable();
}
