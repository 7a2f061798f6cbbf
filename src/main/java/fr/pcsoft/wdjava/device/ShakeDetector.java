/*
 * Detects shakes from accelerometer events and reports a shake start and a shake end through two
 * optional callbacks. Each event's axis sum is compared with the previous sum and divided by the
 * elapsed milliseconds to give a score. A score above threshold held for shakeDelay ms fires the
 * shake callback. A score at or below threshold for endDelay ms while shaking fires the end
 * callback with the shake duration. updateRegistration must follow callback changes: it registers
 * when a callback exists, unregisters when none does, and otherwise resets tracking.
 */
package fr.pcsoft.wdjava.device;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;

final class ShakeDetector implements SensorEventListener {
   @Override
   public void onAccuracyChanged(Sensor sensor, int accuracy) {

   }

   @Override
   public void onSensorChanged(SensorEvent event) {
      if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
         // Event timestamps are in nanoseconds; dividing by 1,000,000 gives milliseconds, the unit
         // of the delays.
         long timestamp = event.timestamp / 1000000L;
         long timeDiff = timestamp - this.lastTime;

         // Score = |axis sum − previous sum| / elapsed ms × 10000. For example, a change of 2.5
         // over 50 ms gives 500, which does not exceed the default threshold of 500.
         final float fAcceleration = ((Math.abs(event.values[0] + event.values[1] + event.values[2] - this.lastValues[0] - this.lastValues[1] - this.lastValues[2]) / (float) timeDiff) * 10000);
         if(fAcceleration > this.threshold) {
            // On indique qu'on est en train de secouer le devie
            if (this.startTimes[0] == 0) {
               this.startTimes[0] = timestamp;
            }
            // On appelle le callback une fois le délai de secousse écoulé
            if (!this.shaking) {
               if (timestamp - this.startTimes[0] >= this.shakeDelay) {
                  // From here startTimes[0] marks the shake start, which is later used to compute
                  // the duration passed at the end.
                  this.startTimes[0] = timestamp;
                  if (null != this.shakeCallback) {
                     this.shakeCallback.execute();
                  }
                  this.shaking = true;
               }
            }
            // Any event above threshold cancels a pending end.
            this.startTimes[1] = 0;
         } else if(this.shaking) {
            // Si on vient d'arrêter de secouer le device
            if (this.startTimes[1] == 0) {
               this.startTimes[1] = timestamp;
            }
            if (timestamp - this.startTimes[1] >= this.endDelay) {
               if (null != this.endCallback) {
                  // The duration is passed only when the callback declares at least one parameter.
                  // A shake starting at 1000 ms and ending at 1800 ms gives 800.
                  final WDObjet[] param = new WDObjet[this.endCallback.getParameterCount()];
                  if (param.length >= 1) {
                     param[0] = new WDEntier4(timestamp - this.startTimes[0]);
                  }
                  this.endCallback.execute(param);
               }
               this.shaking = false;
               this.startTimes[0] = 0;
               this.startTimes[1] = 0;
            }
         } else {
            // A calm event before the shake delay has elapsed restarts the shake timing.
            this.startTimes[0] = 0;
         }

         this.lastValues[0] = event.values[0];
         this.lastValues[1] = event.values[1];
         this.lastValues[2] = event.values[2];
         this.lastTime = timestamp;
      }
   }

   private boolean registered = false;
   private WDCallback shakeCallback = null;
   private WDCallback endCallback = null;
   /**
    * Compared against the score and kept within 0 to 2000 by setThreshold.
    */
   private int threshold = 500;

   /**
    * startTimes[0] is the shake start and startTimes[1] the moment the score first dropped back,
    * both in ms, with 0 meaning unset.
    */
   private final long[] startTimes = {0,0};
   private int shakeDelay = 100;
   private int endDelay = 100;

   private boolean shaking = false;
   
   private float[] lastValues = {-1, -1, -1};
   private long lastTime = 0;
   
   /**
    * Unregisters the listener and releases both callbacks, but only when SensorHelper returns a
    * manager.
    */
   public final void release() throws DeviceException {
      final SensorManager sm = SensorHelper.requireAccelerometer();
      if (null != sm) {
         sm.unregisterListener(this, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
         if (null != this.shakeCallback) {
            this.shakeCallback.release();
            this.shakeCallback = null;
         }
         if (null != this.endCallback) {
            this.endCallback.release();
            this.endCallback = null;
         }
      }  
   }
   
   /**
    * When called while registered with a callback still set, it clears shaking and the last values
    * but leaves startTimes as they are.
    */
   public final void updateRegistration(SensorManager pSensorManager) {
      if (this.registered) {
         if (null == this.shakeCallback && null == this.endCallback) {
            pSensorManager.unregisterListener(this, pSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
            this.registered = false;
         } else {
            this.reset();
         }
      } else if (null != this.shakeCallback || null != this.endCallback) {
         pSensorManager.registerListener(this, pSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
         this.registered = true;
      }
   }
   
   private void reset() {
      this.shaking = false;
      this.lastTime = 0;
      this.lastValues = new float[]{-1, -1, -1};
   }
   
   /**
    * Clamped to 0 to 2000, so 2500 becomes 2000 and -5 becomes 0.
    */
   public final void setThreshold(int threshold) {
      // On met à jour la valeur du seuil de déclenchement
      this.threshold = Math.max(0, Math.min(2000, threshold));
   }
   
   public final void setEndCallback(WDCallback callback) {
      this.endCallback = callback;
   }
   
   public final boolean isRegistered() {
      return this.registered;
   }
   
   /**
    * Delays are in milliseconds and are stored without any bounds check.
    */
   public final void setShakeDelay(int delay){
      this.shakeDelay = delay;
   }
   
   public final void setEndDelay(int delay){
      this.endDelay = delay;
   }
   
   public final void setShakeCallback(WDCallback callback) {
      this.shakeCallback = callback;
   }
}
