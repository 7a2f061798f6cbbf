/*
 * Orders NamedList entries by key for Collections.sort. In ascending order numeric keys come
 * before non-numeric ones, and in descending order after them. Keys of the same kind are compared
 * with opSup and opEgal.
 */
package fr.pcsoft.wdjava.namedlist;

import fr.pcsoft.wdjava.core.WDObjet;

import java.util.Comparator;

class NamedListEntryComparator implements Comparator {
    final NamedList owner;
    private boolean sens = true;

    public NamedListEntryComparator(NamedList owner, boolean sens) {
        this.owner = owner;
        this.sens = sens;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        WDObjet key = ((NamedListEntry) obj).getKey();
        WDObjet otherKey = ((NamedListEntry) obj2).getKey();
        if (this.sens) {
            // For example, a numeric key against a text key gives -1, so numbers sort first. Two
            // keys of the same kind give 1 if the first is greater, 0 if they are equal and -1
            // otherwise; the branch below mirrors each result.
            return (!key.isNumerique() || otherKey.isNumerique()) ? (key.isNumerique() || !otherKey.isNumerique()) ? key.opSup(otherKey) ? 1 : key.opEgal(otherKey) ? 0 : -1 : 1 : -1;
        }
        return (!key.isNumerique() || otherKey.isNumerique()) ? (key.isNumerique() || !otherKey.isNumerique()) ? key.opSup(otherKey) ? -1 : key.opEgal(otherKey) ? 0 : 1 : -1 : 1;
    }
}
