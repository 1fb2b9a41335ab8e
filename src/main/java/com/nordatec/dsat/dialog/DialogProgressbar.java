/*
 * Wraps a styled ProgressDialog that is shown with a custom layout and closed by dismiss or the
 * back key.
 */
package com.nordatec.dsat.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.nordatec.dsat.R;

public class DialogProgressbar {
    private ProgressDialog progressDialog;

    public DialogProgressbar(Context context){
        progressDialog = new ProgressDialog(context, R.style.lodingdialog);
    }

    public void dismiss(){
        progressDialog.dismiss();
    }

    public boolean isShowing(){
        return progressDialog.isShowing();
    }

    public void show(){
        progressDialog.show();
        progressDialog.setCancelable(true);
        // setContentView comes after show(), so the custom layout replaces the content the dialog
        // sets up when it is shown.
        progressDialog.setContentView(R.layout.dialog_layout_progressbar);
        progressDialog.setOnKeyListener(keyListener);
    }
    private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the back key's down event dismisses. Returning false still leaves the event to
            // the dialog's default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                progressDialog.dismiss();
            }
            return false;
        }
    };
}
