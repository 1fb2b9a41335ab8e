package com.nordatec.dsat.util;

import android.app.Activity;
import android.content.DialogInterface;

    /**
     * Dialog click listener that opens this app's system settings page for the Activity held in
     * its field.
     */
    class PermissionUtil$2 implements DialogInterface.OnClickListener {
        /**
         * Must hold an Activity before any click, since launchAppSettings calls getPackageName on
         * it.
         */
        Activity activity;

        @Override
        // android.content.DialogInterface.OnClickListener
        public void onClick(DialogInterface dialog, int which) {
            PermissionUtil.openAppSettings(this.activity);
        }
    }
