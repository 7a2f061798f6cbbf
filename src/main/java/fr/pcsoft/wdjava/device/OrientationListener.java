/*
 * Listens to the orientation sensor and passes the X, Y and Z angles to a WDCallback as integers.
 * It does so only when at least one axis enabled in the mask has moved by more than the
 * sensitivity since the last delivered event. The callback, mask, delay and sensitivity are set
 * first. updateRegistration then registers the listener when a callback is set and unregisters it
 * once the callback is cleared, using mRegistered to avoid registering twice. stop unregisters and
 * releases the callback.
 */
package fr.pcsoft.wdjava.device;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.types.WDEntier4;

final class OrientationListener implements SensorEventListener {
	private boolean				mRegistered		= false;
	private WDCallback			mCallback		= null;
	/**
	 * The delay is read only when the listener registers, so setDelay has no effect on a listener
	 * that is already registered.
	 */
	private int					mDelay			= SensorManager.SENSOR_DELAY_GAME;
	// X, Y and Z axes
	private int					mAxisMask		= 7;
	/**
	 * Starting at Float.MAX_VALUE makes the first event on any enabled axis exceed the threshold,
	 * so that event always reaches the callback.
	 */
	private final float[]		mLastValues		= { Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE };
	/**
	 * With 0, any change on an enabled axis triggers the callback; the comparison is on float
	 * differences.
	 */
	private int					mSensibilite	= 0;

	private OrientationListener() {
		super();
	}

	// Accès au constructeur privé pour le paquet : new OrientationListener() (SensorHelper) y mène.
	OrientationListener(Void... pAcces) {
		this();
	}

  @Override
  public void onAccuracyChanged(Sensor pSensor, int pNAccuracy) {}

  public void setCallback(WDCallback pCallback) {
		mCallback = pCallback;
	}

	public void setSensibilite(int pNVal) {
		mSensibilite = pNVal;
	}

	@Override
	public void onSensorChanged(SensorEvent pEvent) {
		if (pEvent.sensor.getType() == Sensor.TYPE_ORIENTATION && mCallback != null) {
			// The array is sized to the callback's parameter count. With fewer than three
			// parameters, the extra axes are dropped; slots past the third stay null.
			int nbArg=mCallback.getParameterCount();
			boolean runIt = false;
			WDEntier4[] objets = new WDEntier4[nbArg];
			
			// X axis
			if ((mAxisMask & 1) == 1) {
				if(nbArg>=1) {
					// The cast truncates toward zero, so 45.9 is passed as 45.
					objets[0]=new WDEntier4((int)pEvent.values[0]);
				}
				// Example: last value 10.0, new 12.5 and sensitivity 2 give 2.5 > 2, so the
				// callback runs.
				if (Math.abs(mLastValues[0] - pEvent.values[0]) > mSensibilite) {
					runIt = true;
				}
			}
			else {
				if(nbArg>=1) {
					// A disabled axis is passed as 0 and never triggers the callback.
					objets[0]=new WDEntier4(0);
				}
			}
			// Y axis
			if ((mAxisMask & 2) == 2) {
				if(nbArg>=2) {
					objets[1]=new WDEntier4((int)pEvent.values[1]);
				}
				if (Math.abs(mLastValues[1] - pEvent.values[1]) > mSensibilite) {
					runIt = true;
				}
			}
			else {
				if(nbArg>=2) {
					objets[1]=new WDEntier4(0);
				}
			}
			// Z axis
			if ((mAxisMask & 4) == 4) {
				if(nbArg>=3) {
					objets[2]=new WDEntier4((int)pEvent.values[2]);
				}
				if (Math.abs(mLastValues[2] - pEvent.values[2]) > mSensibilite) {
					runIt = true;
				}
			}
			else {
				if(nbArg>=3) {
					objets[2]=new WDEntier4(0);
				}
			}
			if (runIt) {
				mCallback.execute(objets);
				// Last values are stored for all three axes, disabled ones included, and only when
				// the callback ran. Slow drift therefore builds up until it crosses the threshold.
				mLastValues[0] = pEvent.values[0];
				mLastValues[1] = pEvent.values[1];
				mLastValues[2] = pEvent.values[2];
			}
		}
	}

	public void updateRegistration(SensorManager pSensorManager) {
		if (mRegistered) {
			if (mCallback == null) {
				pSensorManager.unregisterListener(this, pSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION));
				mRegistered = false;
			}
		}
		else if (mCallback != null) {
			pSensorManager.registerListener(this, pSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), mDelay);
			mRegistered = true;
		}
	}

	public void stop() throws DeviceException {
		// SensorHelper may throw DeviceException. If it returns null, nothing is unregistered and
		// the callback is kept.
		SensorManager sensorService = SensorHelper.requireOrientationSensor();
		
		if(sensorService!=null) {
			sensorService.unregisterListener(this, sensorService.getDefaultSensor(Sensor.TYPE_ORIENTATION));
			mRegistered = false;
			
			if (mCallback != null) {
				mCallback.release();
				mCallback = null;
			}
		}
	}

	public void setAxisMask(int pNAxisMask) {
		mAxisMask = pNAxisMask;
	}

	public void setDelay(int pNDelay) {
		// 2 selects fastest and 3 selects game; any other value, including 0 and 1, selects
		// normal.
		switch (pNDelay) {
			case 2:
				mDelay = SensorManager.SENSOR_DELAY_FASTEST;
				break;

			case 3:
				mDelay = SensorManager.SENSOR_DELAY_GAME;
				break;

			default:
				mDelay = SensorManager.SENSOR_DELAY_NORMAL;
				break;
		}
	}

	public final boolean isRegistered() {
		return mRegistered;
	}
}
