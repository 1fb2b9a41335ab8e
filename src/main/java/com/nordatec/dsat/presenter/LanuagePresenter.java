/*
 * Drives the language settings screen. On construction it reads the stored language code and shows
 * it through the view. When the user picks an entry, it stores the index and resolves the
 * effective language code, then compares that code with the application-wide locale. It then
 * returns to MoreActivity with a boolean extra that says whether the language changed.
 */
package com.nordatec.dsat.presenter;

import android.content.Context;
import android.content.Intent;

import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.activity.MoreActivity;
import com.nordatec.dsat.activity.impl.ILanguageSettingUI;
import com.nordatec.dsat.presenter.impl.ILanuagePresenter;
import com.nordatec.dsat.util.LocaleManagerUtil;

/**
 * LanuagePresenter，实现ILanuagePresenter，接受传入的view，
 * 将语言选择状态反映在界面上。
 */
public class LanuagePresenter implements ILanuagePresenter {

    /**
     * 语言设置界面
     */
    private ILanguageSettingUI view;

    /**
     * Used both to read and write the language settings and to start MoreActivity.
     */
    private Context mContext;

    /**
     * 语言变化包传递，钥匙字
     */
    public static final String KEY_FOR_LANGUAGE = "languageChange";

    /**
     * 构造
     *
     * @param view ILanguageSettingUI，语言设置界面。
     * @param ctx  Context，上下文状态。
     */
    public LanuagePresenter(ILanguageSettingUI view, Context ctx) {
        this.view = view;
        this.mContext = ctx;
        // Runs inside the constructor, so the view must already accept showLanguage calls when
        // this presenter is created.
        showCurrentLanguage();
    }

    /**
     * 获得当前语言并且通过view显示。
     */
    private void showCurrentLanguage() {
        String language = LocaleManagerUtil.getLanguageCode(mContext);
        view.showLanguage(language);
    }

    /**
     * 当用户选择了语言之后，更新选择并且将最新的语言选择情况传递给MoreActivity。
     *
     * @param language int，language id。
     */
    @Override
    public void setLanguage(int language) {

        // The index is stored first because getResolvedLanguageCode reads the stored choice, so
        // the comparison below sees the new selection.
        LocaleManagerUtil.setLanguageIndex(mContext, language);
        // 获得实际的语言
        String locale = LocaleManagerUtil.getResolvedLanguageCode(mContext);

        // The intent carries only the change flag and the target class.
        Intent intent = new Intent();

        // 如果两个语言不相等
        if (!GuideApplication.locale.equals(locale)) {
            // 更改intent的额外信息，提示有变化
            intent.putExtra(KEY_FOR_LANGUAGE, true);
            // 更新语言。
            GuideApplication.getInstance().setLocale(LocaleManagerUtil.getResolvedLanguageCode(mContext));
        } else {
            // 否则不更改。
            intent.putExtra(KEY_FOR_LANGUAGE, false);
        }

        // MoreActivity reads KEY_FOR_LANGUAGE to decide whether it must reload for the new
        // language; the flag is false when the resolved code equals the current locale.
        intent.setClass(mContext, MoreActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP：如果MoreActivity已经在栈中，则清除其上方的Activity并复用它。
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Started from mContext, which is also where the language settings were written.
        mContext.startActivity(intent);
    }
}
