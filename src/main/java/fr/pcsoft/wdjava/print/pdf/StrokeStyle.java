/*
 * Pen that turns width, dash, cap and join settings into PDF line-state operators appended to the
 * page drawing's content buffer. writeStroke maps each enum through StyleIndexMaps to a code, then
 * converts that code to the number the operator expects. It scales the dash lengths by the width
 * and appends everything as one line. All settings are fixed by the constructors: setAlpha ignores
 * its value, getAlpha always reports 255 and reset does nothing.
 */
package fr.pcsoft.wdjava.print.pdf;

import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.ui.dessin.peintre.DashStyle;
import fr.pcsoft.wdjava.ui.dessin.peintre.LineCap;
import fr.pcsoft.wdjava.ui.dessin.peintre.LineJoin;
import fr.pcsoft.wdjava.ui.dessin.peintre.Pen;
import fr.pcsoft.wdjava.math.MathUtil;

class StrokeStyle implements Pen {

	/**
	 * Base dash and gap lengths for a width of 1, scaled by the width in writeStroke.
	 */
	private final float shortDash = 0.85F;
	private final float longDash = 2.88F;

	/**
	 * La chaine de caractères PDF
	 * utilisée par le tracé des lignes.
	 */
	private final static String operator = decode(encode(""));
	/**
	 * Page that receives the operators; a copy made by copy still points to the same page.
	 */
	final PageDrawing pageDrawing;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void writeStroke() {
		final String pattern;
		final int dashStyle;
		final int capStyle;
		final int joinStyle;
		
		/* cap codes*/
		switch (StyleIndexMaps.cap[cap.ordinal()]) {
			// Mapped cap codes 2 and 3 become PDF cap values 1 and 2, and any other code becomes
			// 0.
			case 2:
				capStyle = 1;
				break;
			case 3:
				capStyle = 2;
				break;
			default:
				capStyle = 0;
		}
		
		// Pour une épaisseur unitaire, on garde les longueurs de base sans arrondi
		final double thinDashValue = width != 1.0 ? MathUtil.round(width*shortDash,2) : shortDash;
		final double longDashValue = width != 1.0 ? MathUtil.round(width*longDash,2) : longDash;
		
		/* Dash patterns*/
		dashStyle = StyleIndexMaps.dash[dash.ordinal()];
		// Code 1 and unknown codes give an empty pattern. Code 2 alternates long and long. Code 3
		// gives short, long, short, long, and code 4 gives long, long, short, long.
		switch (dashStyle) {
			case 1:
				pattern = "";
				break;
			case 2:
				pattern = longDashValue + " " + longDashValue;
				break;
			case 3:
				pattern = thinDashValue + " " + longDashValue + " " + thinDashValue + " " + longDashValue;
				break;
			case 4:
				pattern = longDashValue + " " + longDashValue + " " + thinDashValue + " " + longDashValue;
				break;
			default:
				pattern = "";
		}
		
		/* Join codes*/
		switch (StyleIndexMaps.join[join.ordinal()]) {
			case 2:
				joinStyle = 1;
				break;
			case 3:
				joinStyle = 2;
				break;
			default:
				joinStyle = 0;
		}
		
		// Appends one newline-terminated line: the width with w, then the dash pattern and its
		// operator, then the cap value with J and the join value with j.
		pageDrawing.content.getBuffer()
			.append(width).append(' ').append('w').append(' ')
			.append("")
			.append(pattern).append(operator).append(' ')
			.append(capStyle).append(' ').append('J').append(' ')
			.append(joinStyle).append(' ').append('j').append('\n');
	}

	/**
	 * Defaults kept by the two-argument constructor: butt caps, a continuous line and miter joins.
	 */
	private double width = 1.0F;
	private LineCap cap = LineCap.BUTT;
	private DashStyle dash = DashStyle.CONTINUOUS;
	private LineJoin join = LineJoin.MITER;

	public StrokeStyle(final PageDrawing pageDrawing,final double width) {
		this.pageDrawing = pageDrawing;
		this.width = width;
	}


	public StrokeStyle(final PageDrawing pageDrawing,final double width,
			final DashStyle dash,final LineCap cap,final LineJoin join) {
		this.pageDrawing = pageDrawing;
		this.width = width;
		this.cap = cap;
		this.dash = dash;
		this.join = join;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public Pen copy() {
		// Returns a shallow clone that shares pageDrawing, or this pen itself if cloning throws.
		try {
			return (Pen) super.clone();
		} catch (CloneNotSupportedException e) {
			Debug.logException(e);
			return this;
		}
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public DashStyle getDash() {
		return dash;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getWidth() {
		return width;
	}

	/**
	 * Pour récupérer le style de jointure du stylo.
	 */
	@Override
	public LineJoin getJoin() {
		return join;
	}

	/**
	 * Pour récupérer le style de finitution des tracés.
	 */
	@Override
	public LineCap getCap() {
		return cap;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void reset() {
		//nop
		
	}
	

//==[DECO/ENCODING]==============//
private static String decode(final char[] content) {
	// Same scheme as the other files, with this class's own five keys.
	for (int i = 0; i < content.length; i++) {
		switch (i % 5) {
			case 0:
				content[i] ^= 50;
				break;
			case 1:
				content[i] ^= 69;
				break;
			case 2:
				content[i] ^= 72;
				break;
			case 3:
				content[i] ^= 5;
				break;
			default:
				content[i] ^= 93;
		}
	}
	return new String(content).intern();
}
private static char[] encode(final String content) {
	final char[] chars = content.toCharArray();
	if (chars.length == 1) {
		chars[0] ^= 93;
	}
	return chars;
}

/**
 * {@inheritDoc}
 */
@Override
public void setAlpha(int alpha) {
}


/**
 * {@inheritDoc}
 */
@Override
public int getAlpha() {
	// Always fully opaque, because setAlpha stores nothing.
	return 255;
}
}
