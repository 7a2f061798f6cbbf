/*
 * Allocator that tells the runtime how to make WDNotificationCategorie values: a non-dynamic type
 * with code 111, built through its no-argument constructor. getClasseWD reports the class that
 * creerInstance builds, so the two must change together.
 */
package fr.pcsoft.wdjava.notification;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

public class NotificationCategorieAllocator implements IWDAllocateur {
    @Override // fr.pcsoft.wdjava.core.allocation.IWDAllocateur
    public boolean isDynamique() {
        return false;
    }

    @Override // fr.pcsoft.wdjava.core.allocation.IWDAllocateur
    public int getTypeWL() {
        return 111;
    }

    @Override // fr.pcsoft.wdjava.core.allocation.IWDAllocateur
    public WDObjet creerInstance() {
        return new WDNotificationCategorie();
    }

    @Override // fr.pcsoft.wdjava.core.allocation.IWDAllocateur
    public Class getClasseWD() {
        return WDNotificationCategorie.class;
    }
}
