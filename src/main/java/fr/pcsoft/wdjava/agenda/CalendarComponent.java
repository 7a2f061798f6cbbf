package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.utils.CacheMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

abstract class CalendarComponent {
    private CalendarComponent parent;
    protected final CacheMap<Class<? extends CalendarComponent>, CalendarComponent> children = new CacheMap();
    protected final CacheMap<Class<? extends CalendarProperty>, CalendarProperty> properties = new CacheMap();

    private CalendarComponent() {
        this.parent = null;
    }

    CalendarComponent(AccessTag eventComponentChild) {
        this();
    }

    public abstract String getComponentName();

    public <T extends CalendarComponent> List<T> getChildren(Class<T> componentFactory) {
        List<T> retour;
        List<CalendarComponent> foundChildren = this.children.getAll(componentFactory);
        if (foundChildren == null) {
            retour = Collections.emptyList();
        } else {
            retour = new ArrayList(foundChildren.size());
            for (CalendarComponent found : foundChildren) {
                retour.add(componentFactory.cast(found));
            }
        }
        return retour;
    }

    public void setChild(CalendarComponent comp) {
        this.children.put(comp.getClass(), comp);
    }

    public final WDICalendar.ICalendar getCalendar() {
        CalendarComponent par = this.parent;
        if (par instanceof WDICalendar.ICalendar) {
            return (WDICalendar.ICalendar) par;
        }
        return par != null ? par.getCalendar() : null;
    }

    public <T extends CalendarProperty> List<T> getProperties(Class<T> propertyclass) {
        List<CalendarProperty> allFound = this.properties.getAll(propertyclass);
        List<T> foundList = null;
        if (allFound != null) {
            foundList = new ArrayList(allFound.size());

            for (CalendarProperty lastFound : allFound) {
                foundList.add(propertyclass.cast(lastFound));
            }
        }

        return foundList;
    }

    public CalendarComponent getParent() {
        return this.parent;
    }

    public void addProperty(CalendarProperty prop) {
        this.properties.put(prop.getClass(), prop);
        prop.setParent(this);
    }

    public <T extends CalendarComponent> T getChild(Class<T> Class) {
        return Class.cast(this.children.getFirst(Class));
    }

    public <T extends CalendarProperty> T getProperty(Class<T> Class) {
        return (T) this.properties.getFirst(Class);
    }

    public void setParent(CalendarComponent parent) {
        this.parent = parent;
    }

    public void setProperty(CalendarProperty prop) {
        this.properties.put(prop.getClass(), prop);
    }

    public void addChild(CalendarComponent comp) {
        this.children.put(comp.getClass(), comp);
        comp.setParent(this);
    }
}
