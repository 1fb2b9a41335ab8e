package com.nordatec.dsat.callback;

public interface BaiduLocationCall {
	
	/**
	 * Receives the location result as JSON plus a separate error string.
	 */
	public void onLocationResult(String json,String error);
}
