/*
 * Style updater for a WDCombo, which applies frame, border and text colours. getLabel looks up a
 * localized message under a key built at class load, with an empty argument array. The updater
 * always reports enabled and never read-only. It applies only while the combo has a current item.
 * applyStyle first copies the combo's present values into the default style, then applies the
 * non-empty parts of the new style, then repaints.
 */
package fr.pcsoft.wdjava.ui.champs.combo;

import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.ui.color.Color;
import fr.pcsoft.wdjava.ui.color.ColorUtils;
import fr.pcsoft.wdjava.ui.champs.StyleHost;
import fr.pcsoft.wdjava.ui.champs.StyleUpdater;
import fr.pcsoft.wdjava.ui.champs.StyleValues;

class ComboStyleUpdater extends StyleUpdater {
    private static final String styleKey = decodeString(toKeyChars(""));
    final WDCombo owner;

    /**
     * Construit une instance de la classe ComboStyleUpdater.
     *
     * @param owner_ référence du champ.
     * @param host_  hôte du style.
     */
    ComboStyleUpdater(WDCombo owner_, StyleHost host_) {
        super(host_);
        owner = owner_;
    }

    @Override
    public String getLabel() {
        final String[] values = {};
        return LocalizedResources.getFormattedMessage(styleKey, values);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public void applyStyle(StyleValues newStyle_, StyleValues defaultStyle_) {
        // Defaults are taken before anything in newStyle_ is applied, so they hold the values in
        // place before this call.
        if (defaultStyle_ != null) {
            defaultStyle_.outerFrame = owner.cadreExterieur;
            defaultStyle_.innerFrame = owner.cadreInterne;
            // Slot 2 of the owner's styles holds the border colour as a Color; when that slot is
            // null, the default border colour is left as it was.
            final Color c_ = (Color) owner.styles.get(2);
            if (c_ != null) {
                defaultStyle_.borderColor = c_.getValue();
            }
            defaultStyle_.textColor = owner.getCompLibelle().getCurrentTextColor();
        }
        // A null frame, or a colour of 0, counts as not set and leaves the current value
        // unchanged, so colour value 0 itself can never be applied.
        if (newStyle_.outerFrame != null) {
            owner.setCadreExterieur(newStyle_.outerFrame);
        }
        if (newStyle_.innerFrame != null) {
            owner.setCadreInterne(newStyle_.innerFrame);
        }
        if (newStyle_.borderColor != 0) {
            owner.styles.set(2, ColorUtils.getColorValue(newStyle_.borderColor));
        }
        if (newStyle_.textColor != 0) {
            // The text colour has its red and blue components swapped before it is set on the
            // label.
            fr.pcsoft.wdjava.ui.utils.UIUtils.setTextColor(owner.getCompLibelle(), ColorUtils.swapRedBlue(newStyle_.textColor));
        }
        owner.repeindreChamp();
    }

    @Override
    public boolean isApplicable() {
        // A negative currentIndex, meaning no current item, makes the style not applicable.
        return owner.currentIndex >= 0;
    }

    // XOR-decodes an obfuscated constant with a 5-char rotating key
    private static String decodeString(char[] input) {
        // XORs each char in place with one of five key values, picked by index modulo 5, then
        // returns the interned string.
        for (int i = 0, c = input.length; i < c; ++i) {
            switch (i % 5) {
                case 0:
                    input[i] ^= 'V';
                    break;
                case 1:
                    input[i] ^= 12;
                    break;
                case 2:
                    input[i] ^= ')';
                    break;
                case 3:
                    input[i] ^= '(';
                    break;
                default:
                    input[i] ^= 0x23;
                    break;
            }
        }
        return new String(input).intern();
    }

    private static char[] toKeyChars(String s) {
        // Copies the string's chars; a single-char input is first XORed with 0x23.
        char[] value = s.toCharArray();
        if (value.length == 1) {
            value[0] ^= 0x23;
        }
        return value;
    }
}
