/*
 * Asks for a name in an AlertDialog with an edit field and two text buttons. A hint can be set
 * before or after the dialog is created. It is kept in a field and applied in onCreate, and is
 * also pushed straight to the field once that exists. Confirm passes the typed text, which may be
 * empty, to the listener, and cancel calls onCancel. Both buttons dismiss the dialog whether or
 * not a listener is set.
 */
package com.nordatec.dsat.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nordatec.dsat.R;

public class CollectChangeDialog extends AlertDialog {
    private DialogClickListener listener;
    private TextView confirmButton, cancelButton;
    private EditText nameEdit;
    private Context context;

    /**
     * Defaults to empty so onCreate always has a value to apply.
     */
    private String hint = "";

    public CollectChangeDialog(Context context) {
        this(context, R.style.CustomDialogStyle);
    }

    public CollectChangeDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public void setListener(DialogClickListener listener){
        this.listener = listener;
    }

    /**
     * Before onCreate, nameEdit is still null, so only the stored value changes.
     */
    public void setHint(String hint){
        this.hint = hint;
        if (nameEdit != null)
            nameEdit.setHint(hint);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collect_dialog_layout);
        confirmButton = (TextView) findViewById(R.id.tv_btn_confirm);
        cancelButton = (TextView) findViewById(R.id.tv_btn_cancel);
        nameEdit = (EditText)findViewById(R.id.et_update_name);
        nameEdit.setHint(hint);


        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onConfirm(nameEdit.getText().toString());
                }
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onCancel();
                }
                dismiss();
            }
        });
    }

    public interface DialogClickListener{
        void onConfirm(String name);
        void onCancel();
    }
}
