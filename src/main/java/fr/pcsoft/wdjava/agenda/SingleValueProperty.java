/*
 * Property holding one value of type T. The value is decoded from text or set to the subclass
 * default, and encoded back through the subclass converter.
 */
package fr.pcsoft.wdjava.agenda;

abstract class SingleValueProperty<T> extends CalendarProperty<T> {
	protected abstract T getDefaultValue();

	protected T value;
	public void setValue(final T p_valeur) {
		value = p_valeur;
	}
	public T getValue() {
		return value;
	}

	@Override
	public String toText() {
		return getType().encode(getValue());
	}

	/**
	 * getType() runs during construction, before subclass fields are set.
	 */
	protected SingleValueProperty(final String p_texte, final ComponentVisitor p_proprietes) {
		parameters = p_proprietes;
		setValue(getType().decode(p_texte));
	}

	/**
	 * getDefaultValue() is a subclass override called before subclass fields are initialized.
	 */
	public SingleValueProperty() {
		setValue(getDefaultValue());
	}
}
