/*
 * Runnable that asks its error icon to attach itself to its field.
 */
package fr.pcsoft.wdjava.ui.validation;

/**
 * Place l'icône d'erreur à côté de son champ (après la mise en page).
 */
final class AttachIconTask implements Runnable
{
    private final InvalidInputIcon icon;

    AttachIconTask(final InvalidInputIcon icon) {
        this.icon = icon;
    }

    @Override
    public void run() {
        icon.attachIcon();
    }
}
