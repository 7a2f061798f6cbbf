/*
 * Shutdown listener that calls NotificationHelper.cleanup; NotificationHelper's static initialiser
 * registers it at class load.
 */
package fr.pcsoft.wdjava.notification;

import fr.pcsoft.wdjava.core.application.ApplicationListener;

class CleanupListener extends ApplicationListener {
    CleanupListener() {
    }

    @Override // fr.pcsoft.wdjava.core.application.ApplicationListener
    public void onShutdown() {
        NotificationHelper.cleanup();
    }
}
