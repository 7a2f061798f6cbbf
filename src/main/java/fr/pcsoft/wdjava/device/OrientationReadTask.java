/*
 * Task run through SyncTask by SensorHelper.readAxis to read the orientation sensor once. doTask
 * registers an AxisSensorListener and keeps it in the shared SensorHelper.activeListener, so
 * readAxis can unregister it in its finally block. readAxis then takes the task result as the axis
 * value.
 */
package fr.pcsoft.wdjava.device;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import fr.pcsoft.wdjava.core.annotations.AndroidVersion;
import fr.pcsoft.wdjava.core.utils.DeviceModel;
import fr.pcsoft.wdjava.core.utils.PlatformUtils;
import fr.pcsoft.wdjava.core.utils.SyncTask;

class OrientationReadTask extends SyncTask {

	final SensorManager capteurOrientation;
	final int nAxe;

	OrientationReadTask(int _axis,SensorManager _sensorManager) {
		nAxe = _axis;
		capteurOrientation = _sensorManager;
	}

	@Override
	protected void doTask() {
		SensorHelper.activeListener = new AxisSensorListener(this);
		int samplePeriodUs;
		// A Nexus 5 on Marshmallow samples at game rate; every other device samples at the fastest
		// rate.
		if(PlatformUtils.isDevice(DeviceModel.NEXUS_5) && PlatformUtils.isSystemVersion(AndroidVersion.MARSHMALLOW)) {
			samplePeriodUs = SensorManager.SENSOR_DELAY_GAME;
		} else {
			samplePeriodUs = SensorManager.SENSOR_DELAY_FASTEST;
		}
		capteurOrientation.registerListener(SensorHelper.activeListener, capteurOrientation.getDefaultSensor(Sensor.TYPE_ORIENTATION), samplePeriodUs);
	}

}
