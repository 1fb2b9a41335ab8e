/*
 * Shows a fixed-layout reminder AlertDialog that closes on its button, on the back key, or on a
 * touch outside it.
 */
package com.nordatec.dsat.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.nordatec.dsat.R;

public class MenuErrorRemindDialog extends AlertDialog {

    public MenuErrorRemindDialog(Context context) {
        this(context, 3);
    }

    public MenuErrorRemindDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_menu_error_remind_dialog);
        // Together with setCancelable, this lets both an outside touch and the back key cancel the
        // dialog.
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // The button only dismisses; no result is reported to the caller.
        Button button = findViewById(R.id.dialog_hint_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
