/*
 * Translates LineCap, DashStyle and LineJoin constants into small positive indices through arrays
 * indexed by ordinal, so a lookup depends on the constant rather than its position in the enum.
 * Each array has one slot per constant. Constants not assigned here read 0, and a store that
 * throws NoSuchFieldError is skipped, leaving that slot at 0.
 */
package fr.pcsoft.wdjava.print.pdf;

import fr.pcsoft.wdjava.ui.dessin.peintre.DashStyle;
import fr.pcsoft.wdjava.ui.dessin.peintre.LineCap;
import fr.pcsoft.wdjava.ui.dessin.peintre.LineJoin;

class StyleIndexMaps {
    static final int[] cap = new int[LineCap.values().length];
    /**
     * For example, dash[DashStyle.DOT.ordinal()] is 3 whatever DOT's ordinal is, and CONTINUOUS
     * through DASH_DOT map to 1 through 4.
     */
    static final int[] dash = new int[DashStyle.values().length];
    static final int[] join = new int[LineJoin.values().length];

    static {
        try {
            cap[LineCap.BUTT.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            cap[LineCap.ROUND.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            cap[LineCap.SQUARE.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            dash[DashStyle.CONTINUOUS.ordinal()] = 1;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            dash[DashStyle.DASH.ordinal()] = 2;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            dash[DashStyle.DOT.ordinal()] = 3;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            dash[DashStyle.DASH_DOT.ordinal()] = 4;
        } catch (NoSuchFieldError unused7) {
        }
        try {
            join[LineJoin.MITER.ordinal()] = 1;
        } catch (NoSuchFieldError unused8) {
        }
        try {
            join[LineJoin.ROUND.ordinal()] = 2;
        } catch (NoSuchFieldError unused9) {
        }
        try {
            join[LineJoin.BEVEL.ordinal()] = 3;
        } catch (NoSuchFieldError unused10) {
        }
    }
}
