/*
 * Shows a dialog fragment inflated from a fixed layout, with one button wired to a caller-supplied
 * listener. Callers create it through newInstance and register a listener with
 * setOnClickConfirmButtonListener. They are then told through onConfirm when the button is
 * pressed. The dialog does not close itself on that click, so closing it is left to the listener
 * or the user.
 */
package com.nordatec.dsat.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.nordatec.dsat.R;

public class AskRemindDialog extends DialogFragment {
    private OnClickConfirmButtonListener confirmListener;

    /**
     * With no listener registered, the click does nothing.
     */
    private void onConfirmClicked(View view) {
        if (confirmListener != null)
            confirmListener.onConfirm();
    }

    public static AskRemindDialog newInstance() {
        AskRemindDialog dialog =  new AskRemindDialog();
        dialog.setArguments(new Bundle());

        return dialog;
    }

    public void setOnClickConfirmButtonListener(OnClickConfirmButtonListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.dialog_ask_remind, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        requireView().findViewById(R.id.ask_remind_confirm_btn).setOnClickListener(view1 -> onConfirmClicked(view1));
    }

    public interface OnClickConfirmButtonListener {
        void onConfirm();
    }
}
