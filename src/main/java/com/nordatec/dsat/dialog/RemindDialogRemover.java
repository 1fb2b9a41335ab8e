/*
 * Runnable that removes the dialog's view from its window manager and then clears both fields, so
 * a second run does nothing.
 */
package com.nordatec.dsat.dialog;

class RemindDialogRemover implements Runnable {

    /**
     * Must be assigned before run. Whenever its view is set, its window manager must be set too.
     */
    RemindDialog dialog;

    @Override
    public void run() {
        if (RemindDialog.viewOf(dialog) != null) {
            RemindDialog.windowManagerOf(dialog).removeView(RemindDialog.viewOf(dialog));
            RemindDialog.assignView(dialog, null);
            RemindDialog.assignWindowManager(dialog, null);
        }
    }
}
