package com.c35.mtd.pushmail.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.c35.mtd.pushmail.EmailApplication;

/**
 * Tells its listener when the phone is shaken (the accelerometer, read by ShakeSensorListener).
 */
public class ShakeHanlder {

	/** Called on a shake. */
	public interface ShakeListener {

		void filterUnreadMessages();
	}

	float x, y, z, last_x, last_y, last_z;

	long lastUpdate;

	Sensor sensor;

	ShakeListener shakeListener;

	private final SensorManager sensorManager;

	private final ShakeSensorListener sensorListener = new ShakeSensorListener(this);

	public ShakeHanlder(ShakeListener listener) {
		this.shakeListener = listener;
		sensorManager = (SensorManager) EmailApplication.getInstance().getSystemService(Context.SENSOR_SERVICE);
	}

	/** Starts listening; nothing happens on a phone without an accelerometer. */
	public void registSensor() {
		if (sensorManager == null) {
			return;
		}
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			lastUpdate = System.currentTimeMillis();
			sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void unregistSensor() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorListener);
		}
		sensor = null;
	}
}
