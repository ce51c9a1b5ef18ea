/*
 * Sensor listener that detects a shake from three-axis readings and keeps all its state in the
 * ShakeHanlder it was given. Readings are sampled at most once every 500 ms, and only while the
 * handler has a sensor. The change in the sum of the three axes since the last sample is divided
 * by the elapsed time and scaled. When the result is above 2000, the handler's shakeListener
 * filters unread messages.
 */
package com.c35.mtd.pushmail.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.c35.mtd.pushmail.Debug;

final class ShakeSensorListener implements SensorEventListener {

	final ShakeHanlder handler;

	ShakeSensorListener(final ShakeHanlder handler) {
		this.handler = handler;
	}

	@Override
	public final void onAccuracyChanged(final Sensor sensor, final int accuracy) {
		// not in use
	}

	@Override
	public final void onSensorChanged(final SensorEvent event) {
		handler.x = event.values[SensorManager.DATA_X];
		handler.y = event.values[SensorManager.DATA_Y];
		handler.z = event.values[SensorManager.DATA_Z];
		final int shake_interval = 500;
		if (handler.sensor != null) {
			final long currentTime = System.currentTimeMillis();
			if ((currentTime - handler.lastUpdate) > shake_interval) {
				final long diffTime = currentTime - handler.lastUpdate;
				handler.lastUpdate = currentTime;
				handler.x = event.values[SensorManager.DATA_X];
				handler.y = event.values[SensorManager.DATA_Y];
				handler.z = event.values[SensorManager.DATA_Z];
				// Example: if the sum rises from 9.8 to 22.3 over 600 ms, the speed is 12.5 / 600
				// × 80000 ≈ 1667. That is below 2000, so no shake is reported.
				float speed = Math.abs(handler.x + handler.y + handler.z - handler.last_x - handler.last_y - handler.last_z)
				/ diffTime * 80000;
				if (speed > 2000 && handler.shakeListener != null) {
					handler.shakeListener.filterUnreadMessages();
					Debug.d("ShakeHanlder", "You shake the phone!");
				}
				handler.last_x = handler.x;
				handler.last_y = handler.y;
				handler.last_z = handler.z;
			}
		}
	}
}
