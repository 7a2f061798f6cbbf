/*
 * Combo event listener that does nothing when an event starts and passes each ended event to
 * UIUtils.notifyEnd.
 */
package fr.pcsoft.wdjava.ui.champs.combo;

import fr.pcsoft.wdjava.ui.utils.UIUtils;

class ComboEventAdapter implements ComboEventListener {
    final WDCombo owner;

    ComboEventAdapter(WDCombo owner) {
        this.owner = owner;
    }

    @Override
    public void onEventStart(ComboEvent evt) {
    }

    @Override
    public void onEventEnd(ComboEvent evt) {
        UIUtils.notifyEnd(evt);
    }

}
