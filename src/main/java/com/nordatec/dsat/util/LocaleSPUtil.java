/*
 * Singleton holding the saved language selection in SharedPreferences, and the device locale in
 * memory only. The selection survives restarts. currentLocale is English until setCurrentLocale is
 * called after each process start.
 */
package com.nordatec.dsat.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class LocaleSPUtil {

        /**
         * volatile is needed so the double-checked locking in getInstance publishes a fully
         * constructed object.
         */
        private static volatile LocaleSPUtil instance;

        private final SharedPreferences prefs;

        private final String prefsName = "language_setting";

        private final String selectKey = "language_select";

        private Locale currentLocale = Locale.ENGLISH;

        public LocaleSPUtil(Context context) {
            // Only the SharedPreferences are kept, not the context itself.
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }

        public static LocaleSPUtil getInstance(Context context) {
            if (instance == null) {
                synchronized (LocaleSPUtil.class) {
                    if (instance == null) {
                        // The context of the first caller creates the preferences; contexts passed
                        // later are ignored.
                        instance = new LocaleSPUtil(context);
                    }
                }
            }

            return instance;
        }

        public int getLanguageSelection(){
            // -1 means no choice was saved yet, which callers treat as follow the device.
            return prefs.getInt(selectKey, -1);
        }

        public Locale getCurrentLocale() {
            return currentLocale;
        }
        public void setLanguageSelection(int langSelect) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(selectKey, langSelect);
            // commit writes synchronously, so the new value is on disk before applyLocale reads it
            // back.
            editor.commit();
        }
        public void setCurrentLocale(Locale locale) {
            currentLocale = locale;
        }
}
