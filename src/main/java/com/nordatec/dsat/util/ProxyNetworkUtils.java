/*
 * Reports a proxy as enabled when the JVM system properties give a non-empty http.proxyHost and a
 * port.
 */
package com.nordatec.dsat.util;

import android.content.Context;
import android.text.TextUtils;

public class ProxyNetworkUtils {
	
	public static boolean isProxyEnabled(Context ctx){
		
		String proxyHost = System.getProperty("http.proxyHost");
		String proxyPort = System.getProperty("http.proxyPort");

		// A missing port becomes -1. A non-numeric port throws NumberFormatException.
		int portNumber = Integer.parseInt(proxyPort == null ? "-1" : proxyPort);
		
		if(!TextUtils.isEmpty(proxyHost) && portNumber != -1){
			return true;
		}else {
			return false;
		}

	}
	
}
