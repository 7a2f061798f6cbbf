/*
 * Holds a font given either by a system family name (empty path) or by a font file path, and
 * builds its Typeface with the stored style on the first successful getTypeface call, keeping it
 * for later calls.
 */
package fr.pcsoft.wdjava.ui.font;

import android.graphics.Typeface;

import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.io.File;

/**
 * Police déclarée au framework : une police du système (sans fichier) ou un fichier de police.
 */
public class FontEntry {

	private final String nom;
	private final String chemin;
	private final int style;
	private Typeface typeface;

	public FontEntry(String nom, String chemin, int style) {
		this.nom = nom;
		this.chemin = chemin;
		this.style = style;
	}

	public boolean isSystemFont() {
		return StringUtils.isEmpty(chemin);
	}

	/** La police chargée, ou null si son fichier manque ou ne se charge pas. */
	public Typeface getTypeface() {
		if (typeface == null) {
			// Nothing is cached on failure, so a missing or unloadable file is checked again on
			// every call.
			if (!isSystemFont() && !new File(chemin).isFile()) {
				return null;
			}
			try {
				typeface = isSystemFont() ? Typeface.create(nom, style) : Typeface.create(Typeface.createFromFile(chemin), style);
			}
			catch (RuntimeException e) {
				return null;
			}
		}
		return typeface;
	}
}
