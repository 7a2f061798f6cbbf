package fr.pcsoft.wdjava.namedlist;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import java.util.Collection;
import java.util.HashMap;

public class NamedListStore {
    private static final String[] errorMessages = {decryptChars(prepareChars("")), decryptChars(prepareChars(""))};
    private static HashMap lists = null;
    private static final String DEFAULT_LIST_NAME = decryptChars(prepareChars(""));
    private static NamedList currentList = null;

    public static final synchronized NamedList createList(String str) {
        String str2;
        if (str == null) {
            str2 = "";
        } else {
            str2 = str;
        }
        String lowerCase = str2.toLowerCase();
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

    public static final synchronized String selectDefault(boolean z, boolean z2) {
        NamedList findList = findList(DEFAULT_LIST_NAME);
        if (findList == null && z) {
            findList = createList(DEFAULT_LIST_NAME);
        }
        if (!(findList == null || !z2 || findList == currentList)) {
            currentList = findList;
        }
        return DEFAULT_LIST_NAME;
    }

    private static final NamedList findList(String str) {
        String lowerCase = str.toLowerCase();
        HashMap hashMap = lists;
        NamedList namedList = null;
        if (hashMap != null) {
            NamedList namedList2 = (NamedList) hashMap.get(lowerCase);
            if (namedList2 != null) {
                namedList = namedList2;
            }
        }
        return namedList;
    }

    // An empty name designates the current list
    private static final synchronized NamedList requireList(String str) {
        NamedList namedList;
        if (str == null || str.equals("")) {
            namedList = currentList;
        } else {
            namedList = findList(str);
        }
        if (namedList == null) {
            WDErreurManager.raiseError(LocalizedResources.getFormattedText(errorMessages[1], new String[0]));
        }
        return namedList;
    }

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

    public static final void deleteList(String str) {
        if (str.equals("")) {
            clearAll();
            return;
        }
        requireList(str);
        discardList(str);
    }

    private static final synchronized void discardList(String str) {
        NamedList findList = findList(str);
        if (findList != null) {
            findList.clearEntries();
            lists.remove(str.toLowerCase());
            findList.releaseEntries();
            if (findList == currentList) {
                currentList = null;
            }
        }
    }

    public static final boolean lastLookupSucceeded(String str) {
        return requireList(str).isFound();
    }

    public static final boolean exists(String str) {
        return findList(str) != null;
    }

    public static final void addItem(String str, WDObjet wDObjet, WDObjet wDObjet2) {
        requireList(str).add(wDObjet.getValeur(), wDObjet2.getValeur());
    }

    public static final void setItemAt(String str, WDObjet wDObjet, WDObjet wDObjet2, int i2) {
        requireList(str).setAt(wDObjet.getValeur(), wDObjet2.getValeur(), i2);
    }

    public static final void removeItemAt(String str, int i2) {
        requireList(str).removeAt(i2);
    }

    public static final WDObjet findItem(String str, WDObjet wDObjet, boolean z) {
        NamedList requireList = requireList(str);
        if (z) {
            return requireList.findValueForKey(wDObjet.getValeur());
        }
        return new WDEntier4(requireList.indexOf(wDObjet.getValeur()));
    }

    public static WDObjet seekItem(String str, int i2) {
        return requireList(str).peekAt(i2);
    }

    public static WDObjet getItemAt(String str, int i2) {
        return requireList(str).moveTo(i2);
    }

    public static final int getSize(String str) {
        return requireList(str).getSize();
    }

    public static final int getPosition(String str) {
        return requireList(str).getPosition();
    }

    public static final WDObjet getCurrentValue(String str) {
        NamedList findList = requireList(str);
        WDObjet wDObjet = null;
        if (findList != null) {
            wDObjet = findList.currentKey();
        }
        if (wDObjet == null) {
            WDErreurManager.raiseError(LocalizedResources.getFormattedText(errorMessages[0], new String[0]));
        }
        return wDObjet;
    }

    public static final WDObjet getPrevious(String str) {
        return requireList(str).moveToPrevious();
    }

    public static boolean isAtEnd(String str) {
        return requireList(str).isAtEnd();
    }

    public static final WDObjet getNext(String str) {
        return requireList(str).moveToNext();
    }

    public static final WDObjet getFirst(String str) {
        return requireList(str).moveToFirst();
    }

    public static final WDObjet getLast(String str) {
        return requireList(str).moveToLast();
    }

    public static void sortList(String str, boolean z) {
        requireList(str).sort(z);
    }

    private static char[] prepareChars(String str) {
        char[] charArray = str.toCharArray();
        if (charArray.length == 1) {
            charArray[0] = (char) (charArray[0] ^ '=');
        }
        return charArray;
    }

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
