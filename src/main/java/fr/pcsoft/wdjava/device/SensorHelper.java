package fr.pcsoft.wdjava.device;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import fr.pcsoft.wdjava.core.ProcedureRef;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;

public class SensorHelper {

	private static final String texts[] = {decode(prepare("")), decode(prepare("")),
			decode(prepare("")),
			decode(prepare(""))};

	/**
	 * Instance de l'écouteur sur la position du téléphone
	 */
	static SensorEventListener activeListener = null;
	/**
	 * Instance de l'écouteur sur le déplacement du téléphone
	 */
	private static ShakeDetector shakeDetector = null;
	/**
	 * Instance de l'écouteur sur l'accéléromètre
	 */
	private static AccelerometerListener accelerometerListener = null;
	/**
	 * Instance de l'écouteur sur l'orientation du téléphone
	 */
	private static OrientationListener orientationListener = null;

	static {
		AppContext.getInstance().addListener(new ConstructorMarker());
	}

	/**
	 * Procédure de lancement de l'accéléromètre du téléphone
	 *
	 * @param callback
	 *            ProcedureRef Procédure à appeler à chaque déclenchement
	 * @param mode
	 *            int Mode de fonctionnement : x, y et / ou z
	 * @param sensorDelay
	 *            int Délai entre chaque prise de mesure
	 * @param threshold
	 *            double Si l'écart (en valeur absolue) entre la dernière
	 *            position et la position actuelle du téléphone ne dépasse pas
	 *            ce seuil, alors la procédure n'est pas appelée.
	 * @throws DeviceException
	 */
	public final static void startAccelerometer(ProcedureRef callback, int mode, int sensorDelay, double threshold) throws DeviceException {
		// On récupère le capteur de l'accéléromètre
		SensorManager senMgr = requireAccelerometer();

		WDCallback c = null;
		// Si une procédure callback a été spécifiée
		if(!callback.toString().equals("")) {
			// Si l'écouteur n'a pas encore été créé
			if(accelerometerListener==null) {
				// On crée l'écouteur pour le déclenchement de la procédure
				// EVENEMENT associée
				accelerometerListener = new AccelerometerListener();
			}
			// On indique quels sont les valeurs des accéléromètres à prendre en
			// compte dans le test d'écart
			accelerometerListener.setAxisMask(mode);
			accelerometerListener.setDelay(sensorDelay);
			accelerometerListener.setThreshold(threshold);

			// On mémorise l'objet contenant les infos sur la procédure
			// callback
			c = WDCallback.create(callback, -1, true);
		}

		// Si l'écouteur existe
		if(accelerometerListener!=null) {
			// On enregistre le callback associé
			accelerometerListener.setCallback(c);
			accelerometerListener.updateRegistration(senMgr);

			// On vérifie que l'enregistrement s'est bien déroulé
			if(!accelerometerListener.isRegistered()) {
				accelerometerListener = null;
			}
		}

	}

	/**
	 * Procédure de lancement de la détection de mouvement du téléphone
	 *
	 * @param callback
	 *            ProcedureRef Procédure à appeler à chaque déclenchement
	 * @param shakeThreshold
	 *            int Seuil devant être atteint pour déclencher la procédure
	 *            EVENEMENT associée.
	 * @param shakeDelay
	 *            int Délai minimum entre chaque mouvement.
	 * @param endDelay
	 *            int Délai maximum entre chaque mouvement.
	 * @param isShakeCallback
	 *            boolean true pour indiquer que la procedure doit etre
	 *            executee lors d'un shake du telephone false sinon
	 * @throws DeviceException
	 */
	public final static void startOrientation(ProcedureRef callback, int shakeThreshold, int shakeDelay, int endDelay, boolean isShakeCallback) throws DeviceException {
		// On récupère le capteur de l'accéléromètre
		SensorManager senMgr = requireAccelerometer();

		WDCallback c = null;
		// Si une procédure callback a été spécifiée
		if(!callback.toString().equals("")) {
			// Si l'écouteur n'a pas encore été créé
			if(shakeDetector==null) {
				// On crée l'écouteur pour le déclenchement de la procédure
				// EVENEMENT associée
				shakeDetector = new ShakeDetector();
			}

			// On indique le seuil de déclenchement
			shakeDetector.setShakeDelay(shakeDelay);
			shakeDetector.setEndDelay(endDelay);
			shakeDetector.setThreshold(shakeThreshold);

			// On mémorise l'objet contenant les infos sur la procédure
			// callback
			c = WDCallback.create(callback, -1, true);
		}

		// Si l'écouteur existe
		if(shakeDetector!=null) {
			if(isShakeCallback) {
				shakeDetector.setShakeCallback(c);
			} else {
				shakeDetector.setEndCallback(c);
			}
			shakeDetector.updateRegistration(senMgr);

			// On vérifie que l'enregistrement s'est bien déroulé
			if(!shakeDetector.isRegistered()) {
				shakeDetector = null;
			}
		}
	}

	/**
	 * Procédure de lancement du capteur d'orientation permettant de détecter
	 * le déplacement du téléphone en X, Y ou Z.
	 *
	 * @param callback
	 *            ProcedureRef Procédure à exécuter lorsque le capteur du
	 *            téléphone détecte un déplacement.
	 * @param mode
	 *            int Liste des directions à prendre en compte : X, Y, Z
	 * @param sensorDelay
	 *            int Délai entre chaque prise de mesure
	 * @param threshold
	 *            int Seuil devant être atteint pour déclencher la procédure
	 *            EVENEMENT associée.
	 * @throws DeviceException
	 */
	public final static void startMotion(ProcedureRef callback, int mode, int sensorDelay, int threshold) throws DeviceException {
		// On récupère le capteur de position
		SensorManager senMgr = requireOrientationSensor();

		WDCallback c = null;
		// Si une procédure callback a été spécifiée
		if(!callback.toString().equals("")) {
			// Si l'écouteur n'a pas encore été créé
			if(orientationListener==null) {
				// On crée l'écouteur pour le déclenchement de la procédure
				// EVENEMENT associée
				orientationListener = new OrientationListener();
			}
			// On indique quelles valeurs sont à prendre en compte dans le test
			// d'écart
			orientationListener.setAxisMask(mode);
			orientationListener.setDelay(sensorDelay);
			orientationListener.setSensibilite(threshold);

			// On mémorise l'objet contenant les infos sur la procédure
			// callback
			c = WDCallback.create(callback, -1, true);
		}

		// Si l'écouteur existe
		if(orientationListener!=null) {
			// On enregistre le callback associé
			orientationListener.setCallback(c);
			orientationListener.updateRegistration(senMgr);

			// On vérifie que l'enregistrement s'est bien déroulé
			if(!orientationListener.isRegistered()) {
				orientationListener = null;
			}
		}

	}

	/**
	 * Fonction renvoyant la position du téléphone
	 *
	 * @param nAxe
	 *            int Axe attendu du téléphone
	 * @return int le résultat de la lecture, 0 si aucun résultat
	 * @throws DeviceException
	 */
	public final static int readAxis(int nAxe) throws DeviceException {
		SensorManager capteurOrientation = requireOrientationSensor();

		OrientationReadTask task = new OrientationReadTask(nAxe, capteurOrientation);
		try {
			task.execute();
		} catch(Exception e) {
			throw new DeviceException(LocalizedResources.getFormattedText(texts[0], new String[0]), e.getMessage());
		} finally {
			if(activeListener!=null) {
				capteurOrientation.unregisterListener(activeListener, capteurOrientation.getDefaultSensor(Sensor.TYPE_ORIENTATION));
				activeListener = null;
			}
		}
		// On tente de récupérer le résultat
		int value = 0;
		Object _result = task.getResult();
		if(_result!=null) {
			value = ((Integer) _result).intValue();
		}
		return value;
	}

	/**
	 * Procédure d'arrêt de la surveillance de tous les capteurs
	 *
	 * @throws DeviceException
	 */
	public final static void stopAll() throws DeviceException {
		if(shakeDetector!=null) {
			shakeDetector.release();
			shakeDetector = null;
		}
		if(accelerometerListener!=null) {
			accelerometerListener.stop();
			accelerometerListener = null;
		}
		if(orientationListener!=null) {
			orientationListener.stop();
			orientationListener = null;
		}
	}

	/**
	 * Fonction qui vérifie que les capteurs sont présents et qui renvoie le
	 * capteur
	 *
	 * @throws DeviceException
	 */
	static SensorManager requireOrientationSensor() throws DeviceException {
		// On récupère le capteur de position
		SensorManager senMgr = (SensorManager) AppContext.getInstance().getSystemService(texts[1]);
		if(senMgr.getDefaultSensor(Sensor.TYPE_ORIENTATION)==null) {
			throw new DeviceException(LocalizedResources.getFormattedText(texts[3], new String[0]));
		}
		return senMgr;
	}

	/**
	 * Procédure de libération du capteur
	 *
	 * @throws DeviceException
	 */
	final static void release() throws DeviceException {
		stopAll();
	}

	/**
	 * Fonction qui vérifie que les capteurs sont présents et qui renvoie le
	 * capteur
	 *
	 * @throws DeviceException
	 */
	static SensorManager requireAccelerometer() throws DeviceException {
		SensorManager senMgr = (SensorManager) AppContext.getInstance().getSystemService(texts[1]);
		if(senMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)==null) {
			throw new DeviceException(LocalizedResources.getFormattedText(texts[2], new String[0]));
		}
		return senMgr;
	}

	private static String decode(char[] _inputChar) {
		int l = _inputChar.length;
		for(int index = 0;index<l;index++) {
			int key = 0;
			char c = _inputChar[index];
			switch(index % 5) {
				case 0:
					key = 15;
					break;
				case 1:
					key = 107;
					break;
				case 2:
					key = 12;
					break;
				case 3:
					key = 13;
					break;
				case 4:
					key = 83;
					break;
			}
			_inputChar[index] = (char) (c ^ key);
		}
		return new String(_inputChar).intern();
	}

	private static char[] prepare(String _inputString) {
		char[] _inputChar = _inputString.toCharArray();
		if(_inputChar.length==1) {
			_inputChar[0] = (char) (_inputChar[0] ^ 83);
		}
		return _inputChar;
	}

}
