/*
 * Resolves the app's language from a saved selection index and applies it to the app's resources.
 * The index comes from LocaleSPUtil: 0 is Traditional Chinese, 1 is Simplified Chinese and 2 is
 * Portuguese. Any other value is English, and -1 (nothing saved) means follow the device.
 * Following the device reads the device locale that saveSystemLocale stores in LocaleSPUtil, so
 * initLocale must run at startup before that store is read; otherwise it still holds its English
 * default. setLanguageIndex persists a new choice and reapplies it.
 */
package com.nordatec.dsat.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import com.nordatec.dsat.framework.DebugLog;

import java.util.Locale;

public class LocaleManagerUtil {

    /**
     * Never returns -1. An unset selection is replaced by the system index, which is always 0 to
     * 3.
     */
    public static int getLanguageIndex(Context context) {
        int languageSelect = LocaleSPUtil.getInstance(context).getLanguageSelection();
        return languageSelect == -1 ? getSystemLanguageIndex(context) : languageSelect;
    }

    /**
     * Unlike getResolvedLanguageCode, this returns "follow_sys" for an unset selection instead of
     * resolving it to a real language.
     */
    public static String getLanguageCode(Context context) {
        String languageCode;
        int languageSelect = LocaleSPUtil.getInstance(context).getLanguageSelection();
        switch (languageSelect) {
            case 0:
                languageCode = "zh_tw";
                break;
            case 1:
                languageCode = "zh_cn";
                break;
            case 2:
                languageCode = "pt";
                break;
            case -1:
                languageCode = "follow_sys";
                break;
            default:
                languageCode = "en";
        }
        return languageCode;
    }

    public static Locale getLocale(Context context) {
        Locale locale;
        int languageSelect = LocaleSPUtil.getInstance(context).getLanguageSelection();
        switch (languageSelect) {
            case 0:
                locale = Locale.TRADITIONAL_CHINESE;
                break;
            case 1:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 2:
                locale = new Locale("pt", "PT");
                break;
            case -1:
                // An unset selection resolves through the stored device locale, so the result is
                // still one of the four supported locales.
                locale = getFallbackLocale(context);
                break;
            default:
                locale = Locale.ENGLISH;
        }
        return locale;
    }

    /**
     * Index 3, and any value outside 0 to 2, maps to English. The context is not read.
     */
    public static Locale getLocaleForIndex(Context context, int languageIndex) {
        switch (languageIndex) {
            case 0:
                return  Locale.TRADITIONAL_CHINESE;
            case 1:
                return Locale.SIMPLIFIED_CHINESE;
            case 2:
                return new Locale("pt", "PT");
            default:
                return  Locale.ENGLISH;
        }
    }

    public static Locale getFallbackLocale(Context context) {
        try {
            int systemLanguageIndex = getSystemLanguageIndex(context);
            return getLocaleForIndex(context, systemLanguageIndex);
        } catch (Exception e) {
            // If resolving fails, the raw stored device locale is returned, which may be a
            // language outside the four supported ones.
            return LocaleSPUtil.getInstance(context).getCurrentLocale();
        }
    }

    public static String getResolvedLanguageCode(Context context) {
        int languageSelect = LocaleSPUtil.getInstance(context).getLanguageSelection();
        if (languageSelect == -1) {
            languageSelect = getSystemLanguageIndex(context);
        }
        switch (languageSelect) {
            case 2:
                return "pt";
            case 1:
                return "zh_cn";
            case 0:
                return "zh_tw";
            default:
                return "en";
        }
    }

    /**
     * Examples: zh_HK gives "zhHK" and returns 0, and zh_CN returns 1. pt_BR stays "pt" because
     * the country is ignored for Portuguese, and returns 2. A language containing "en" returns 3.
     * Plain "zh" with no country becomes "zh" and also returns 3.
     */
    public static int getSystemLanguageIndex(Context context) {
        Locale systemLocale = LocaleSPUtil.getInstance(context).getCurrentLocale();
        String country = systemLocale.getCountry();
        String lang = systemLocale.getLanguage();
        String langCountry = lang;
        if (!lang.equals("pt")) {
            if (lang.contains("en")) {
                langCountry = "en";
            } else {
                langCountry = lang + country;
            }
        }
        DebugLog.info("LocalManageUtil", "lang=" + langCountry + "  country=" + country);
        int languageSelect = 3;
        switch (langCountry) {
            case "zhCN":
                languageSelect = 1;
                break;
            case "zhHK":
            case "zhTW":
            case "zhMO":
                languageSelect = 0;
                break;
            case "pt":
                languageSelect = 2;
                break;
            default:
                languageSelect = 3;
        }
        return languageSelect;
    }

    /**
     *
     * 数据初始化
     */
    public static void initLocale(Context context) {
        // saveSystemLocale must come first, because both later calls may resolve a follow-device
        // selection from the stored device locale.
        saveSystemLocale(context);
        // Run for its Locale.setDefault side effect; the Context it returns is not kept here.
        updateLocaleContext(context);
        applyLocale(context);
    }

    public static void setLanguageIndex(Context context, int languageIndex) {
        LocaleSPUtil.getInstance(context).setLanguageSelection(languageIndex);
        // Runs after the write because applyLocale reads the selection back through getLocale.
        applyLocale(context);
    }

    public static void saveSystemLocale(Context context) {
        // Takes the first entry of the device's preferred-language list as the system locale.
        Locale systemLocale = LocaleList.getDefault().get(0);
        systemLocale.getLanguage();
        LocaleSPUtil.getInstance(context).setCurrentLocale(systemLocale);
    }

    public static void applyLocale(Context context) {
        Resources resources = context.getApplicationContext().getResources();//获取res资源
        DisplayMetrics dm = resources.getDisplayMetrics();//获取屏幕信息
        Configuration config = resources.getConfiguration();//获取相关配置信息

        Locale targetLocale = getLocale(context);
        // Both the single locale and the locale list are set, so lookups that read either one see
        // the target locale.
        config.setLocale(targetLocale);
        //设置区域所对应的列表
        LocaleList localeList = new LocaleList(targetLocale);
        config.setLocales(localeList);

        context.createConfigurationContext(config);
        // updateConfiguration on the application Resources is the step that changes later resource
        // lookups. The result of createConfigurationContext above is not used.
        resources.updateConfiguration(config, dm);
    }
    /**
     * 更新全局语言
     *
     */
    public static Context updateLocaleContext(Context context) {
        final Locale locale = getLocale(context);
        return createLocaleContext(context, locale);
    }

    private static Context createLocaleContext(Context context, Locale locale) {
        // Locale.setDefault is process-wide, so it also changes default-locale formatting such as
        // String.format and date formats.
        Locale.setDefault(locale);

        final Resources resources = context.getResources();
        // Copies the configuration so that the Resources of the passed-in context keep their own
        // configuration unchanged.
        Configuration config = new Configuration(resources.getConfiguration());

        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }


}
