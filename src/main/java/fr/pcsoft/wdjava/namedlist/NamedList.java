package fr.pcsoft.wdjava.namedlist;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class NamedList {
    private int cursor = -1;
    private boolean atEnd = false;
    private boolean found = false;
    private ArrayList entries = new ArrayList();

    public NamedList() {
    }

    public synchronized void add(WDObjet wDObjet, WDObjet wDObjet2) {
        WDObjet clone = wDObjet.getClone();
        WDObjet clone2 = wDObjet2.getClone();
        NamedListEntry namedListEntry = new NamedListEntry(this, clone, clone2);
        this.entries.add(namedListEntry);
        if (this.cursor == -1) {
            this.cursor = 0;
        }
    }

    public synchronized void setAt(WDObjet wDObjet, WDObjet wDObjet2, int i2) {
        int i3 = i2 - 1;
        if (i3 >= 0) {
            if (i3 < this.entries.size()) {
                WDObjet clone = wDObjet.getClone();
                WDObjet clone2 = wDObjet2.getClone();
                this.entries.remove(i3);
                NamedListEntry namedListEntry = new NamedListEntry(this, clone, clone2);
                this.entries.add(i3, namedListEntry);
            }
        }
    }

    public synchronized void removeAt(int i2) {
        int i3 = i2 - 1;
        if (i3 < 0 || i3 >= this.entries.size()) {
            this.atEnd = true;
            this.found = false;
        } else {
            this.entries.remove(i3);
            if (i3 < 0 || i3 >= this.entries.size()) {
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
    public synchronized WDObjet findValueForKey(WDObjet wDObjet) {
        WDObjet result = null;
        int i2 = 0;
        this.found = false;
        this.atEnd = false;
        Iterator it = this.entries.iterator();
        while (it.hasNext()) {
            NamedListEntry namedListEntry = (NamedListEntry) it.next();
            if (wDObjet.isNumerique() && namedListEntry.getKey().isNumerique()) {
                if (wDObjet.opEgal(namedListEntry.getKey())) {
                    result = namedListEntry.getValue();
                    this.found = true;
                    this.cursor = i2;
                    break;
                }
            } else if (wDObjet.getNomType().equals(namedListEntry.getKey().getNomType()) && wDObjet.opEgal(namedListEntry.getKey())) {
                result = namedListEntry.getValue();
                this.found = true;
                this.cursor = i2;
                break;
            }
            i2++;
        }
        if (result != null) {
            return result;
        }
        this.atEnd = true;
        return new WDChaine("");
    }

    public synchronized int indexOf(WDObjet wDObjet) {
        int i3 = 0;
        this.found = false;
        this.atEnd = false;
        Iterator it = this.entries.iterator();
        while (it.hasNext()) {
            NamedListEntry namedListEntry = (NamedListEntry) it.next();
            if (wDObjet.getNomType().equals(namedListEntry.getValue().getNomType()) && wDObjet.opEgal(namedListEntry.getValue())) {
                this.found = true;
                this.cursor = i3;
                break;
            }
            i3++;
        }
        if (this.found) {
            return i3 + 1;
        }
        this.atEnd = true;
        return -1;
    }

    public synchronized WDObjet peekAt(int i2) {
        int i3 = i2 - 1;
        if (i3 >= 0) {
            if (i3 < this.entries.size()) {
                this.found = true;
                this.atEnd = false;
                return ((NamedListEntry) this.entries.get(i3)).getValue();
            }
        }
        this.found = false;
        this.atEnd = true;
        return new WDChaine("");
    }

    public synchronized WDObjet moveTo(int i2) {
        int i3 = i2 - 1;
        if (i3 >= 0) {
            if (i3 < this.entries.size()) {
                this.cursor = i3;
                this.atEnd = false;
                this.found = true;
                return ((NamedListEntry) this.entries.get(i3)).getValue();
            }
        }
        this.found = false;
        this.atEnd = true;
        return new WDChaine("");
    }

    public synchronized WDObjet moveToNext() {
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

    public synchronized void clearEntries() {
        this.entries.clear();
    }

    public synchronized void sort(boolean z) {
        Collections.sort(this.entries, new NamedListEntryComparator(this, z));
    }
}
