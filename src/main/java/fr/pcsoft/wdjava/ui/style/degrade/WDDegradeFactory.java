/*
 * Builds linear gradients from a color array. createShader runs the gradient axis through the
 * rectangle's center at the given angle, and getColorAt blends the two colors around a percentage.
 */
package fr.pcsoft.wdjava.ui.style.degrade;

import android.animation.ArgbEvaluator;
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
				// Half-axis scaled by width and height: angle 0 on a 100x50 rectangle at (0,0)
				// gives a line from (0,25) to (100,25).
				final float dx = (float) (Math.cos(a) * w / 2);
				final float dy = (float) (Math.sin(a) * h / 2);
				final float cx = x + w / 2f;
				final float cy = y + h / 2f;
				return new LinearGradient(cx - dx, cy - dy, cx + dx, cy + dy, colors, positions, Shader.TileMode.CLAMP);
			}

			@Override
			public int getColorAt(int pourcentage) {
				final float t = Math.max(0, Math.min(100, pourcentage)) / 100f;
				int i = 0;
				// Finds the segment containing t. With 3 evenly spaced colors and 75%, the
				// positions are 0, 0.5 and 1, so i becomes 1 and the blend fraction is (0.75 -
				// 0.5) / 0.5 = 0.5.
				while (i < colors.length - 2 && t > position(i + 1)) {
					i++;
				}
				final float debut = position(i);
				final float fin = colors.length > 1 ? position(i + 1) : 1;
				return (Integer) new ArgbEvaluator().evaluate(fin > debut ? Math.max(0, Math.min(1, (t - debut) / (fin - debut))) : 0,
						colors[i], colors[Math.min(i + 1, colors.length - 1)]);
			}

			private float position(int i) {
				return positions != null ? positions[i] : colors.length > 1 ? i / (float) (colors.length - 1) : 0;
			}
		};
	}
}
