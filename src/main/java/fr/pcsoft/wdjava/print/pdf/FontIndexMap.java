/*
 * Gives each bold or oblique FontName a small index from 1 to 9, grouped by style: bold is 1–3,
 * bold-oblique 4–6 and oblique 7–9, each group in Courier, Helvetica, Times order. The regular
 * faces, Symbol and ZapfDingbats stay at 0. The array is sized by values().length, so every
 * ordinal is a valid index. Each store sits in its own try, so a constant missing at run time
 * leaves only its own entry at 0.
 */
package fr.pcsoft.wdjava.print.pdf;

class FontIndexMap {
    static final int[] fontIndex = new int[FontName.values().length];

    static {
        try {
            fontIndex[FontName.COURIER_BOLD.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            fontIndex[FontName.HELVETICA_BOLD.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            fontIndex[FontName.TIMES_BOLD.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            fontIndex[FontName.COURIER_BOLD_OBLIQUE.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            fontIndex[FontName.HELVETICA_BOLD_OBLIQUE.ordinal()] = 5;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            fontIndex[FontName.TIMES_BOLD_ITALIC.ordinal()] = 6;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            fontIndex[FontName.COURIER_OBLIQUE.ordinal()] = 7;
        } catch (NoSuchFieldError unused7) {
        }
        try {
            fontIndex[FontName.HELVETICA_OBLIQUE.ordinal()] = 8;
        } catch (NoSuchFieldError unused8) {
        }
        try {
            fontIndex[FontName.TIMES_ITALIC.ordinal()] = 9;
        } catch (NoSuchFieldError unused9) {
        }
    }
}
