/*
 * Boarding-code hint dialog that shows one of two install messages and closes itself after two
 * seconds. showHint records the hint type, refreshes the title and schedules dismissTask on the
 * handler, and any new call restarts that timer. onCreate applies the stored type once the title
 * view exists. onDismiss removes any pending task.
 */
package com.nordatec.dsat.boarding;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.nordatec.dsat.R;

public class BoardingCodeHintDialog extends AlertDialog implements DialogInterface.OnDismissListener {

    private TextView titleView;
    private int hintType = 2;
    /**
     * new Handler() binds to the Looper of the thread that constructs the dialog, so dismissTask
     * runs on that thread.
     */
    private Handler handler = new Handler();
    private OnBoardingCodeHintListener hintListener ;
    private Context context;

    private void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }


    public BoardingCodeHintDialog(Context context) {
        // context is assigned only here, after the chained constructor returns.
        this(context, 3);
        this.context = context;
    }

    protected BoardingCodeHintDialog(Context context, int themeResId) {
        super(context, themeResId);
    }



    private Runnable dismissTask = () -> {
        dismissIfShowing();
    };

    private void cancelDismissTask() {
        handler.removeCallbacks(dismissTask);
    }

    private void updateHintText() {
        switch (hintType) {
            case 2:
                this.titleView.setText(context.getResources().getString(R.string.please_install_mpay_app));
                break;
            case 3:
                this.titleView.setText(context.getResources().getString(R.string.boarding_code_support_by_third_please_install_latest));
                break;
        }
    }

    /**
     * titleView is null until onCreate, so a hint set before the dialog is shown is only stored
     * and is applied when onCreate calls this.
     */
    private void refreshHint() {
        if (titleView == null) {
            return;
        }
        // Only hintTypes 2 and 3 rewrite the title here.
        if (hintType == 2 || hintType == 3) {
            updateHintText();
        }
    }


    public void setOnHintListener(OnBoardingCodeHintListener listener) {
        this.hintListener = listener;
    }

    /**
     * This does not call show(). Each call cancels the previous timer before posting a new one, so
     * calls at 0 ms and 1500 ms dismiss at 3500 ms.
     */
    public void showHint(int type) {
        cancelDismissTask();
        this.hintType = type;
        refreshHint();
        handler.postDelayed(dismissTask,2000);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_boarding_remind_layout);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        setOnDismissListener(this);
        this.titleView = findViewById(R.id.tv_boarding_title);
        refreshHint();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Removing the task prevents a later dismiss from firing on a dialog that is already
        // closed.
        cancelDismissTask();
    }


    public interface OnBoardingCodeHintListener {

    }

}
