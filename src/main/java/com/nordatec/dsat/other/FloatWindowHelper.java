/*
 * Shows a short reminder banner as a system overlay, with optional sound and vibration, and
 * removes it after three seconds. Without overlay permission, show() falls back to
 * RemindDialogUtil. Otherwise it fills the shared static layoutParams and calls remindIfEnabled.
 * That method reads the saved settings, then rings, vibrates and sets the text as configured. The
 * view is added only when it returns 0. remindType 1 uses the get-off setting; any other value
 * uses the get-on setting.
 */
package com.nordatec.dsat.other;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.dao.helper.SettingPreferencesHelper;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.util.RemindDialogUtil;

public class FloatWindowHelper {
    /**
     * Shared by all calls; setupLayoutParams rewrites it before each showView.
     */
    private static WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    private static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 64 dp at density 1.5 gives 96.5, which truncates to 96.
        return (int) (dp * scale + 0.5f);
    }

    private static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Pattern values alternate off and on times in milliseconds; -1 plays the pattern once
        // with no repeat.
        vibrator.vibrate(new long[]{100, 10, 100, 1000}, -1);
        vibrator.vibrate(1000);
    }


    private static void setupLayoutParams(Context context) {
        layoutParams.gravity = Gravity.FILL_VERTICAL | Gravity.CENTER_HORIZONTAL;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable or touchable, so the banner never takes input and touches reach what lies
        // underneath. The screen also stays on while the banner is shown.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_FULLSCREEN;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // The vertical offset is 64 dp, converted to pixels for the current density.
        layoutParams.y = dpToPx(context, 64);
        // Android O and later use TYPE_APPLICATION_OVERLAY for app overlays; older releases use
        // TYPE_SYSTEM_ALERT.
        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    }
    public static void show(String message, final int remindType, Activity context) {
        // Without overlay permission, RemindDialogUtil shows the reminder instead and nothing
        // below runs.
        if(!Settings.canDrawOverlays(context)){
            RemindDialogUtil.showRemind(message,remindType,context);
            return;
        }
        Context result = context.getBaseContext();
        View toastView = context.getLayoutInflater().inflate(R.layout.toast_adhv, null);
        final TextView textView = toastView.findViewById(R.id.text);
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        setupLayoutParams(result);
        int code = remindIfEnabled(message, remindType, result, textView);
        if (code == 0) {
            showView(windowManager, toastView);
        }
    }

    private static void playVoice(String message, Context context) {
        DebugLog.warn("float","playVoice");
        SoundPool sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        // Loading is asynchronous, so playback starts in the completion listener. Each call
        // creates a new SoundPool.
        final int soundId = sp.load(context, R.raw.shakeend, 1);
        sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId,
                                       int status) {
                final int play = soundPool.play(soundId, 1f, 1f, 0, 0, 1);
                // SoundPool.play returns 0 when playback could not start.
                if(play == 0){
                    DebugLog.warn("float","play err");
                }
            }
        });
    }

    /**
     * Returns 0 only when the matching reminder is enabled and the app is in the foreground, and
     * -1 otherwise. Sound, vibration and the text are applied whenever the reminder is enabled,
     * even if the banner then stays hidden.
     */
    private static int remindIfEnabled(String message, int remindType, Context context, TextView textView) {
        SettingPreferencesHelper settingPreferencesHelper = new SettingPreferencesHelper(context);
        if (remindType == 1) {
            new StringBuilder().append("is......remind——off").append(settingPreferencesHelper.getReminderSettings().isbGetOffRemind()).append("\nisAppOnFore==").append(UtilMethod.isAppOnForeground(context));
            if (settingPreferencesHelper.getReminderSettings().isbGetOffRemind()) {
                if (settingPreferencesHelper.getReminderSettings().isbRingMethod()) {
                    playVoice(message,context);
                }
                if (settingPreferencesHelper.getReminderSettings().isbVibratingMethod()) {
                    vibrate(context);
                }
                textView.setText(message);
                return UtilMethod.isAppOnForeground(context) ? 0 : -1;
            }
        } else {
            new StringBuilder().append("is......remind——on").append(settingPreferencesHelper.getReminderSettings().isbGetOnRemind()).append("\nisAppOnFore==").append(UtilMethod.isAppOnForeground(context));
            if (settingPreferencesHelper.getReminderSettings().isbGetOnRemind()) {
                if (settingPreferencesHelper.getReminderSettings().isbRingMethod()) {
                    playVoice(message,context);
                }
                if (settingPreferencesHelper.getReminderSettings().isbVibratingMethod()) {
                    vibrate(context);
                }
                textView.setText(message);
                if (UtilMethod.isAppOnForeground(context)) {
                    return 0;
                }
            }
        }
        return -1;
    }

    private static void showView(final WindowManager windowManager, final View view) {
        new StringBuilder().append("show.....").append(Thread.currentThread() == Looper.getMainLooper().getThread());
        try {
            // If addView throws, the exception is caught, nothing is shown and no removal is
            // scheduled.
            windowManager.addView(view, layoutParams);
            // Removal runs 3000 ms later on the Looper of the thread that called showView.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (view != null) {
                        windowManager.removeView(view);
                    }
                }
            }, 3000);
            return;
        } catch (Exception exception) {
            return;
        }
    }

}
