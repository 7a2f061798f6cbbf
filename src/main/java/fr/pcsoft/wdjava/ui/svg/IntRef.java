package fr.pcsoft.wdjava.ui.svg;

final class IntRef implements SvgValue
{
	int value = 0;

	final int getValue()
	{
		return this.value;
	}

	private IntRef(final int _value)
	{
		super();
		this.value = _value;
	}

	@Override
	public void reset()
	{
	}

	public static final IntRef valueOf(final int _value)
	{
		return (_value == 0 ? SvgValue.ZERO : new IntRef(_value));
	}
}
