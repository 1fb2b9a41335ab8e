/*
 * Builds, but does not show, a cancelable dialog with the progress layout. The caller must call
 * show() and later dismiss().
 */
package com.nordatec.dsat.util;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.nordatec.dsat.R;

public class ProgressUtil {
   public static AlertDialog createProgressDialog(Context context) {
       AlertDialog alertDialog = new AlertDialog.Builder(context)
               .setView(R.layout.progress_dialog)
               .setCancelable(true)
                .create();

        return alertDialog;
    }
}
