package fr.pcsoft.wdjava.ui.svg;

final class IntRef implements DrawingState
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

	/**
	 * Constructeur des constantes de {@link DrawingState} (le second paramètre n'est pas lu).
	 */
	IntRef(final int _value, final Object _unused)
	{
		this(_value);
	}

	@Override
	public void release()
	{
	}

	public static final IntRef valueOf(final int _value)
	{
		return (_value == 0 ? DrawingState.ZERO : new IntRef(_value));
	}
}
