package com.nordatec.dsat.callback;

public interface BaiduLocationCall {
	
	/**
	 * Receives the latitude and the longitude as text.
	 */
	public void onLocationResult(String latitude,String longitude);
}
