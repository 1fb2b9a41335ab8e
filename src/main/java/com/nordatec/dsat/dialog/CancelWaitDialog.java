/*
 * Shows a dialog fragment with two buttons from a fixed layout. The button with the cancel id
 * forwards to the registered listener's onConfirm and leaves the dialog open. The button with the
 * confirm id only dismisses the dialog and notifies no one.
 */
package com.nordatec.dsat.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.nordatec.dsat.R;

public class CancelWaitDialog extends DialogFragment {
    private OnClickConfirmButtonListener confirmListener;

    private void onCancelClicked(View view) {
        if (confirmListener != null)
            confirmListener.onConfirm();
    }

    private void onConfirmClicked(View view) {
        // dismissAllowingStateLoss lets the close go through even after the host has saved its
        // state, where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    public static CancelWaitDialog newInstance() {
        CancelWaitDialog dialog =  new CancelWaitDialog();
        dialog.setArguments(new Bundle());

        return dialog;
    }

    public void setOnClickConfirmButtonListener(OnClickConfirmButtonListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.dialog_cancel_wait, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        requireView().findViewById(R.id.cancel_wait_cancel_btn).setOnClickListener(view1 -> onCancelClicked(view1));
        requireView().findViewById(R.id.cancel_wait_confirm_btn).setOnClickListener(view1 -> onConfirmClicked(view1));
    }

    public interface OnClickConfirmButtonListener {
        void onConfirm();
    }
}
