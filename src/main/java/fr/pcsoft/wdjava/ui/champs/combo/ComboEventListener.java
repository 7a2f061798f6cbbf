/*
 * Start and end callbacks that a combo event listener must implement.
 */
package fr.pcsoft.wdjava.ui.champs.combo;

interface ComboEventListener {
    void onEventStart(ComboEvent evt);

    void onEventEnd(ComboEvent evt);
}
