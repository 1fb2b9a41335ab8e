/*
 * A DialogFragment for a waiting call, with an animated image, a cancel button and a confirm
 * button. Cancel closes the dialog itself. Confirm only calls the listener set through
 * setOnClickConfirmButtonListener, so the listener or caller decides whether to close the dialog.
 */
package com.nordatec.dsat.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.nordatec.dsat.R;

public class WaitCallDialog extends DialogFragment {

    private OnClickConfirmButtonListener confirmListener;

    /**
     * dismissAllowingStateLoss still closes the dialog if the host's state has already been saved,
     * where plain dismiss would throw.
     */
    private void onCancelClicked(View v) {
        dismissAllowingStateLoss();
    }

    /**
     * Without a listener the confirm tap does nothing, and the dialog stays open in either case.
     */
    private void onConfirmClicked(View v) {
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
    }

    /**
     * The arguments Bundle is empty; the listener is a plain field and is not stored in it.
     */
    public static WaitCallDialog newInstance() {
        WaitCallDialog dialog = new WaitCallDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnClickConfirmButtonListener(OnClickConfirmButtonListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_wait_call, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireView returns the view just created here, so the button lookups run on the
        // inflated dialog_wait_call layout.
        requireView().findViewById(R.id.wait_call_cancel_btn).setOnClickListener(this::onCancelClicked);
        requireView().findViewById(R.id.wait_call_confirm_btn).setOnClickListener(this::onConfirmClicked);
        ImageView animImage = requireView().findViewById(R.id.wait_call_anim_img);
        // The image is optional in the layout; when it is present, Glide loads the raw animation
        // resource into it.
        if(animImage != null) {
            Glide.with(requireContext()).load(R.raw.icon_wifi_anim).into(animImage);
        }
    }

    public interface OnClickConfirmButtonListener {

        void onConfirm();
    }
}
