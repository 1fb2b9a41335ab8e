/*
 * Reads single reminder flags from the saved settings. Each method builds a new
 * SettingPreferencesHelper from the given context and returns one boolean, and the reminder-switch
 * checks also log the value they read.
 */
package com.nordatec.dsat.util;

import android.content.Context;

import com.nordatec.dsat.dao.helper.SettingPreferencesHelper;
import com.nordatec.dsat.framework.DebugLog;

public class RemindUtil {
	
	public static boolean isGetOffRemindOn(Context context) {
		boolean remind = new SettingPreferencesHelper(context).getReminderSettings().isbGetOffRemind();
		DebugLog.info("msg_isNeed", "isNeedShowBusArriveRemind......remind=" + remind);
		return remind;
	}
	
	public static boolean isGetOnRemindOn(Context context) {
		boolean remind = new SettingPreferencesHelper(context).getReminderSettings().isbGetOnRemind();
		DebugLog.info("msg_isNeed", "isNeedShowWaitBusRemind......remind=" + remind);
		return remind;
	}
	
	public static boolean isSubscribeRemindOn(Context context) {
		boolean remind = new SettingPreferencesHelper(context).getReminderSettings().isbGetOnRemind();
		DebugLog.info("msg_isNeed", "isNeedSubscrber......remind=" + remind);
		return remind;
	}
	
	public static boolean isRingMethodOn(Context context) {
		return new SettingPreferencesHelper(context).getReminderSettings().isbRingMethod();
	}

	public static boolean isVibratingMethodOn(Context context) {
		return new SettingPreferencesHelper(context).getReminderSettings().isbVibratingMethod();
	}
	
	/**
	 * Reads the push-message reminder flag directly from the helper, not from the reminder
	 * settings object.
	 */
	public static boolean isSettingOn(Context context) {
		return new SettingPreferencesHelper(context).isPushMessageRemind();
	}
	
}
