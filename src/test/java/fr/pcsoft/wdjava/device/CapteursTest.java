/*
 * Feeds synthetic sensor events through Robolectric's shadow SensorManager into accelerometer,
 * orientation and shake listeners. Each listener reports through a WDCallback that calls a
 * Procedures method, which logs its arguments. Setup registers one accelerometer and one
 * orientation sensor, so getDefaultSensor and the listeners' registration can find them. The tests
 * cover thresholds on tracked axes, restarting after stop, the start and end of a shake with its
 * duration, orientation sensitivity, stopping detection through SensorHelper, and reading a single
 * axis.
 */
package fr.pcsoft.wdjava.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import fr.pcsoft.wdjava.core.ProcedureRef;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

/**
 * Accéléromètre au-delà d'un seuil, secousse (début et fin), orientation (arrêtée par une
 * procédure vide) et lecture d'un axe.
 * SensorHelper demande le capteur par un nom caché : les écouteurs sont branchés ici au SensorManager.
 */
@RunWith(RobolectricTestRunner.class)
public class CapteursTest {

	/** Procédures appelées par les capteurs : chaque appel note ses paramètres. */
	public static class Procedures {
		/**
		 * One entry per callback, in call order, shared by all listeners of a test.
		 */
		final List<String> appels = new ArrayList<String>();

		public void fWD_mesure(WDObjet x, WDObjet y, WDObjet z) {
			appels.add(x.getString() + ";" + y.getString() + ";" + z.getString());
		}

		public void fWD_secousse() {
			appels.add("début");
		}

		public void fWD_finSecousse(WDObjet duree) {
			appels.add("fin " + duree.getString());
		}
	}

	private final Procedures procedures = new Procedures();
	private SensorManager capteurs;

	@Before
	public void capteurs() {
		AppContext.init(RuntimeEnvironment.getApplication());
		capteurs = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(capteurs).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		shadowOf(capteurs).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
	}

	private WDCallback procedure(String nom) {
		// Wraps the named procedure of the Procedures instance for use as a listener callback.
		return WDCallback.create(new ProcedureRef(procedures, nom), -1, true);
	}

	private SensorEvent mesure(int type, long millis, float... valeurs) {
		// The timestamp is given in milliseconds and multiplied into nanoseconds, the unit of
		// SensorEvent timestamps; 50 ms becomes 50,000,000.
		return SensorEventBuilder.newBuilder().setSensor(capteurs.getDefaultSensor(type)).setTimestamp(millis * 1000000L)
				.setValues(valeurs).build();
	}

	@Test
	public void accelerometreAuDelaDuSeuil() {
		final AccelerometerListener ecouteur = new AccelerometerListener();
		// With mask 3 the last reported value stays 0: values 1, 2, 3 are reported as "3;2;0".
		ecouteur.setAxisMask(3);
		ecouteur.setThreshold(0.5);
		ecouteur.setCallback(procedure("mesure"));
		ecouteur.updateRegistration(capteurs);
		shadowOf(capteurs).sendSensorEventToListeners(mesure(Sensor.TYPE_ACCELEROMETER, 1, 1, 2, 3));
		// Sous le seuil sur les axes suivis (le troisième ne l'est pas) : pas d'appel.
		shadowOf(capteurs).sendSensorEventToListeners(mesure(Sensor.TYPE_ACCELEROMETER, 2, 9, 2.2f, 3.4f));
		// Going from 2 to 3 exceeds 0.5, so this event is reported as "3;3;0".
		shadowOf(capteurs).sendSensorEventToListeners(mesure(Sensor.TYPE_ACCELEROMETER, 3, 9, 3, 3));
		assertEquals(List.of("3;2;0", "3;3;0"), procedures.appels);

		// A null callback followed by updateRegistration unregisters the listener, so the next
		// event adds nothing.
		ecouteur.setCallback(null);
		ecouteur.updateRegistration(capteurs);
		shadowOf(capteurs).sendSensorEventToListeners(mesure(Sensor.TYPE_ACCELEROMETER, 4, 0, 0, 0));
		assertEquals(2, procedures.appels.size());
	}

	@Test
	public void capteurRelanceApresArret() throws Exception {
		final ShadowContextImpl application = Shadow.extract(((ContextWrapper) AppContext.getInstance().getContext()).getBaseContext());
		application.setSystemService("", capteurs);
		try {
			final AccelerometerListener ecouteur = new AccelerometerListener();
			ecouteur.setCallback(procedure("mesure"));
			ecouteur.updateRegistration(capteurs);
			// After stop, setting a callback and updating again registers the listener anew. A
			// single event gives exactly one call, so no earlier registration remains.
			ecouteur.stop();
			ecouteur.setCallback(procedure("mesure"));
			ecouteur.updateRegistration(capteurs);
			shadowOf(capteurs).sendSensorEventToListeners(mesure(Sensor.TYPE_ACCELEROMETER, 1, 1, 2, 3));
			assertEquals(List.of("3;2;1"), procedures.appels);
			final OrientationListener orientation = new OrientationListener();
			orientation.setCallback(procedure("mesure"));
			orientation.updateRegistration(capteurs);
			orientation.stop();
			orientation.setCallback(procedure("mesure"));
			orientation.updateRegistration(capteurs);
			shadowOf(capteurs).sendSensorEventToListeners(mesure(Sensor.TYPE_ORIENTATION, 2, 90, 10, 0));
			assertEquals(List.of("3;2;1", "90;10;0"), procedures.appels);
		}
		finally {
			// Clears the service registration made above so other tests do not see it.
			application.setSystemService("", null);
		}
	}

	@Test
	public void secousseDebutPuisFinAvecSaDuree() {
		final ShakeDetector detecteur = new ShakeDetector();
		// The threshold, minimum shake time and quiet time before the end are 500, 100 and 200.
		detecteur.setThreshold(500);
		detecteur.setShakeDelay(100);
		detecteur.setEndDelay(200);
		detecteur.setShakeCallback(procedure("secousse"));
		detecteur.setEndCallback(procedure("finSecousse"));
		detecteur.updateRegistration(capteurs);
		long t = 1000;
		// Time starts at 1000 and advances 50 ms per event. Six readings alternating between 20
		// and -20 fall at 1050 to 1300, and five steady -20 readings follow at 1350 to 1600.
		for (int i = 0; i < 6; i++) {
			t += 50;
			shadowOf(capteurs).sendSensorEventToListeners(mesure(Sensor.TYPE_ACCELEROMETER, t, i % 2 == 0 ? 20 : -20, 0, 0));
		}
		assertEquals(List.of("début"), procedures.appels);
		for (int i = 0; i < 5; i++) {
			t += 50;
			shadowOf(capteurs).sendSensorEventToListeners(mesure(Sensor.TYPE_ACCELEROMETER, t, -20, 0, 0));
		}
		// The end is reported once, with a duration of 350, after the steady readings have lasted
		// past the quiet time.
		assertEquals(List.of("début", "fin 350"), procedures.appels);
	}

	@Test
	public void orientationAuDelaDeLaSensibilite() {
		final OrientationListener ecouteur = new OrientationListener();
		// Mask 7 tracks all three values, reported in their input order.
		ecouteur.setAxisMask(7);
		ecouteur.setSensibilite(5);
		ecouteur.setCallback(procedure("mesure"));
		ecouteur.updateRegistration(capteurs);
		shadowOf(capteurs).sendSensorEventToListeners(mesure(Sensor.TYPE_ORIENTATION, 1, 90, 10, 0));
		// Changes of 3, 2 and 4 all stay under the sensitivity of 5, so no call is made.
		shadowOf(capteurs).sendSensorEventToListeners(mesure(Sensor.TYPE_ORIENTATION, 2, 93, 12, 4));
		// The last value rises from 4 to 30, past 5, so this event is reported.
		shadowOf(capteurs).sendSensorEventToListeners(mesure(Sensor.TYPE_ORIENTATION, 3, 93, 12, 30));
		assertEquals(List.of("90;10;0", "93;12;30"), procedures.appels);
	}

	@Test
	public void uneProcedureVideArreteLaDetection() throws Exception {
		// Le service des capteurs est demandé par un nom caché (vide ici) : le contexte le donne sous ce nom.
		final ShadowContextImpl application = Shadow.extract(((ContextWrapper) AppContext.getInstance().getContext()).getBaseContext());
		application.setSystemService("", capteurs);
		try {
			SensorHelper.startMotion(new ProcedureRef(procedures, "mesure"), 7, 3, 5);
			shadowOf(capteurs).sendSensorEventToListeners(mesure(Sensor.TYPE_ORIENTATION, 1, 90, 10, 0));
			// Starting again with a procedure of empty name stops detection, so the next event is
			// not logged.
			SensorHelper.startMotion(new ProcedureRef(procedures, ""), 7, 3, 5);
			shadowOf(capteurs).sendSensorEventToListeners(mesure(Sensor.TYPE_ORIENTATION, 2, 10, 10, 0));
			assertEquals(List.of("90;10;0"), procedures.appels);
		}
		finally {
			application.setSystemService("", null);
		}
	}

	@Test
	public void lectureDUnAxeAttendLaMesure() {
		// Axis 2 yields the second value: for 42, 17, 5 the result is 17.
		final OrientationReadTask lecture = new OrientationReadTask(2, capteurs);
		// The event is posted to the main looper instead of being sent now, so it arrives only
		// while execute is waiting for a reading.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				shadowOf(capteurs).sendSensorEventToListeners(mesure(Sensor.TYPE_ORIENTATION, 1, 42, 17, 5));
			}
		});
		assertEquals(Integer.valueOf(17), lecture.execute());
		assertEquals(true, lecture.isDone());
	}
}
