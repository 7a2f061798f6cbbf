/*
 * Error that remembers a UI element so that focus can be given back to it later; its stack-trace
 * and message behaviour follows the same fixed-message pattern as the other errors here.
 * restoreFocus either gives focus at once or, on Android while event 16 is being handled for the
 * element, posts a FocusTask so the UI thread does it later. clearComponent drops the reference,
 * and after that restoreFocus does nothing.
 */
package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.utils.PlatformUtils;
import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.UIElement;

import java.io.PrintStream;
import java.io.PrintWriter;

public class FocusError extends Error {

    private static final String[] messages = { decode(toChars("")), decode(toChars("")) };
    private UIElement component = null;

    @Override
    public void printStackTrace() {
    }

    @Override
    public void printStackTrace(PrintWriter writer) {
    }

    @Override
    public void printStackTrace(PrintStream stream) {
        stream.println(messages[0]);
    }

    /**
     * Remet le focus sur le composant m&eacute;moris&eacute;.
     */
    public void restoreFocus() {
        // Focus is restored only when an element is held and getObjOrParentOfType still finds a
        // WDFenetre for it, meaning it sits inside a window.
        if (component != null && null != component.getObjOrParentOfType(WDFenetre.class)) {
            // Inside that event on Android, taking focus is deferred by posting a task to the UI
            // thread instead of being done during the event handling.
            if (PlatformUtils.getPlatform() == Platform.ANDROID && (WDAppelContexte.getContexte().isInEvent(16, component) || WDAppelContexte.getContexte().isInEvent(16, component))) {
                UiThread.post(new FocusTask(this, component));
            }
            else
                component.prendreFocus();
        }
    }

    /**
     * Vide la référence sur le composant.
     */
    public void clearComponent() {
        component = null;
    }

    @Override
    public String getMessage() {
        return messages[1];
    }

    public FocusError(UIElement component) {
        super();
        this.component = component;
    }

    private static String decode(char[] cArray) {
        int nbChar = cArray.length;
        for (int nIdx = 0; nbChar > nIdx; nIdx++) {
            char cCar = cArray[nIdx];
            int var = '\u007f';
            switch (nIdx % 5) {
                case 0:
                    var = 'r';
                    break;

                case 1:
                    var = '\u001b';
                    break;

                case 2:
                    var = '&';
                    break;

                case 3:
                    var = 'L';
                    break;
            }
            cArray[nIdx] = (char) (cCar ^ var);
        }
        return new String(cArray).intern();
    }

    private static char[] toChars(String txt) {
        char[] cArray = txt.toCharArray();
        if (cArray.length == 1) {
            cArray[0] ^= 0x0000007F;
        }
        return cArray;
    }
}
