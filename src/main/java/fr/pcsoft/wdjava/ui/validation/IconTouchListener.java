/*
 * Shows the error icon's tooltip when a touch ends on the icon.
 */
package fr.pcsoft.wdjava.ui.validation;

import android.view.MotionEvent;
import android.view.View;

/**
 * Toucher l'icône d'erreur montre le message d'erreur.
 */
final class IconTouchListener implements View.OnTouchListener
{
    private final InvalidInputIcon icon;

    IconTouchListener(final InvalidInputIcon icon) {
        this.icon = icon;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            icon.showTooltip();
        }
        // Every touch is consumed, including the down and move events that come before the up
        // event.
        return true;
    }
}
