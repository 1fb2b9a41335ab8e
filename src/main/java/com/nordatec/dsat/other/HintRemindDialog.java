/*
 * Shows a one-button hint dialog with a message and an icon chosen by type, and reports the type
 * when the button is pressed. setHint can be called before or after the dialog is created. It
 * always stores the values and updates any views that already exist. onCreate applies the stored
 * values once the views are found.
 */
package com.nordatec.dsat.other;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordatec.dsat.R;

public class HintRemindDialog extends AlertDialog {

    /**
     * Stays empty until setHint runs, so a dialog without a hint shows no text.
     */
    private String message = "";

    private Button confirmButton;

    private TextView messageView;

    private ImageView iconView;

    /**
     * Type 0 selects feedback_popup_icon_2; every other value selects feedback_popup_icon_1.
     */
    private int type;

    private OnBtnClickListener listener;

    public HintRemindDialog(Context context) {
        this(context, 3);
    }

    public HintRemindDialog(Context context, int theme) {
        super(context, theme);
    }

    private void initViews() {
        messageView = findViewById(R.id.dialog_hint_tv);
        iconView = findViewById(R.id.dialog_hint_iv);
        confirmButton = findViewById(R.id.dialog_hint_btn);
    }

    private void updateView() {
        messageView.setText(message);

        if (type == 0) {
            iconView.setBackgroundResource(R.drawable.feedback_popup_icon_2);
        } else {
            iconView.setBackgroundResource(R.drawable.feedback_popup_icon_1);
        }
    }

    private void setupClickListener() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The button does not dismiss the dialog itself; closing it is left to the
                    // listener.
                    listener.onBtnClick(type);
                }
            }
        });
    }

    public void setHint(String message, int type) {
        this.type = type;
        this.message = message;
        // The views are null before onCreate, so at that point only the fields are updated.
        if (messageView != null) {
            messageView.setText(message);
        }
        if (iconView != null) {
            if (type == 0) {
                iconView.setBackgroundResource(R.drawable.feedback_popup_icon_2);
            } else {
                iconView.setBackgroundResource(R.drawable.feedback_popup_icon_1);
            }
        }
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hint_remind_dialog_layout);
        // Touching outside the dialog or pressing back dismisses it.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initViews();
        updateView();
        setupClickListener();
    }

    public interface OnBtnClickListener {
        public void onBtnClick(int type);
    }

}
