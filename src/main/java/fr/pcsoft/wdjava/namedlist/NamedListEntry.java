/*
 * One key/value pair of a NamedList, holding the already-cloned key and value plus a reference to
 * the list that owns it. clear drops both references when the owning list is released.
 */
package fr.pcsoft.wdjava.namedlist;

import fr.pcsoft.wdjava.core.WDObjet;

class NamedListEntry {
    final NamedList owner;
    private WDObjet clef = null;
    private WDObjet valeur = null;

    public NamedListEntry(NamedList owner, WDObjet clef, WDObjet valeur) {
        this.owner = owner;
        this.clef = clef;
        this.valeur = valeur;
    }

    @Override
    public String toString() {
        return this.clef.getString() + " " + this.valeur.getString();
    }

    public WDObjet getKey() {
        return this.clef;
    }

    public WDObjet getValue() {
        return this.valeur;
    }

    public void clear() {
        this.clef = null;
        this.valeur = null;
    }
}
