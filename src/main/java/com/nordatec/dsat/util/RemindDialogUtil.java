/*
 * Alerts the user to a reminder according to the saved reminder settings. Type 1 depends on the
 * get-off switch and any other type on the get-on switch. When the switch is on, it plays a sound
 * if ringing is enabled, vibrates if vibration is enabled, and shows the message in a dialog only
 * while the app is in the foreground. Each call builds a new sound pool, vibration and dialog.
 */
package com.nordatec.dsat.util;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.dao.helper.SettingPreferencesHelper;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.other.UtilMethod;

public class RemindDialogUtil {
	
	private static final String tag = "RemindDialogUtil";
	
	private static void vibrate(final Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// The pattern alternates delay and on time: wait 100 ms, vibrate 10 ms, pause 100 ms,
		// vibrate 1000 ms; a repeat index of -1 plays it once.
		vibrator.vibrate(new long[] { 100, 10, 100, 1000 }, -1);
		vibrator.vibrate(1000);
	}
	
	private static void playVoice(String method, final Context context) {
		// 播放铃声
		DebugLog.warn(tag, "playVoice");
		// Allows up to 5 streams on the music stream; a quality value of 0 is the default.
		SoundPool soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        final int soundId = soundPool.load(context, R.raw.shakeend, 1);
        // Loading is asynchronous, so the sound is played from the load callback; play returns 0
        // when it could not start.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                int streamId = soundPool.play(soundId, 1f, 1f, 0, 0, 1f);
                if (streamId == 0)
                {
                    DebugLog.warn(tag, "play err");
                }
            }
        });
	}
	
	private static void showToast(String content, final Context context) {
		LinearLayout toastLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.toast_adhv, null);
		((TextView)toastLayout.findViewById(R.id.text)).setText(content);
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		
		// Dialog定制
		AlertDialog alertDialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
				.setView(toastLayout)
				.show();
		alertDialog.setCanceledOnTouchOutside(true);// 点击空白区域可关闭此对话框
		alertDialog.show();
		// The width is set after the dialog is shown so that it overrides the dialog's default
		// width; the dialog spans the full screen width and its height fits the content.
		alertDialog.getWindow().setLayout((int)(dm.widthPixels), LinearLayout.LayoutParams.WRAP_CONTENT);
	}
	
	public static void showRemind(final String msg, final int remindType, final Context context) {
		SettingPreferencesHelper helper = new SettingPreferencesHelper(context);
		
		if (remindType == 1)
		{
			if (helper.getReminderSettings().isbGetOffRemind())
			{
				if (helper.getReminderSettings().isbRingMethod())
				{
					playVoice("", context);
				}
				if (helper.getReminderSettings().isbVibratingMethod())
				{
					vibrate(context);
				}
				if (UtilMethod.isAppOnForeground(context))
				{
					showToast(msg, context);
				}
			}
		} else
		{
			new StringBuilder().append("is......remind——helper")
				.append(helper.getReminderSettings().isbGetOnRemind());
			if (helper.getReminderSettings().isbGetOnRemind())
			{
				if (helper.getReminderSettings().isbRingMethod())
				{
					playVoice("", context);
				}
				if (helper.getReminderSettings().isbVibratingMethod())
				{
					vibrate(context);
				}
				if (UtilMethod.isAppOnForeground(context))
				{
					showToast(msg, context);
				}
			}
		}
		
	}
	
}
