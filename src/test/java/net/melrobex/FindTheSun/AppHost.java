/*
 * Brings up App under Robolectric as a device would. It grants camera and location permissions,
 * registers fake sensors of the requested types, and drives the activity through create, start,
 * resume, visible and window focus. It then idles so the camera task's posted work runs. With no
 * types given no sensor is added, which is how the missing-sensors path is reached.
 */
package net.melrobex.FindTheSun;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

/** Starts App as its host does: permissions, sensors, then create, start, resume and focus. */
final class AppHost {
	/**
	 * Adds one fake sensor per listed type to the application-wide SensorManager.
	 */
	static void addSensors(int... types) {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		for (int type : types)
			shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
	}

	static ActivityController<App> start(int... sensorTypes) {
		Application application = RuntimeEnvironment.getApplication();
		shadowOf(application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		addSensors(sensorTypes);
		ActivityController<App> controller = Robolectric.buildActivity(App.class).create().start().resume().visible();
		// Window focus is delivered only after visible(), the order a device uses.
		controller.windowFocusChanged(true);
		idle();
		return controller;
	}

	/** Waits for the camera opening task and runs what it posted. */
	static void idle() {
		// Fifty rounds of running the main looper and sleeping 20 ms give background work about
		// one second to post back; slower work is not seen.
		for (int i = 0; i < 50; ++i) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new Error(e);
			}
		}
	}

	/**
	 * Accelerometer plus magnetometer, without gyroscope or rotation vector: enough to avoid the
	 * missing-sensors dialog and to take the fallback orientation path.
	 */
	static final int[] ALL_SENSORS = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD};
}
