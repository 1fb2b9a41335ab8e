/*
 * Dialog click listener whose onClick does nothing, for a button that needs no action.
 */
package com.nordatec.dsat.util;

import android.content.DialogInterface;

    class PermissionUtil$1 implements DialogInterface.OnClickListener {
        @Override
        // android.content.DialogInterface.OnClickListener
        public void onClick(DialogInterface dialog, int which) {
        }
    }
