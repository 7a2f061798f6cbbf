package fr.pcsoft.wdjava.device;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.types.WDReel;

class AccelerometerListener implements SensorEventListener {
	private boolean registered = false;
	private WDCallback callback = null;
	private int sensorDelay = SensorManager.SENSOR_DELAY_GAME;
	private int axisMask = 7;
	private float lastAccel[] = {-1,-1,-1};
	private double threshold = 0;

	public void setDelay(int _sensorDelay) {
		switch(_sensorDelay) {
			case 2:
				sensorDelay = SensorManager.SENSOR_DELAY_FASTEST;
				break;
			case 3:
				sensorDelay = SensorManager.SENSOR_DELAY_GAME;
				break;
			default:
				sensorDelay = SensorManager.SENSOR_DELAY_NORMAL;
				break;
		}
	}

	public void stop() throws DeviceException {
		SensorManager senMgr = SensorHelper.requireAccelerometer();
		if(senMgr!=null) {
			senMgr.unregisterListener(this, senMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
			registered = false;
			if(callback!=null) {
				callback.release();
				callback = null;
			}
		}
	}

	public void updateRegistration(SensorManager _sensorMgr) {
		if(registered) {
			// Si on stop le capteur
			if(callback==null) {
				_sensorMgr.unregisterListener(this, _sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
				registered = false;
			} else {
				// on remet à jour la valeur pour éviter que la nouvelle procédure
				// ne soit immédiatement déclenchée si les valeurs des accéléromètres n'ont pas encore changé.
				lastAccel = new float[]{-1,-1,-1};
			}
		} else {
			// Si on vient de mettre en place le callback
			if(callback!=null) {
				_sensorMgr.registerListener(this, _sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), sensorDelay);
				registered = true;
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		switch(event.sensor.getType()) {
			case Sensor.TYPE_ACCELEROMETER: {
				// On exécute la procédure de callback associée
				if(callback!=null) {
					// On construit les paramètres
					boolean bNotify = false;
					WDReel[] params = new WDReel[callback.getParameterCount()];
					if((axisMask & 1)==1) {
						if(params.length>=1) {
							params[0] = new WDReel(event.values[2]);	// data 1
                        }
						// si 1ere val changée
						if(Math.abs(lastAccel[2] - event.values[2]) > threshold) {
							bNotify = true;
						}
					} else {
						if(params.length>=1) {
							params[0] = new WDReel(0.0);	// data 1
                        }
					}
					if((axisMask & 2)==2) {
						if(params.length>=2) {
							params[1] = new WDReel(event.values[1]);	// data 2
                        }
						// si 2eme val changée
						if(Math.abs(lastAccel[1] - event.values[1]) > threshold) {
							bNotify = true;
						}
					} else {
						if(params.length>=2) {
							params[1] = new WDReel(0.0);	// data 2
                        }
					}
					if((axisMask & 4)==4) {
						if(params.length>=3) {
							params[2] = new WDReel(event.values[0]);	// data 3
                        }
						// si 3eme val changée
						if(Math.abs(lastAccel[0] - event.values[0]) > threshold) {
							bNotify = true;
						}
					} else {
						if(params.length>=3) {
							params[2] = new WDReel(0.0);	// data 3
                        }
					}

					// Si il y a effectivement eu un mouvement
					if(bNotify) {
						callback.execute(params);
						lastAccel[0] = event.values[0];
						lastAccel[1] = event.values[1];
						lastAccel[2] = event.values[2];
					}
				}
				break;
			}
		}
	}

	public void setCallback(WDCallback callback) {
		this.callback = callback;
	}

	public final boolean isRegistered() {
		return registered;
	}

	public void setAxisMask(int axisMask) {
		this.axisMask = axisMask;
	}

	public void setThreshold(double threshold) {
		this.threshold = threshold;
	}

}
