/*
 * Robolectric tests of beacon detection: WDBeaconManager's detection service, BeaconRegion and the
 * procedures that receive its events. Before each test, the application context is initialised,
 * the manager's static region list and service are cleared, and a service instance is created and
 * registered, so that binding from WDBeaconManager.startDetection returns it. The service is then
 * driven directly, as the AltBeacon library would drive it: region entry, ranged beacons and
 * region events. The tests check the broadcast receiver's lifetime, which measurements reach a
 * procedure, and that a serialized region finds its global procedure again by name.
 */
package fr.pcsoft.wdjava.beacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;

import com.fendenex.wm_gestion_contacts.wdgen.GWDPWM_Gestion_Contacts;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ProcedureRef;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDCollProc;
import fr.pcsoft.wdjava.core.application.WDProjet;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.Region;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Le service de détection, lié par l'application, diffuse à son récepteur l'entrée et la sortie
 * de la région d'un groupe, et passe à sa procédure les beacons mesurés, que la bibliothèque AltBeacon
 * lui notifie ; une région sauvée retrouve sa procédure par son nom.
 */
@RunWith(RobolectricTestRunner.class)
public class BeaconTest {

	/**
	 * Shared by the test beacons and the regions, so that the measured beacons match the regions.
	 */
	private static final String UUID = "2f234454-cf6d-4a0f-adf2-f4911ba9ffa6";

	/** Procédures des groupes : chaque appel note ce qu'il reçoit. */
	public static class Procedures {
		/**
		 * Each procedure call adds one string here, so tests can compare the calls in order.
		 */
		final List<String> appels = new ArrayList<String>();

		/**
		 * Reached through ProcedureRef with the name "groupe". It records the group's description,
		 * its major and the event, separated by spaces.
		 */
		public void fWD_groupe(WDObjet groupe, WDObjet evenement) {
			appels.add(groupe.getProp(EWDPropriete.PROP_DESCRIPTION).getString() + " " + groupe.getProp(EWDPropriete.PROP_MAJOR).getString()
					+ " " + evenement.getString());
		}

		/**
		 * The detections are read from index 1 up to their occurrence count. Each one adds
		 * minor@distance, with no separator between them.
		 */
		public void fWD_mesures(WDObjet detections) {
			final StringBuilder texte = new StringBuilder();
			for (int i = 1; i <= detections.getProp(EWDPropriete.PROP_OCCURRENCE).getInt(); i++) {
				texte.append(detections.get(i).getProp(EWDPropriete.PROP_MINOR).getString()).append('@')
						.append(detections.get(i).getProp(EWDPropriete.PROP_DISTANCE).getString());
			}
			appels.add(texte.toString());
		}
	}

	/** Procédure globale, retrouvée par son nom par une région sauvée. */
	public static class Globales extends WDCollProc {
		/**
		 * Static, because the deserialized region reaches the procedure by name and not through an
		 * instance. The list is cleared at the start of the test that uses it.
		 */
		static final List<String> appels = new ArrayList<String>();

		public static void fWD_compter(WDObjet detections) {
			appels.add(detections.getProp(EWDPropriete.PROP_OCCURRENCE).getString());
		}

		@Override
		public WDProjet getProjet() {
			return AppContext.getInstance().getProjet();
		}

		@Override
		public IWDEnsembleElement getEnsemble() {
			return getProjet();
		}

		@Override
		protected String getNomCollection() {
			return "Globales";
		}
	}

	private final Procedures procedures = new Procedures();
	private WDBeaconManager.BeaconDetectionService service;

	@Before
	public void lierLeService() {
		AppContext.init(RuntimeEnvironment.getApplication());
		// The static state is reset so that a region or service left by an earlier test cannot
		// leak into this one.
		WDBeaconManager.regions = null;
		WDBeaconManager.detectionService = null;
		service = Robolectric.setupService(WDBeaconManager.BeaconDetectionService.class);
		// Binding to this component returns the service's own binder, so the manager ends up
		// holding the instance created here.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), WDBeaconManager.BeaconDetectionService.class), service.onBind(null));
	}

	private static Beacon beacon(int minor, int rssi) {
		// Every test beacon has major 7 and a tx power of -59, and only its minor and RSSI vary.
		return new Beacon.Builder().setId1(UUID).setId2("7").setId3(String.valueOf(minor)).setRssi(rssi).setTxPower(-59).build();
	}

	@Test
	public void entreeSortieEtMesuresDuGroupe() {
		// Region r1 has major 7, no minor, and the group name "Accueil".
		final BeaconRegion region = new BeaconRegion("r1", Identifier.parse(UUID), Identifier.fromInt(7), null, "Accueil");
		WDBeaconManager.startDetection(region, new ProcedureRef(procedures, "groupe"));
		assertEquals(service, WDBeaconManager.detectionService);

		// L'entrée est diffusée au service : son récepteur, inscrit pour elle, la reçoit puis se retire.
		final Region notifiee = new Region("r1", Identifier.parse(UUID), Identifier.fromInt(7), null);
		// The notified Region has the same identifiers as region r1. Entering it registers exactly
		// one BeaconDetectionReceiver.
		service.didEnterRegion(notifiee);
		assertEquals(1, recepteurs());
		// Running the main looper delivers the broadcast, and the receiver then unregisters
		// itself.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, recepteurs());

		// Mesures : la distance vient du calculateur de la bibliothèque ; une distance inconnue (négative) est écartée.
		region.setCallback(WDCallback.create(new ProcedureRef(procedures, "mesures"), -1, true));
		Beacon.setDistanceCalculator((txPower, rssi) -> rssi > -70 ? 1.5 : -1);
		final List<Beacon> beacons = new ArrayList<Beacon>();
		beacons.add(beacon(1, -60));
		beacons.add(beacon(2, -90));
		service.didRangeBeaconsInRegion(beacons, notifiee);
		assertEquals(List.of("1@1.5"), procedures.appels);
	}

	private static long recepteurs() {
		// Counts only receivers of the BeaconDetectionReceiver type among those registered with
		// the application.
		return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(r -> r.broadcastReceiver instanceof BeaconDetectionReceiver).count();
	}

	@Test
	public void sansProcedureLEntreeEstSignalee() {
		final BeaconRegion region = new BeaconRegion("r2", Identifier.parse(UUID), null, null, "Sortie");
		// With no procedure set, notifyEnter throws. The call below must complete without
		// throwing.
		assertThrows(MissingCallbackException.class, region::notifyEnter);
		// Le service l'écrit dans le journal sans s'arrêter.
		service.onRegionEvent(region, 0);
	}

	@Test
	public void regionSauveeRetrouveSaProcedureParSonNom() throws Exception {
		// The project is created with Globales as a procedure collection, so "compter" can be
		// found by name.
		AppContext.getInstance().createProject(GWDPWM_Gestion_Contacts.class).ajouterCollectionProcedures(new Globales());
		Globales.appels.clear();
		final BeaconRegion region = new BeaconRegion("r3", Identifier.parse(UUID), Identifier.fromInt(1), Identifier.fromInt(2), "Stock");
		region.setCallback(WDCallback.fromName("compter", -1, null, 0));

		final ByteArrayOutputStream octets = new ByteArrayOutputStream();
		// Round-trips the region through Java serialization, which keeps the callback's name.
		try (ObjectOutputStream sortie = new ObjectOutputStream(octets)) {
			sortie.writeObject(region);
		}
		final BeaconRegion relue;
		try (ObjectInputStream entree = new ObjectInputStream(new ByteArrayInputStream(octets.toByteArray()))) {
			relue = (BeaconRegion) entree.readObject();
		}
		assertEquals("Stock", relue.getGroupName());
		// The region read back keeps its group name and equals the original.
		assertEquals(region, relue);
		// Ses mesures vont à la procédure retrouvée par son nom.
		Beacon.setDistanceCalculator((txPower, rssi) -> 2.0);
		// One detection reaches fWD_compter, which records an occurrence count of "1".
		relue.dispatchDetections(new ArrayList<WDBeaconInfoDetection>(List.of(new WDBeaconInfoDetection(beacon(3, -60)))));
		assertEquals(List.of("1"), Globales.appels);
		assertEquals("compter", relue.resolveCallback().getName());
	}
}
