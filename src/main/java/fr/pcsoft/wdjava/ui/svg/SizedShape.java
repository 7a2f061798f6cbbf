/*
 * Holds a sized shape's x, y, width, height and corner radius rx as Length values set through
 * setAttribute. A width with a negative amount fails parsing; other unhandled attributes are only
 * logged. clear runs the inherited reset, then releases and drops each Length.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.Debug;

/**
 * Rectangular SVG element with explicit sizing.
 * <p>
 * Extends AbstractShape with position/dimension attributes:
 * <ul>
 *   <li>x, y - position coordinates</li>
 *   <li>width, height - dimensions (width validated as non-negative)</li>
 *   <li>rx - corner radius</li>
 * </ul>
 */
final class SizedShape extends AbstractShape {
	/**
	 * Message table indexed by the methods below: entry 0 for the negative-width error, entry 1 as
	 * the log prefix.
	 */
	private final static String strings[] = new String[]{
			decrypt(toKeyChars("")),
			decrypt(toKeyChars(""))
	};

	public Length xValue=null;
	public Length yValue=null;
	public Length widthValue=null;
	public Length heightValue=null;
	public Length rxValue=null;

    @Override
    public void setAttribute(SvgAttribute attr,Length value) throws SvgParseException {
		switch(attr) {
			case x:
				this.xValue=value;
				return;
			case y:
				this.yValue=value;
				return;
			case width:
				// Only the amount is checked, whatever its unit: -1 fails and leaves any earlier
				// width in place, while 0 is accepted.
				if(value.getAmount()<0) {
					throw new SvgParseException(strings[0]);
				}
				this.widthValue=value;
				return;
			case height:
				this.heightValue=value;
				return;
			case rx:
				this.rxValue=value;
				return;
			default:
		}
		// Reached only for attributes the switch does not handle, since every handled case
		// returns.
		Debug.log(strings[1]+attr.name());
	}

	@Override
	public void clear() {
		super.clear();
		// Each field is checked because an attribute may never have been set.
		if(xValue!=null) {
			xValue.release();
			xValue=null;
		}
		if(yValue!=null) {
			yValue.release();
			yValue=null;
		}
		if(widthValue!=null) {
			widthValue.release();
			widthValue=null;
		}
		if(heightValue!=null) {
			heightValue.release();
			heightValue=null;
		}
		if(rxValue!=null) {
			rxValue.release();
			rxValue=null;
		}
	}

	/**
	 * Same per-char XOR scheme as the base class, but with its own five keys.
	 */
	private static final String decrypt(final char chars[]) {
		final int l= chars.length;
		for(int i=0;l>i;i++) {
			char b= chars[i];
			switch(i%5) {
				case 0:
					b^= 22;
					break;
				case 1:
					b^= 108;
					break;
				case 2:
					b^= 118;
					break;
				case 3:
					b^= 2;
					break;
				default:
					b^= 64;
					break;
			}
			chars[i]= b;
		}
		return new String(chars).intern();
	}
	private static final char[] toKeyChars(String source) {
		final char chars[]= source.toCharArray();
		if(chars.length==1) {
			chars[0]^=64;
		}
		return chars;
	}

}
