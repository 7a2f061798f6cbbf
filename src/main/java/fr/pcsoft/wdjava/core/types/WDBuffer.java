package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

import java.nio.charset.StandardCharsets;

/**
 * Buffer : suite d'octets.
 */
public class WDBuffer extends WDObjet {

	private byte[] valeur;

	public WDBuffer(byte[] valeur) {
		this.valeur = valeur;
	}

	@Override
	public byte[] getDonneeBinaire() {
		return valeur;
	}

	/** Chaque octet donne un caractère. */
	@Override
	public String getString() {
		return new String(valeur, StandardCharsets.ISO_8859_1);
	}

	@Override
	public boolean isMemoBinaire() {
		return true;
	}

	@Override
	public String getNomType() {
		return "buffer";
	}
}
