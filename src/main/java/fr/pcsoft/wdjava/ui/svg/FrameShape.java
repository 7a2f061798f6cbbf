/*
 * Holds the position and size of a rectangular shape as left, top, width and height Length values,
 * which are set through the Length overload of setAttribute; other attributes are only logged.
 * clear runs the inherited reset, then releases and drops each Length it holds.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.Debug;

/**
 * Rectangular SVG element.
 * <p>
 * Extends AbstractShape with position/dimension attributes:
 * <ul>
 *   <li>left, top - position coordinates</li>
 *   <li>width, height - dimensions</li>
 * </ul>
 */
final class FrameShape extends AbstractShape {
	/**
	 * Prefix for the log line written when an attribute is not handled.
	 */
	private static final String unsupportedPrefix=decrypt(toKeyChars(""));

	public Length leftValue=null;
	public Length topValue=null;
	public Length widthValue=null;
	public Length heightValue=null;

    @Override
	public void setAttribute(SvgAttribute attr,Length value) throws SvgParseException {
		switch(attr) {
			case left:
				this.leftValue=value;
				return;
			case top:
				this.topValue=value;
				return;
			case width:
				this.widthValue=value;
				return;
			case height:
				this.heightValue=value;
				return;
			default:
		}
		// Reached only through the default case, since every handled case returns before this
		// point.
		Debug.log(unsupportedPrefix+attr.name());
	}
    
    @Override
	public void clear() {
		super.clear();
		// Each field is checked because an attribute may never have been set.
		if(leftValue!=null) {
			leftValue.release();
			leftValue=null;
		}
		if(topValue!=null) {
			topValue.release();
			topValue=null;
		}
		if(widthValue!=null) {
			widthValue.release();
			widthValue=null;
		}
		if(heightValue!=null) {
			heightValue.release();
			heightValue=null;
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
					b^= 61;
					break;
				case 1:
					b^= 107;
					break;
				case 2:
					b^= 65;
					break;
				case 3:
					b^= 2;
					break;
				default:
					b^= 105;
					break;
			}
			chars[i]= b;
		}
		return new String(chars).intern();
	}
	private static final char[] toKeyChars(String source) {
		final char chars[]= source.toCharArray();
		if(chars.length==1) {
			chars[0]^=105;
		}
		return chars;
	}
}
