/*
 * Runnable posted by FocusError.restoreFocus that, when the UI thread runs it, gives focus to the
 * element captured at construction.
 */
package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.ui.UIElement;

class FocusTask implements Runnable {
    final FocusError     outer;
    final UIElement component;

    @Override
    public void run() {
        component.prendreFocus();
    }

    FocusTask(FocusError error, UIElement element) {
        outer = error;
        component = element;
    }
}
