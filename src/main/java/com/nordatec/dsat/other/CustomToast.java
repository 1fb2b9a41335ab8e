/*
 * Keeps a short toast on screen longer than one toast lasts by showing it again every 2000 ms
 * through TickRunnable. TickRunnable reads and advances this object's counters through the static
 * accessors. Repeats stop once duration passes totalDuration. A totalDuration of 0 repeats until
 * cancel().
 */
package com.nordatec.dsat.other;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

public class CustomToast {

    /**
     * Starts at 2000 and grows by 2000 on each tick. cancel() resets it, so show() can run again.
     */
    private int duration;
    private int totalDuration;
    private Handler handler;
    private Toast toast;
    private Runnable tickRunnable;

    public CustomToast(Context context, CharSequence text, int totalDuration) {
        this.toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        this.totalDuration = totalDuration;
        this.duration = 2000;
        // Bound to the Looper of the constructing thread, so the object must be built on a thread
        // that has one.
        this.handler = new Handler();
        TickRunnable tick = new TickRunnable();
        tick.customToast = this;
        this.tickRunnable = tick;
    }

    public void show() {
        handler.post(tickRunnable);
    }

    static int getDuration(CustomToast customToast) {
        return customToast.duration;
    }

    static int getTotalDuration(CustomToast customToast) {
        return customToast.totalDuration;
    }

    static Handler getHandler(CustomToast customToast) {
        return customToast.handler;
    }

    static Toast getToast(CustomToast customToast) {
        return customToast.toast;
    }

    static Runnable getTickRunnable(CustomToast customToast) {
        return customToast.tickRunnable;
    }

    static void setDuration(CustomToast customToast, int duration) {
        customToast.duration = duration;
    }

    public void cancel() {
        // Removes the pending tick first, so the toast is not shown again after it is cancelled.
        handler.removeCallbacks(tickRunnable);
        toast.cancel();
        duration = 2000;
    }

    public void setView(View view) {
        toast.setView(view);
    }
}
