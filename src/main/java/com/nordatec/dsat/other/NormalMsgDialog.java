/*
 * A two-button confirm/cancel dialog built on AlertDialog and laid out from msg_dialog_layout.
 * Callers may set a payload and a DialogClickListener at any time before a button is tapped,
 * because both are read only when the click happens. Confirm passes the payload to onConfirm and
 * cancel calls onCancel. Either button then dismisses the dialog, whether or not a listener is
 * set.
 */
package com.nordatec.dsat.other;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nordatec.dsat.R;

/**
 * 提示框
 */
public class NormalMsgDialog<T> extends AlertDialog {

    private Context mContext;
    private TextView mOkButton;
    private TextView mCancelButton;
    private Object payload;
    private DialogClickListener clickListener;

    /**
     * Uses the CustomDialogStyle theme when the caller gives no theme.
     */
    public NormalMsgDialog(Context context) {
        this(context, R.style.CustomDialogStyle);
    }

    public NormalMsgDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }


    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public void setClickListener(DialogClickListener clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_dialog_layout);
        // The buttons exist only after setContentView, so they are looked up here and not in the
        // constructor.
        mOkButton = (TextView) findViewById(R.id.tv_btn_confirm);
        mCancelButton = (TextView) findViewById(R.id.tv_btn_cancel);
        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onConfirm(payload);
                }
                dismiss();
            }
        });
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCancel();
                }
                dismiss();
            }
        });

    }

    public interface DialogClickListener<T> {
        void onConfirm(T data);

        void onCancel();
    }
}
