/*
 * An ordered, synchronized list of key/value pairs addressed by 1-based positions. A zero-based
 * cursor and two status flags make it behave like a browse over records. Navigation and search
 * methods move the cursor and set found and atEnd, which callers read afterwards through isFound
 * and isAtEnd. A miss returns an empty WDChaine rather than null. Keys and values are cloned when
 * stored, so later changes to the caller's objects do not reach the list.
 */
package fr.pcsoft.wdjava.namedlist;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class NamedList {
    /**
     * Zero-based index of the current entry, -1 until the first add; getPosition adds 1 to it.
     */
    private int cursor = -1;
    /**
     * Set when the last search or move found nothing or went outside the list.
     */
    private boolean atEnd = false;
    private boolean found = false;
    private ArrayList entries = new ArrayList();

    public NamedList() {
    }

    public synchronized void add(WDObjet key, WDObjet value) {
        // Cloning detaches the stored pair from the caller's objects.
        WDObjet keyCopy = key.getClone();
        WDObjet valueCopy = value.getClone();
        NamedListEntry namedListEntry = new NamedListEntry(this, keyCopy, valueCopy);
        this.entries.add(namedListEntry);
        // Only the first add puts the cursor on entry 0; later adds leave the cursor where it is.
        if (this.cursor == -1) {
            this.cursor = 0;
        }
    }

    /**
     * Replaces the pair at a 1-based position in place. An out-of-range position is ignored and
     * the cursor and flags are left untouched.
     */
    public synchronized void setAt(WDObjet key, WDObjet value, int position) {
        int index = position - 1;
        if (index >= 0) {
            if (index < this.entries.size()) {
                WDObjet keyCopy = key.getClone();
                WDObjet valueCopy = value.getClone();
                this.entries.remove(index);
                NamedListEntry namedListEntry = new NamedListEntry(this, keyCopy, valueCopy);
                this.entries.add(index, namedListEntry);
            }
        }
    }

    public synchronized void removeAt(int position) {
        int index = position - 1;
        // Out of range: nothing is removed and the flags report a miss. The cursor is never
        // adjusted here, so removing an entry before it makes the cursor point at the entry that
        // followed.
        if (index < 0 || index >= this.entries.size()) {
            this.atEnd = true;
            this.found = false;
        } else {
            this.entries.remove(index);
            // Reports the end when the removed entry was the last one. For example, removing
            // position 3 of 3 leaves index 2, which equals the new size 2.
            if (index < 0 || index >= this.entries.size()) {
                this.atEnd = true;
                this.found = false;
            }
        }
    }

    public synchronized int getSize() {
        return this.entries.size();
    }

    public synchronized int getPosition() {
        return this.cursor + 1;
    }

    /**
     * Returns null instead of failing when the cursor is -1 or past the end, which can happen
     * after removals or clearEntries.
     */
    public synchronized WDObjet currentKey() {
        if (this.cursor < 0 || this.cursor >= this.entries.size()) {
            return null;
        }
        return ((NamedListEntry) this.entries.get(this.cursor)).getKey();
    }

    public synchronized boolean isFound() {
        return this.found;
    }

    public synchronized boolean isAtEnd() {
        return this.atEnd;
    }

    // Numeric keys are compared by value, other keys only against keys of the same type
    public synchronized WDObjet findValueForKey(WDObjet key) {
        // Stops at the first match and moves the cursor there. With no match the cursor stays
        // where it was, atEnd is set and an empty WDChaine is returned.
        WDObjet result = null;
        int index = 0;
        this.found = false;
        this.atEnd = false;
        Iterator it = this.entries.iterator();
        while (it.hasNext()) {
            NamedListEntry namedListEntry = (NamedListEntry) it.next();
            if (key.isNumerique() && namedListEntry.getKey().isNumerique()) {
                if (key.opEgal(namedListEntry.getKey())) {
                    result = namedListEntry.getValue();
                    this.found = true;
                    this.cursor = index;
                    break;
                }
            } else if (key.getNomType().equals(namedListEntry.getKey().getNomType()) && key.opEgal(namedListEntry.getKey())) {
                result = namedListEntry.getValue();
                this.found = true;
                this.cursor = index;
                break;
            }
            index++;
        }
        if (result != null) {
            return result;
        }
        this.atEnd = true;
        return new WDChaine("");
    }

    /**
     * Searches values, matching only values with the same type name. Returns the 1-based position
     * of the first match, so a match at index 2 returns 3; with no match it returns -1 and sets
     * atEnd.
     */
    public synchronized int indexOf(WDObjet value) {
        int index = 0;
        this.found = false;
        this.atEnd = false;
        Iterator it = this.entries.iterator();
        while (it.hasNext()) {
            NamedListEntry namedListEntry = (NamedListEntry) it.next();
            if (value.getNomType().equals(namedListEntry.getValue().getNomType()) && value.opEgal(namedListEntry.getValue())) {
                this.found = true;
                this.cursor = index;
                break;
            }
            index++;
        }
        if (this.found) {
            return index + 1;
        }
        this.atEnd = true;
        return -1;
    }

    /**
     * Reads by 1-based position and sets the flags, but unlike moveTo it leaves the cursor
     * unchanged.
     */
    public synchronized WDObjet peekAt(int position) {
        int index = position - 1;
        if (index >= 0) {
            if (index < this.entries.size()) {
                this.found = true;
                this.atEnd = false;
                return ((NamedListEntry) this.entries.get(index)).getValue();
            }
        }
        this.found = false;
        this.atEnd = true;
        return new WDChaine("");
    }

    public synchronized WDObjet moveTo(int position) {
        int index = position - 1;
        if (index >= 0) {
            if (index < this.entries.size()) {
                this.cursor = index;
                this.atEnd = false;
                this.found = true;
                return ((NamedListEntry) this.entries.get(index)).getValue();
            }
        }
        this.found = false;
        this.atEnd = true;
        return new WDChaine("");
    }

    public synchronized WDObjet moveToNext() {
        // With 3 entries and the cursor at index 2, this call fails, reports the end and leaves
        // the cursor on the last entry.
        if (!this.entries.isEmpty() && this.cursor + 1 < this.entries.size()) {
            this.cursor++;
            this.atEnd = false;
            this.found = true;
            return ((NamedListEntry) this.entries.get(this.cursor)).getValue();
        }
        this.atEnd = true;
        this.found = false;
        return new WDChaine("");
    }

    public synchronized WDObjet moveToPrevious() {
        // At the first entry the cursor stays at 0 and the call reports the end.
        if (!this.entries.isEmpty() && this.cursor - 1 >= 0) {
            this.cursor--;
            this.atEnd = false;
            this.found = true;
            return ((NamedListEntry) this.entries.get(this.cursor)).getValue();
        }
        this.atEnd = true;
        this.found = false;
        return new WDChaine("");
    }

    public synchronized WDObjet moveToFirst() {
        if (!this.entries.isEmpty()) {
            this.cursor = 0;
            this.atEnd = false;
            this.found = true;
            return ((NamedListEntry) this.entries.get(this.cursor)).getValue();
        }
        this.found = false;
        this.atEnd = true;
        return new WDChaine("");
    }

    public synchronized WDObjet moveToLast() {
        if (!this.entries.isEmpty()) {
            this.cursor = this.entries.size() - 1;
            this.atEnd = false;
            this.found = true;
            return ((NamedListEntry) this.entries.get(this.cursor)).getValue();
        }
        this.found = false;
        this.atEnd = true;
        return new WDChaine("");
    }

    /**
     * Must be the last use of the list: it clears every entry and drops the backing list, which
     * every other method dereferences.
     */
    public void releaseEntries() {
        if (this.entries != null) {
            if (!this.entries.isEmpty()) {
                Iterator it = this.entries.iterator();
                while (it.hasNext()) {
                    NamedListEntry namedListEntry = (NamedListEntry) it.next();
                    if (namedListEntry != null) {
                        namedListEntry.clear();
                    }
                }
                this.entries.clear();
            }
            this.entries = null;
        }
    }

    /**
     * Empties the list but leaves the cursor and the flags as they were.
     */
    public synchronized void clearEntries() {
        this.entries.clear();
    }

    public synchronized void sort(boolean ascending) {
        // Sorts by key only. The cursor index is kept, so afterwards it designates whichever entry
        // landed at that index.
        Collections.sort(this.entries, new NamedListEntryComparator(this, ascending));
    }
}
