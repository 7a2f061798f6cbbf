/*
 * Value handed to a combo's event listener at the start and at the end of one event, carrying the
 * combo and its processing number.
 */
package fr.pcsoft.wdjava.ui.champs.combo;

/**
 * Evénement d'une combo (ouverture de sa liste, choix d'un élément) : le champ et le numéro du
 * traitement qui s'exécute à la fin de l'événement.
 */
public class ComboEvent {

	public final WDCombo combo;
	public final int traitement;

	public ComboEvent(WDCombo combo, int traitement) {
		this.combo = combo;
		this.traitement = traitement;
	}
}
