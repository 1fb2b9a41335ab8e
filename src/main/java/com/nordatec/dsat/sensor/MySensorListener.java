/*
 * Forwards the first value of each non-null, non-empty sensor event to onValueChanged, but only
 * when it differs by more than 2 from the last value forwarded.
 */
package com.nordatec.dsat.sensor;

import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import org.apache.commons.lang.ArrayUtils;

public abstract class MySensorListener implements SensorEventListener {

  private float lastValue;

  @Override
  public void onSensorChanged(SensorEvent event) {
    if (event != null && !ArrayUtils.isEmpty(event.values)) {
      float value = event.values[0];
      // lastValue starts at 0, so early readings between -2 and 2 are dropped; after forwarding
      // 10, a reading of 11.5 is skipped and 12.5 is forwarded.
      if (Math.abs(lastValue - value) > 2) {
        lastValue = value;
        onValueChanged(value);
      }
    }
  }

  abstract void onValueChanged(float value);
}
