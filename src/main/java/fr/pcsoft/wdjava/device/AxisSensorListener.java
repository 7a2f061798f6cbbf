/*
 * Reads one axis of a sensor event for the owning task and hands it back as a whole number. The
 * axis is chosen by the owner's nAxe. After one event the task is marked done, so any later events
 * are ignored.
 */
package fr.pcsoft.wdjava.device;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class AxisSensorListener implements SensorEventListener {

   private final OrientationReadTask owner;

   AxisSensorListener(OrientationReadTask pParent) {this.owner = pParent;}

   @Override
   public void onSensorChanged(SensorEvent pEvent) {
      if(this.owner.isDone()) {
         return;
      }
      int axis = this.owner.nAxe;
      // 1 : axe X, 2 : axe Y, 4 : axe Z
      switch (axis) {
         // The int cast truncates toward zero, so 9.81 becomes 9 and -0.7 becomes 0.
         case 1 -> this.owner.reportValueX(Integer.valueOf((int)pEvent.values[0]));
         case 2 -> this.owner.reportValueY(Integer.valueOf((int)pEvent.values[1]));
         case 4 -> this.owner.reportValueZ(Integer.valueOf((int)pEvent.values[2]));
      }
      // Runs even when nAxe matches no case, so the task still completes, just without a value.
      this.owner.markDone();
   }

   @Override
   public void onAccuracyChanged(Sensor pSensor, int pAccuracy) {

   }
}
