package fr.pcsoft.wdjava.ui.svg;

/**
 * Length represents a dimension value with a numeric amount and unit.
 * <p>
 * Provides conversion to pixels using a reference resolution:
 * <ul>
 *   <li>{@link LengthUnit#px} - pixels</li>
 *   <li>{@link LengthUnit#in} - inches</li>
 *   <li>{@link LengthUnit#cm} - centimeters</li>
 *   <li>{@link LengthUnit#mm} - millimeters</li>
 *   <li>{@link LengthUnit#pt} - points</li>
 *   <li>{@link LengthUnit#pc} - picas</li>
 *   <li>{@link LengthUnit#percent} - percentage (relative)</li>
 * </ul>
 */
public final class Length {
	private float amount=0f;
	private LengthUnit unit=LengthUnit.px;
	
	/**
	 * Creates a length in pixels with the specified amount.
	 *
	 * @param amount the numeric amount
	 */
	public Length(float amount) {
		super();
		this.amount=amount;
	}

	/**
	 * Creates a length with the specified amount and unit.
	 *
	 * @param amount the numeric amount
	 * @param unit   the length unit
	 */
	public Length(float amount,LengthUnit unit) {
		super();
		this.amount=amount;
		this.unit=unit;
	}

	/**
	 * Converts this length to pixels based on its unit type and a reference resolution.
	 * Units without a conversion return the raw amount.
	 *
	 * @param refPixelValue the reference resolution used for absolute unit conversions
	 * @return the length in pixels
	 */
	public final float toPixels(float refPixelValue) {		
		switch(unit) {
			case cm:
				return (amount*refPixelValue)/2.54f;
			case in:
				return (refPixelValue*amount);
			case mm:
				return (amount*refPixelValue)/25.4f;
			case pc:
				return (amount*refPixelValue)/6f;
			case pt:
				return (amount*refPixelValue)/72f;
		}
		return amount;
	}
	
	public void release() {
		this.unit=null;
	}
	public final float getAmount() {
		return amount;
	}
		
	public final LengthUnit getUnit() {
		return unit;
	}
}
