/*
 * Models an SVG container element that accepts only clip-path children and records a transform, a
 * fill mode, an enable-background flag and a name. String attribute values arrive through
 * setAttribute, where known attributes are checked and stored and any other attribute is only
 * logged. clear resets the base container first, then drops the stored transform, fill mode and
 * name. Error and log messages come from a static table built once when the class loads.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;

import fr.pcsoft.wdjava.core.debug.Debug;

/**
 * Base class for SVG shape elements that support transforms and clipping.
 * <p>
 * Provides common attributes shared by these elements:
 * <ul>
 *   <li>name - element name</li>
 *   <li>transform - affine transformation matrix</li>
 *   <li>fill-mode - fill mode value</li>
 *   <li>enable-background flag</li>
 * </ul>
 * Only clip path children are accepted.
 */
abstract class AbstractShape extends Container implements Transformable {
    /**
     * Built once at class initialization; each method uses its message by fixed index, so
     * reordering entries changes which text goes with which error.
     */
    private final static String strings[] = new String[]{
            decrypt(toKeyChars("")),
            decrypt(toKeyChars("")),
            decrypt(toKeyChars("")),
            decrypt(toKeyChars("")),
            decrypt(toKeyChars("")),
            decrypt(toKeyChars("")),
    };

    public Matrix transform;
    public FillMode fillMode;
    public boolean enableBackground=false;
    public String name;
    
    @Override
    public void addChild(SvgNode node) throws SvgParseException {
	    	// Any node that is not a ClipPath fails parsing and is never added to the children.
	    	if(node instanceof ClipPath) {	    	
			super.addChild(node);
	    	} else {
	    		throw new SvgParseException(strings[0]);
	    	}
    }
    
    @Override
    public void setTransform(Matrix transform) {
        this.transform=transform;
    }

    @Override
    public Matrix getTransform() {
        return this.transform;
    }
    
    @Override
    public void setAttribute(SvgAttribute attr,String value) throws SvgParseException {
    	switch(attr) {
			case enablebackground:
				// Matching is exact and case-sensitive; any value other than the two accepted
				// strings fails parsing and leaves the flag unchanged.
				if(value.equals(strings[3])) {
					this.enableBackground=false;
				} else if(value.equals(strings[2])) {
					this.enableBackground=true;
				} else {
					throw new SvgParseException(strings[5]);
				}
				break;
			case fillmode:
				try {
					// valueOf needs the exact enum constant name, so a value with different case
					// raises IllegalArgumentException, which is rethrown as a parse error.
					this.fillMode=FillMode.valueOf(value);
				} catch(IllegalArgumentException e) {
					throw new SvgParseException(strings[1]);
				}
				break;
			case name:
				this.name=value;
				break;
    		default:
    			// Unhandled attributes do not stop parsing; they are only logged with the
    			// attribute name appended.
    			Debug.log(strings[4]+attr.name());
    		
    	}
    }
    
    @Override
    public void clear() {
        // The base container is cleared before the local fields are reset.
        super.clear();
        this.transform=null;
        this.fillMode=null;
        this.name=null;
    }
    
    public final String getName() {
    		return this.name;
    }

    /**
     * Works in place: each char is XORed with one of five keys chosen by its index mod 5, and the
     * result is interned.
     */
    private static final String decrypt(final char chars[]) {
        final int l= chars.length;
        for(int i=0;l>i;i++) {
            char b= chars[i];
            switch(i%5) {
                case 0:
                    b^= 9;
                    break;
                case 1:
                    b^= 15;
                    break;
                case 2:
                    b^= 115;
                    break;
                case 3:
                    b^= 68;
                    break;
                default:
                    b^= 42;
                    break;
            }
            chars[i]= b;
        }
        return new String(chars).intern();
    }
    /**
     * Input of exactly one char gets an extra XOR before decrypt runs; longer or empty inputs pass
     * through unchanged.
     */
    private static final char[] toKeyChars(String source) {
        final char chars[]= source.toCharArray();
        if(chars.length==1) {
            chars[0]^=42;
        }
        return chars;
    }

}
