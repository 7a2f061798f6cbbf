/*
 * Base for scalar SOAP values. Each value starts defaulted, so isEmpty is true until setWDObjet or
 * matches runs; createFor picks the concrete class for an element kind.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ws.message.value.ElementKind;

public abstract class TypedValue extends AbstractSoapValue implements Cloneable {
   private boolean defaulted = true;

    public static final TypedValue createFor(ElementKind kind)
    {
        // The kind's ordinal is mapped through TypeOrdinalMap.typeOrdinals, and kinds that share a
        // case share a class: 9 and 10 both give BinaryValue. Any value without a case falls
        // through to StringValue.
        switch (TypeOrdinalMap.typeOrdinals[kind.ordinal()])
        {
        case 1:
            return new IntegerValue();

        case 2:
        case 3:
            return new RealValue();

        case 4:
            return new DateTimeValue();

        case 5:
            return new DateValue();

        case 6:
            return new TimeValue();

        case 7:
            return new LongValue();

        case 8:
            return new BooleanValue();

        case 9:
        case 10:
            return new BinaryValue();

        case 11:
            return new IsoDuration();
        }
        return new StringValue();
    }

    public boolean isEmpty()
    {
        return defaulted;
    }

    protected Object clone()throws CloneNotSupportedException
	{
		return super.clone();
	}
   
    public void setWDObjet(WDObjet source)
    {
        // Subclasses call this first, so a filled value no longer reports empty.
        defaulted = false;
    }

    public boolean matches(Object source)
    {
        defaulted = false;
        return true;
    }

    protected TypedValue()
    {
    }

    /**
     * Returning true lets CompositeValue.setWDObjet use a scalar field as a template for
     * collection elements.
     */
    public boolean isDefined()
    {
        return true;
    }

    public boolean isReadOnly()
    {
        return false;
    }

    @Override
    public String getDisplayText()
    {
        return "";
    }
}
