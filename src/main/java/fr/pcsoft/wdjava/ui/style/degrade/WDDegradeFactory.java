package fr.pcsoft.wdjava.ui.style.degrade;

import android.graphics.LinearGradient;
import android.graphics.Shader;

/**
 * Création des dégradés linéaires.
 */
public class WDDegradeFactory {

	/**
	 * Dégradé linéaire des couleurs données, réparties régulièrement (positions null) ou aux positions données (0 à 1).
	 * angle : 0 de gauche à droite, 90 de haut en bas.
	 */
	public static IWDDegrade create(final int[] colors, final int angle, final float[] positions) {
		return new IWDDegrade() {
			@Override
			public Shader createShader(int x, int y, int w, int h) {
				final double a = Math.toRadians(angle);
				final float dx = (float) (Math.cos(a) * w / 2);
				final float dy = (float) (Math.sin(a) * h / 2);
				final float cx = x + w / 2f;
				final float cy = y + h / 2f;
				return new LinearGradient(cx - dx, cy - dy, cx + dx, cy + dy, colors, positions, Shader.TileMode.CLAMP);
			}
		};
	}
}
