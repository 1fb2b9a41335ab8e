/*
 * Single-method callback: implementers receive one integer through onLocationNotify.
 */
package com.nordatec.dsat.callback;

public interface NotifyLocationCallball {

	public void onLocationNotify(int notifyNumber);
}
