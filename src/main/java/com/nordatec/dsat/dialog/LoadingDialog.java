package com.nordatec.dsat.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.nordatec.dsat.R;

public class LoadingDialog extends DialogFragment {
    /**
     * A value of 0 means the view was never created, so the elapsed time is large and dismissal
     * happens at once.
     */
    private long startTime = 0;

    public static LoadingDialog newInstance() {
        LoadingDialog dialog =  new LoadingDialog();
        dialog.setArguments(new Bundle());

        return dialog;
    }

    public void dismissWithMinimumDelay() {
        // If shown less than a second ago, keep it visible a little longer to avoid flicker
        if ((System.currentTimeMillis() - startTime) < 1000) {
            // Must run on a thread that has a Looper, such as the main thread, because the Handler
            // needs one.
            Looper looper = Looper.myLooper();
            new Handler(looper).postDelayed(this::dismissIfAdded, 500);
        } else
            dismissAllowingStateLoss();
    }

    /** A screen closed meanwhile has taken the dialog with it, so there is nothing to dismiss. */
    private void dismissIfAdded() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.dialog_loading, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Back and outside taps cannot close it. Only the dismiss calls do.
        setCancelable(false);
        // Timing starts when the view exists, not when show() is called.
        startTime = System.currentTimeMillis();
    }
}
