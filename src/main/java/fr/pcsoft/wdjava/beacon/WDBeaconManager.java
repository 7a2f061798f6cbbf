/*
 * Runs beacon detection for groups. startDetection gives the region a callback built from the
 * procedure, publishes the region in a shared map under its unique id, binds the detection service
 * once, and asks the AltBeacon BeaconManager to monitor and range that region. The service is
 * registered as the library's notifier. It turns ranging results into WDBeaconInfoDetection lists
 * for the region. It turns each entry or exit into a package-only broadcast whose receiver calls
 * onRegionEvent. getRegion links the library's Region objects back to the group regions through
 * the shared map.
 */
package fr.pcsoft.wdjava.beacon;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import fr.pcsoft.wdjava.core.ProcedureRef;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.debug.Debug;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

/**
 * Détection des groupes de beacons. La bibliothèque AltBeacon surveille la région de chaque groupe
 * (BeaconRegion, par identifiant unique) et mesure ses beacons ; le service de détection reçoit ses
 * notifications et les passe à la procédure du groupe, l'entrée et la sortie de la région par une
 * diffusion à son récepteur (BeaconDetectionReceiver).
 */
public class WDBeaconManager {

	/**
	 * The map is created by the first startDetection and read from the service's notifications.
	 * Every access after creation synchronizes on the map itself.
	 */
	static Map<String, BeaconRegion> regions = null;
	static BeaconDetectionService detectionService = null;
	static BeaconServiceConnection serviceConnection = null;

	/**
	 * Détecte le groupe : son entrée et sa sortie de la région, puis les beacons mesurés, sont passés
	 * à la procédure.
	 */
	public static void startDetection(BeaconRegion region, ProcedureRef procedure) {
		// Binding starts only when neither a service nor a connection exists yet, so repeated
		// calls to startDetection do not start a second binding.
		if (detectionService == null && serviceConnection == null) {
			serviceConnection = new BeaconServiceConnection(null);
			serviceConnection.execute();
		}
		if (regions == null) {
			regions = new HashMap<String, BeaconRegion>();
		}
		// The callback is attached before the region is published and before monitoring starts. A
		// notification that arrives immediately therefore already finds a procedure to call.
		region.setCallback(WDCallback.create(procedure, -1, true));
		synchronized (regions) {
			// A second call with the same unique id replaces the earlier region, and with it the
			// earlier procedure.
			regions.put(region.getUniqueId(), region);
		}
		final BeaconManager manager = BeaconManager.getInstanceForApplication(AppContext.getInstance().getContext());
		manager.startMonitoring(region);
		manager.startRangingBeacons(region);
	}

	/**
	 * Returns null when detection was never started or the region is not in the map. Callers treat
	 * both cases as a region to ignore.
	 */
	static BeaconRegion getRegion(Region region) {
		if (regions == null) {
			return null;
		}
		synchronized (regions) {
			return regions.get(region.getUniqueId());
		}
	}

	/**
	 * Service de détection : il reçoit les notifications de la bibliothèque tant que l'application
	 * le lie, et réarme le récepteur de démarrage de la bibliothèque quand sa tâche est fermée.
	 */
	public static class BeaconDetectionService extends Service implements MonitorNotifier, RangeNotifier {

		@Override
		public void onCreate() {
			super.onCreate();
			// The service registers itself here and removes itself in onDestroy, so it receives
			// library notifications exactly for its own lifetime.
			final BeaconManager manager = BeaconManager.getInstanceForApplication(this);
			manager.addMonitorNotifier(this);
			manager.addRangeNotifier(this);
		}

		@Override
		public void onDestroy() {
			final BeaconManager manager = BeaconManager.getInstanceForApplication(this);
			manager.removeMonitorNotifier(this);
			manager.removeRangeNotifier(this);
			super.onDestroy();
		}

		@Override
		public IBinder onBind(Intent intent) {
			return new BeaconServiceBinder(this, null);
		}

		@Override
		public void onTaskRemoved(Intent intent) {
			new AlarmStartupScheduler(this).run();
		}

		@Override
		public void didEnterRegion(Region region) {
			// Entry is sent as 0 and exit as 1, the two codes that onRegionEvent tells apart.
			diffuser(region, 0);
		}

		@Override
		public void didExitRegion(Region region) {
			diffuser(region, 1);
		}

		/**
		 * Entrée (0) ou sortie (1) de la région, diffusée au service : un récepteur inscrit pour elle
		 * seule (BeaconDetectionReceiver) la passe à onRegionEvent.
		 */
		private void diffuser(Region region, int event) {
			final String action = BeaconDetectionReceiver.class.getName();
			// The filter action is the receiver's class name. Registering the receiver as not
			// exported and restricting the intent to this package keeps the event inside the
			// application.
			registerReceiver(new BeaconDetectionReceiver(this), new IntentFilter(action), RECEIVER_NOT_EXPORTED);
			sendBroadcast(BeaconDetectionReceiver.createIntent(action, region.getUniqueId(), event).setPackage(getPackageName()));
		}

		/**
		 * State determinations are not passed on; only entry, exit and ranging results reach the
		 * procedure.
		 */
		@Override
		public void didDetermineStateForRegion(int state, Region region) {
		}

		@Override
		public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
			// Results for a region that is not in the map are dropped.
			final BeaconRegion beaconRegion = getRegion(region);
			if (beaconRegion != null) {
				// Every ranging pass is dispatched, including one with no beacons, which gives the
				// region an empty list.
				final ArrayList<WDBeaconInfoDetection> detections = new ArrayList<WDBeaconInfoDetection>();
				for (Beacon beacon : beacons) {
					detections.add(new WDBeaconInfoDetection(beacon));
				}
				beaconRegion.dispatchDetections(detections);
			}
		}

		/** Entrée (0) ou sortie (1) de la région : la procédure du groupe est appelée. */
		void onRegionEvent(BeaconRegion region, int event) {
			// A region without a callback throws MissingCallbackException from notifyEnter or
			// notifyExit. The exception is logged under the group name and the event is dropped,
			// so it never reaches the library thread.
			try {
				if (event == 0) {
					region.notifyEnter();
				}
				else {
					region.notifyExit();
				}
			}
			catch (MissingCallbackException e) {
				Debug.logException(region.getGroupName(), e);
			}
		}
	}
}
