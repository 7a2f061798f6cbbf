/*
 * Base for properties that hold a single string. Values convert through STRING_CONVERTER and
 * default to the empty string, and a null or empty value counts as empty. writeTo copies the value
 * into the WDObjet property named by getWdProperty and does nothing when that is null. readFrom
 * replaces the value with the object's string form.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;

abstract class TextProperty extends SingleValueProperty<String> {
    @Override
    protected void writeTo(WDObjet objet) {
        EWDPropriete propriete = getWdProperty();
        if (propriete != null) {
            objet.setProp(propriete, getValue());
        }

    }

    @Override
    public void readFrom(WDObjet objet) {
        setValue(objet.getString());
    }

    public TextProperty(String value, ComponentVisitor settings) {
        super(value, settings);
    }

    @Override
    protected Converter<String> getType() {
        return WDICalendar.STRING_CONVERTER;
    }

    @Override
    public boolean isEmpty() {
        return StringUtils.isEmpty(getValue());
    }

    protected TextProperty() {
    }

    @Override
    protected String getDefaultValue() {
        return "";
    }
}
