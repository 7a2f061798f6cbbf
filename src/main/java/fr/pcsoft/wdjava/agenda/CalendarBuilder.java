/*
 * Assembles a tree of calendar components from a stream of open-element, property and
 * close-element events. Until an element whose name matches a fixed root constant (ignoring case)
 * opens, every event is ignored. After that, each recognised component name creates an empty
 * component, which is pushed on a stack and attached either to the component below it or, if the
 * stack is empty, recorded as a new root. Unrecognised element names go on a second stack instead,
 * and while any of them is open, nested components and properties are dropped. closeElement
 * unwinds whichever stack the name belongs to, and addProperty attaches to the component on top.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.debug.Debug;

import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

final class CalendarBuilder {
   private ComponentHandler handler = null;
   /**
    * Every root component opened so far, in opening order; rootComponent is always the most
    * recently added entry.
    */
   private List<WDICalendar.ICalendar> roots = new LinkedList<>();
   private WDICalendar.ICalendar rootComponent = null;
   /**
    * Components still open, innermost on top; the top is the parent of any new child component or
    * property.
    */
   private Stack<CalendarComponent> componentStack = new Stack<>();
   /**
    * Created lazily on the first unrecognised element; holds the names of unrecognised elements
    * that are still open.
    */
   private Stack<String> pendingNames = null;
   private static final String[] strings = new String[]{decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars(""))};

   /**
    * True while at least one unrecognised element is open, meaning its whole content is being
    * skipped.
    */
   private boolean isSkipping() {
      return this.pendingNames != null && !this.pendingNames.isEmpty();
   }

   /**
    * Moves each parameter name held by the visitor back into it under one of three categories. A
    * name known to ParameterSet is checked first, then one known to ValueTypeRegistry, and any
    * other name falls to the third category. The names are then cleared, so they are not emitted
    * again for the next property.
    */
   private void emitNames(ComponentVisitor visitor) {
      List<String> names = visitor.getParameterNames(null);
      if (names != null && !names.isEmpty()) {
         for(String name : names) {
            if (ParameterSet.get(name) != null) {
               visitor.addParameter(strings[6], name);
            } else if (ValueTypeRegistry.get(name) != null) {
               visitor.addParameter(strings[4], name);
            } else {
               visitor.addParameter(strings[5], name);
            }
         }

         visitor.setParameterNames(null);
      }

   }

   public final void openElement(String name) {
      // Before any root exists, only the root element name is accepted; anything else, known or
      // not, is dropped without touching either stack.
      if (this.rootComponent == null && !strings[2].equalsIgnoreCase(name)) {
         return;
      }

      Class componentClass = WDICalendar.getComponentClass(name);
      if (componentClass != null) {
         // A known component inside an unrecognised element is dropped and not pushed.
         if (this.isSkipping()) {
            return;
         }

         CalendarComponent parent = null;
         if (!this.componentStack.isEmpty()) {
            parent = this.componentStack.peek();
         }

         CalendarComponent component = WDICalendar.getComponentFactory(componentClass).createEmpty();
         this.componentStack.push(component);
         // With an empty stack the new component becomes a root; the debug assertion checks it is
         // an ICalendar before the cast.
         if (parent == null) {
            Debug.assertInstanceOf(component, WDICalendar.ICalendar.class, strings[1]);
            this.rootComponent = (WDICalendar.ICalendar)component;
            this.roots.add(this.rootComponent);
         } else {
            parent.addChild(component);
         }
      } else {
         // Unknown names are pushed even while already skipping, so nested unknown elements close
         // in the right order.
         if (this.pendingNames == null) {
            this.pendingNames = new Stack<>();
         }

         this.pendingNames.push(name);
      }
   }

   public final void closeElement(String name) {
      Class componentClass = WDICalendar.getComponentClass(name);
      if (componentClass != null) {
         CalendarComponent component;
         // Pops until a component of exactly the closing class comes off, discarding any unclosed
         // components above it. If none matches, the stack empties, component ends up null and
         // Debug.check reports it.
         do {
            component = this.componentStack.isEmpty() ? null : this.componentStack.pop();
         } while(component != null && !component.getClass().equals(componentClass));

         Debug.check(component, strings[3]);
         return;
      }

      // Pops unknown names until one equals the closing name ignoring case; for example, stack [A,
      // B] closed with "a" pops B and then A. If no unknown element was ever opened, pendingName
      // stays null and the check reports it.
      String pendingName = null;
      if (this.pendingNames != null) {
         do {
            pendingName = this.pendingNames.isEmpty() ? null : this.pendingNames.pop();
         } while(pendingName != null && !pendingName.equalsIgnoreCase(name));
      }

      Debug.check(pendingName, strings[3]);
   }

   public final void addProperty(String name, String value, ComponentVisitor visitor) {
      // Properties inside unrecognised elements are ignored, as are property names with no
      // registered class.
      if (!this.isSkipping()) {
         Class propertyClass = WDICalendar.getPropertyClass(name);
         if (propertyClass != null) {
            if (visitor != null) {
               // The visitor's names are categorised before the encoding is read and the factory
               // runs, so the new property sees them.
               this.emitNames(visitor);
            }

            CalendarComponent parent = null;
            ParameterSet params = visitor != null ? visitor.getEncoding() : null;
            if (!this.componentStack.isEmpty()) {
               parent = this.componentStack.peek();
            }

            // A property arriving with no open component is reported and then silently dropped.
            Debug.check(parent, strings[0]);
            if (parent != null) {
               CalendarProperty property = WDICalendar.getPropertyFactory(propertyClass).create(value, params, visitor);
               // The factory may return null, in which case nothing is attached.
               if (property != null) {
                  parent.addProperty(property);
               }
            }
         }

      }
   }

   /**
    * XORs each character in place with a key that repeats every five positions, then returns the
    * interned string.
    */
   private static String decode(char[] chars) {
      for(int index = 0; chars.length > index; ++index) {
         char current = chars[index];
         chars[index] = (char)(current ^ (index % 5 == 0 ? 60 : (index % 5 == 1 ? 94 : (index % 5 == 2 ? 121 : (index % 5 == 3 ? 109 : 22)))));
      }

      return (new String(chars)).intern();
   }

   /**
    * Only a one-character input gets an extra XOR before decoding; longer input is returned
    * unchanged.
    */
   private static char[] toKeyChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 22);
      }

      return chars;
   }

   /**
    * Package code constructs through the AccessTag constructor below.
    */
   private CalendarBuilder() {
   }

   /**
    * Static accessors give package code the latest root, all roots and the handler slot without
    * making the fields visible.
    */
   static WDICalendar.ICalendar getRootComponent(CalendarBuilder builder) {
      return builder.rootComponent;
   }

   static List getRoots(CalendarBuilder builder) {
      return builder.roots;
   }

   static ComponentHandler setHandler(CalendarBuilder builder, ComponentHandler handler) {
      builder.handler = handler;
      return handler;
   }

   CalendarBuilder(AccessTag tag) {
      this();
   }
}
