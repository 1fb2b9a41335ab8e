/*
 * Holds only the device's external storage path, read once when the class initializes.
 */
package com.nordatec.dsat.util;

import android.os.Environment;

public class FileDownloadManager {
	//sd路径
	private final static String externalStorageDir = Environment.getExternalStorageDirectory().toString();

}
