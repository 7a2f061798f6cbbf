/*
 * Builds a tree of calendar components, where each node keeps its child components and its
 * properties in two CacheMaps keyed by the stored object's runtime class. Lookups return either
 * every entry stored under a class or only the first one. addChild and addProperty also point the
 * added object back at this node, while setChild and setProperty store the object without touching
 * its parent link. getCalendar follows those parent links upward to reach the enclosing
 * WDICalendar.ICalendar.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.utils.CacheMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

abstract class CalendarComponent {
    private CalendarComponent parent;
    /**
     * Keys come from getClass() of the stored object, so a lookup has to pass that concrete class.
     */
    protected final CacheMap<Class<? extends CalendarComponent>, CalendarComponent> children = new CacheMap();
    protected final CacheMap<Class<? extends CalendarProperty>, CalendarProperty> properties = new CacheMap();

    private CalendarComponent() {
        this.parent = null;
    }

    /**
     * The tag argument is not used; the private constructor runs and the node starts with no
     * parent.
     */
    CalendarComponent(AccessTag tag) {
        this();
    }

    public abstract String getComponentName();

    /**
     * With nothing stored it returns the shared immutable Collections.emptyList(); otherwise it
     * returns a new list in which each element has been cast to the requested class.
     */
    public <T extends CalendarComponent> List<T> getChildren(Class<T> componentClass) {
        List<T> retour;
        List<CalendarComponent> foundChildren = this.children.getAll(componentClass);
        if (foundChildren == null) {
            retour = Collections.emptyList();
        } else {
            retour = new ArrayList(foundChildren.size());
            for (CalendarComponent found : foundChildren) {
                retour.add(componentClass.cast(found));
            }
        }
        return retour;
    }

    /**
     * Unlike addChild, this leaves the child's parent link as it was, so getCalendar on that child
     * will not climb through this node.
     */
    public void setChild(CalendarComponent comp) {
        this.children.put(comp.getClass(), comp);
    }

    /**
     * Starts at the parent, never at this node, and recurses until it meets an ICalendar or runs
     * out of parents, in which case it returns null. Example: for a node whose parent is an event
     * whose parent is the calendar, the first step sees the event, recurses, and returns the
     * calendar.
     */
    public final WDICalendar.ICalendar getCalendar() {
        CalendarComponent parent = this.parent;
        if (parent instanceof WDICalendar.ICalendar) {
            return (WDICalendar.ICalendar) parent;
        }
        return parent != null ? parent.getCalendar() : null;
    }

    /**
     * Unlike getChildren, this returns null rather than an empty list when nothing of that class
     * is stored, so callers must check for null.
     */
    public <T extends CalendarProperty> List<T> getProperties(Class<T> propertyClass) {
        List<CalendarProperty> allFound = this.properties.getAll(propertyClass);
        List<T> foundList = null;
        if (allFound != null) {
            foundList = new ArrayList(allFound.size());

            for (CalendarProperty lastFound : allFound) {
                foundList.add(propertyClass.cast(lastFound));
            }
        }

        return foundList;
    }

    public CalendarComponent getParent() {
        return this.parent;
    }

    public void addProperty(CalendarProperty prop) {
        this.properties.put(prop.getClass(), prop);
        // The back-link lets the property reach its owning component, which setProperty does not
        // provide.
        prop.setParent(this);
    }

    public <T extends CalendarComponent> T getChild(Class<T> componentClass) {
        return componentClass.cast(this.children.getFirst(componentClass));
    }

    public <T extends CalendarProperty> T getProperty(Class<T> propertyClass) {
        // This is an unchecked cast, unlike getChild, which casts through componentClass.
        return (T) this.properties.getFirst(propertyClass);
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
