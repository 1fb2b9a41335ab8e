/*
 * Holds a view and the WindowManager it was added to. The package-private static accessors let
 * RemindDialogRemover read and clear both fields.
 */
package com.nordatec.dsat.dialog;

import android.view.View;
import android.view.WindowManager;

public class RemindDialog {

    private static WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    private WindowManager windowManager;

    private View view;

    static View viewOf(RemindDialog dialog) {
        return dialog.view;
    }

    static WindowManager windowManagerOf(RemindDialog dialog) {
        return dialog.windowManager;
    }

    static void assignView(RemindDialog dialog, View view) {
        dialog.view = view;
    }

    static void assignWindowManager(RemindDialog dialog, WindowManager windowManager) {
        dialog.windowManager = windowManager;
    }

    /**
     * Sets only the view; the window manager is set through assignWindowManager.
     */
    public void setView(View view) {
        this.view = view;
    }

}
