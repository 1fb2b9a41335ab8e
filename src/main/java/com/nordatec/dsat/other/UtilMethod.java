/*
 * One static check that asks ActivityManager for the running processes and looks for this app's
 * process at foreground importance; a missing service or a missing process list yields false.
 */
package com.nordatec.dsat.other;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class UtilMethod {

    /**
     * Whether one of this app's processes is running in the foreground.
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Matches the process name exactly against the package name, so only the default
            // process counts and processes named with a suffix do not.
            if (process.processName.equals(packageName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
