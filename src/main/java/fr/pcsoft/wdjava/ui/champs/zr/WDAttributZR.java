/*
 * Names one column of a repeated zone and binds it to the field that shows it. Read as a value, it
 * forwards getString, getDouble and getLong through its zone to the selected row's entry.
 */
package fr.pcsoft.wdjava.ui.champs.zr;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.Champ;

/**
 * Attribut d'une zone répétée : une valeur par ligne, montrée par le champ associé. Lu comme une
 * valeur, il donne celle de la ligne sélectionnée.
 */
public class WDAttributZR extends WDObjet {

	private WDZoneRepetee zoneRepetee;
	private String nom = "";
	private Champ champAssocie;

	public void initialiserObjet() {
	}

	public void terminerInitialisation() {
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public String getNom() {
		return nom;
	}

	public void setProprieteAssocie(EWDPropriete propriete) {
	}

	public void setChampAssocie(Champ champ) {
		champAssocie = champ;
	}

	public Champ getChampAssocie() {
		return champAssocie;
	}

	/**
	 * Set by WDZoneRepetee.ajouterAttributZR; reading a value needs it, since getValeur goes
	 * through the zone.
	 */
	void setZoneRepetee(WDZoneRepetee zoneRepetee) {
		this.zoneRepetee = zoneRepetee;
	}

	@Override
	public WDObjet getValeur() {
		return zoneRepetee.getValeurSelectionnee(this);
	}

	@Override
	public String getString() {
		return getValeur().getString();
	}

	@Override
	public double getDouble() {
		return getValeur().getDouble();
	}

	@Override
	public long getLong() {
		return getValeur().getLong();
	}
}
