/*
 * Stand-in for Tencent Bugly's crash-report service (com.tencent.bugly; its AAR carries Android
 * native code, and it reports to a remote service). A plain stand-in: nothing is collected or
 * sent; initCrashReport only logs the app id and the strategy's device id and model.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    private static final String TAG = "CrashReport";

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        Log.i(TAG, "crash report stand-in for app " + appId + " (device " + strategy.deviceId + ", model "
                + strategy.deviceModel + ", debug " + isDebug + ")");
    }

    public static class UserStrategy {
        private String deviceId;
        private String deviceModel;

        public UserStrategy(Context context) {
        }

        public UserStrategy setDeviceID(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public UserStrategy setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }
    }
}
