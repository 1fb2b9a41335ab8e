/*
 * Lazily creates one shared wrapper around the system sensor service and its default orientation
 * sensor, then registers or unregisters event listeners on that sensor at normal delay.
 */
package com.nordatec.dsat.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class MySensorManager {

  private static MySensorManager instance;
  private SensorManager sensorManager;

  private Sensor defaultSensor;

  /**
   * With a null context, or with no sensor service, sensorManager stays null and both register and
   * unregister do nothing.
   */
  private MySensorManager(Context context) {
    if (context == null) {
      return;
    }
    sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    if (sensorManager != null) {
      defaultSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }
  }

  /**
   * Only the first call's context is used; every later call returns that same instance whatever
   * context it passes.
   */
  public static MySensorManager getInstance(Context context) {
    if (instance == null) {
      synchronized (MySensorManager.class) {
        if (instance == null) {
          instance = new MySensorManager(context);
        }
      }
    }
    return instance;
  }

  public void registerListener(SensorEventListener listener) {
    if (sensorManager != null) {
      sensorManager.registerListener(listener, defaultSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }
  }

  public void unregisterListener(SensorEventListener listener) {
    if (sensorManager != null) {
      // Removes the listener from every sensor it was registered for, not just the orientation
      // sensor.
      sensorManager.unregisterListener(listener);
    }
  }
}
