/*
 * An altbeacon region that also carries a group name and the callback to run on entry, on exit and
 * when beacons are ranged in it. The callback is either held directly or, after deserialization,
 * held only by its name. In the latter case it is resolved lazily by resolveCallback, which both
 * notify methods and dispatchDetections call first. Serialization writes only the group name and
 * the callback's name, so a restored region must find its callback again by name.
 */
package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.Region;

public class BeaconRegion extends Region implements Serializable {
    private static final int END_REGION = 1;
    private static final int START_REGION = 0;
    /**
     * The live callback; setting a new one or clearing it first releases the one held before.
     */
    private WDCallback callback;
    /**
     * Set only by readObject, and dropped once a lookup by that name succeeds.
     */
    private String callbackName;
    private String groupName;

    public BeaconRegion(String uniqueId, Identifier id1, Identifier id2, Identifier id3, String groupName) {
        super(uniqueId, id1, id2, id3);
        this.groupName = null;
        this.callback = null;
        this.callbackName = null;
        this.groupName = groupName;
    }

    /**
     * Dropping the pending name means that a null callback set here stays null instead of being
     * looked up again by name.
     */
    final void setCallback(WDCallback callback) {
        this.callbackName = null;
        WDCallback previous = this.callback;
        if (previous != null) {
            previous.release();
        }
        this.callback = callback;
    }

    /**
     * Also forgets the group name, so getGroupName returns "" afterwards.
     */
    public final void clearCallback() {
        this.groupName = null;
        if (this.callback != null) {
            this.callback.release();
            this.callback = null;
        }
        this.callbackName = null;
    }

    public final void notifyEnter() throws MissingCallbackException {
        WDCallback callback = resolveCallback();
        if (callback != null) {
            // The callback receives the group wrapper of this region and START_REGION (0);
            // notifyExit sends END_REGION (1) instead.
            callback.execute(2, new WDObjet[]{new WDBeaconGroupe(this), new WDEntier4(START_REGION)});
            return;
        }
        try {
            throw new MissingCallbackException();
        } catch (MissingCallbackException e) {
            throw e;
        }
    }

    public final void notifyExit() throws MissingCallbackException {
        WDCallback callback = resolveCallback();
        if (callback != null) {
            callback.execute(2, new WDObjet[]{new WDBeaconGroupe(this), new WDEntier4(END_REGION)});
            return;
        }
        try {
            throw new MissingCallbackException();
        } catch (MissingCallbackException e) {
            throw e;
        }
    }

    /**
     * When only a name is held, it is looked up here. On success the name is dropped; on failure
     * it is kept, so the next call tries again. Returns null when neither a callback nor a name is
     * set.
     */
    public final WDCallback resolveCallback() {
        if (this.callback == null && !StringUtils.isEmpty(this.callbackName)) {
            this.callback = WDCallback.fromName(this.callbackName, -1, null, 0);
            if (this.callback != null) {
                this.callbackName = null;
            }
        }
        return this.callback;
    }

    public final String getGroupName() {
        String str = this.groupName;
        return str == null ? "" : str;
    }

    public final void dispatchDetections(List<WDBeaconInfoDetection> list) {
        // The list passed in is modified in place: entries with a negative distance are removed
        // from the caller's list.
        if (list.isEmpty() || resolveCallback() == null) {
            return;
        }
        // Detections with a negative distance are not reported to the callback
        Iterator<WDBeaconInfoDetection> it = list.iterator();
        while (it.hasNext()) {
            if (it.next().getDistance() < 0.0d) {
                it.remove();
            }
        }
        // If every detection had a negative distance, the callback is not called at all.
        if (!list.isEmpty()) {
            WDTableauSimple detections = null;
            // A callback declared without parameters is executed with an empty argument array
            // rather than the detection array.
            if (this.callback.getParameterCount() > 0) {
                detections = new WDTableauSimple(list, new BeaconInfoDetectionFactory());
            }
            if (detections != null) {
                this.callback.execute(2, new WDObjet[]{detections});
            } else {
                this.callback.execute(2, new WDObjet[0]);
            }
        }
    }

    /**
     * Writes exactly two objects, the group name and then the callback name, or null when there is
     * no callback, in the order readObject reads them back.
     */
    private void writeObject(ObjectOutputStream objectOutputStream) throws IOException {
        try {
            objectOutputStream.writeObject(this.groupName);
            WDCallback callback = this.callback;
            if (callback != null) {
                objectOutputStream.writeObject(callback.getName());
            } else {
                objectOutputStream.writeObject(null);
            }
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * The callback object is not restored; its name is put in callbackName so that resolveCallback
     * can look it up at the first event.
     */
    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        this.groupName = (String) objectInputStream.readObject();
        this.callbackName = (String) objectInputStream.readObject();
    }
}
