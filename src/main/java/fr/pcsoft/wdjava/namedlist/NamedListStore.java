/*
 * Keeps named NamedList instances in a static map keyed by lower-cased name, with one of them
 * marked as current, and exposes every list operation as a static method that takes a list name.
 * Each operation goes through requireList, which picks the current list for an empty or null name
 * and raises a localized error when no list matches. The call is then forwarded to that NamedList,
 * whose cursor and flags are separate for each list. Creating a list makes it current, and
 * deleting the current list leaves none current.
 */
package fr.pcsoft.wdjava.namedlist;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import java.util.Collection;
import java.util.HashMap;

public class NamedListStore {
    /**
     * Index 0 is used when there is no current key, index 1 when no list matches the name.
     */
    private static final String[] errorMessages = {decryptChars(prepareChars("")), decryptChars(prepareChars(""))};
    /**
     * Created lazily by the first createList and null until then.
     */
    private static HashMap lists = null;
    private static final String DEFAULT_LIST_NAME = decryptChars(prepareChars(""));
    private static NamedList currentList = null;

    public static final synchronized NamedList createList(String listName) {
        // Names are case-insensitive, so "Clients" and "clients" share one entry. Creating a name
        // that already exists replaces the old list and its contents.
        String lowerCase = (listName == null ? "" : listName).toLowerCase();
        if (lists == null) {
            lists = new HashMap();
        }
        if (lists.get(lowerCase) != null) {
            lists.remove(lowerCase);
        }
        NamedList namedList = new NamedList();
        lists.put(lowerCase, namedList);
        currentList = namedList;
        return namedList;
    }

    public static final synchronized String selectDefault(boolean createIfMissing, boolean makeCurrent) {
        // Always returns the default name. The current list changes only when makeCurrent is true
        // and the list exists or was just created.
        NamedList list = findList(DEFAULT_LIST_NAME);
        if (list == null && createIfMissing) {
            list = createList(DEFAULT_LIST_NAME);
        }
        if (!(list == null || !makeCurrent || list == currentList)) {
            currentList = list;
        }
        return DEFAULT_LIST_NAME;
    }

    private static final NamedList findList(String listName) {
        // Expects a non-null name; only requireList checks for null before calling here.
        String lowerCase = listName.toLowerCase();
        NamedList namedList = null;
        if (lists != null) {
            namedList = (NamedList) lists.get(lowerCase);
        }
        return namedList;
    }

    // An empty name designates the current list
    private static final synchronized NamedList requireList(String listName) {
        NamedList namedList;
        if (listName == null || listName.equals("")) {
            namedList = currentList;
        } else {
            namedList = findList(listName);
        }
        if (namedList == null) {
            // The message is fetched through LocalizedResources with no format arguments.
            WDErreurManager.raiseError(LocalizedResources.getFormattedText(errorMessages[1], new String[0]));
        }
        return namedList;
    }

    /**
     * Empties every list before clearing the map; the lists are not released.
     */
    private static final synchronized void clearAll() {
        if (lists != null) {
            Collection<NamedList> values = lists.values();
            for (NamedList namedList : values) {
                namedList.clearEntries();
            }
            lists.clear();
        }
        currentList = null;
    }

    public static final void deleteList(String listName) {
        // An empty name deletes every list, whereas in all other operations an empty name means
        // the current list.
        if (listName.equals("")) {
            clearAll();
            return;
        }
        // Called for its error when no list matches the name; its result is not used.
        requireList(listName);
        discardList(listName);
    }

    private static final synchronized void discardList(String listName) {
        NamedList list = findList(listName);
        if (list != null) {
            list.clearEntries();
            // The map entry is removed first, so later lookups by name cannot reach the released
            // list.
            lists.remove(listName.toLowerCase());
            list.releaseEntries();
            // After the current list is deleted there is no current list until createList or
            // selectDefault sets one.
            if (list == currentList) {
                currentList = null;
            }
        }
    }

    /**
     * Returns the found flag left by the last search or move on that list.
     */
    public static final boolean lastLookupSucceeded(String listName) {
        return requireList(listName).isFound();
    }

    public static final boolean exists(String listName) {
        return findList(listName) != null;
    }

    public static final void addItem(String listName, WDObjet key, WDObjet value) {
        // Key and value are reduced with getValeur before NamedList clones them.
        requireList(listName).add(key.getValeur(), value.getValeur());
    }

    public static final void setItemAt(String listName, WDObjet key, WDObjet value, int position) {
        requireList(listName).setAt(key.getValeur(), value.getValeur(), position);
    }

    public static final void removeItemAt(String listName, int position) {
        requireList(listName).removeAt(position);
    }

    /**
     * With byKey, keys are searched and the matching value is returned. Otherwise values are
     * searched and the 1-based position, or -1, is returned wrapped in a WDEntier4.
     */
    public static final WDObjet findItem(String listName, WDObjet searched, boolean byKey) {
        NamedList list = requireList(listName);
        if (byKey) {
            return list.findValueForKey(searched.getValeur());
        }
        return new WDEntier4(list.indexOf(searched.getValeur()));
    }

    public static WDObjet seekItem(String listName, int position) {
        // Reads without moving the cursor; getItemAt below moves it to the position.
        return requireList(listName).peekAt(position);
    }

    public static WDObjet getItemAt(String listName, int position) {
        return requireList(listName).moveTo(position);
    }

    public static final int getSize(String listName) {
        return requireList(listName).getSize();
    }

    public static final int getPosition(String listName) {
        return requireList(listName).getPosition();
    }

    public static final WDObjet getCurrentKey(String listName) {
        NamedList list = requireList(listName);
        WDObjet key = null;
        if (list != null) {
            key = list.currentKey();
        }
        // Raises the missing-key error when the cursor is not on an entry, for example after every
        // entry was removed.
        if (key == null) {
            WDErreurManager.raiseError(LocalizedResources.getFormattedText(errorMessages[0], new String[0]));
        }
        return key;
    }

    public static final WDObjet getPrevious(String listName) {
        return requireList(listName).moveToPrevious();
    }

    public static boolean isAtEnd(String listName) {
        return requireList(listName).isAtEnd();
    }

    public static final WDObjet getNext(String listName) {
        return requireList(listName).moveToNext();
    }

    public static final WDObjet getFirst(String listName) {
        return requireList(listName).moveToFirst();
    }

    public static final WDObjet getLast(String listName) {
        return requireList(listName).moveToLast();
    }

    public static void sortList(String listName, boolean ascending) {
        requireList(listName).sort(ascending);
    }

    /**
     * Only a one-character input is XORed with '='; any other length is returned unchanged.
     */
    private static char[] prepareChars(String str) {
        char[] charArray = str.toCharArray();
        if (charArray.length == 1) {
            charArray[0] = (char) (charArray[0] ^ '=');
        }
        return charArray;
    }

    /**
     * XORs each character in place with a key picked by index mod 5: 2, 'P', 'w', 'u', then '='
     * for remainder 4. The result is interned.
     */
    private static String decryptChars(char[] cArr) {
        int length = cArr.length;
        for (int i2 = 0; length > i2; i2++) {
            char c2 = cArr[i2];
            int i3 = i2 % 5;
            char c3 = '=';
            if (i3 == 0) {
                c3 = 2;
            } else if (i3 == 1) {
                c3 = 'P';
            } else if (i3 == 2) {
                c3 = 'w';
            } else if (i3 == 3) {
                c3 = 'u';
            }
            cArr[i2] = (char) (c2 ^ c3);
        }
        return new String(cArr).intern();
    }
}
