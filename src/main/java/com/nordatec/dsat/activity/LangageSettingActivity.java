/*
 * Language selection screen: tapping a row checks its radio button, and Save maps the checked
 * button to an index that it hands to the presenter's setLanguage. Through ILanguageSettingUI, the
 * presenter can call showLanguage with a stored language code to preselect the matching button.
 * The presenter is created after the listeners are attached. This works because the Save listener
 * reads the field only when clicked.
 */
package com.nordatec.dsat.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.activity.impl.ILanguageSettingUI;
import com.nordatec.dsat.other.NestRadioGroup;
import com.nordatec.dsat.presenter.LanuagePresenter;
import com.nordatec.dsat.presenter.impl.ILanuagePresenter;

public class LangageSettingActivity extends BaseActivity implements ILanguageSettingUI {

    private TextView saveButton;
    private ImageButton backButton;

    /**
     * Whole rows are clickable, so a tap anywhere on a row selects its language, not only a tap on
     * the radio button itself.
     */
    private RelativeLayout enLayout, ptLayout, zhTwLayout, zhCnLayout, followSystemLayout;

    private NestRadioGroup languageGroup;

    private ILanuagePresenter presenter;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the presenter receives this activity as its context.
        context = this;
        setContentView(R.layout.language_setting);
        initStatusBar(false);
        findViews();
        init();

        presenter = new LanuagePresenter(LangageSettingActivity.this, context);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //绑定控件
    private void findViews() {
        backButton = (ImageButton) findViewById(R.id.image_btn_setting_back);
        saveButton = (TextView) findViewById(R.id.save_tv);

        languageGroup = (NestRadioGroup) findViewById(R.id.lang_rg);
        enLayout = (RelativeLayout) findViewById(R.id.en_rl);
        ptLayout = (RelativeLayout) findViewById(R.id.pt_rl);
        zhCnLayout = (RelativeLayout) findViewById(R.id.zh_cn_rl);
        zhTwLayout = (RelativeLayout) findViewById(R.id.zh_tw_rl);
        followSystemLayout = (RelativeLayout) findViewById(R.id.follow_system_rl);
    }

    private void init() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current check at click time, so the last tapped row wins.
                presenter.setLanguage(getSelectedIndex());
            }
        });

        enLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                languageGroup.check(R.id.en_rb);
            }
        });

        ptLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                languageGroup.check(R.id.pt_rb);
            }
        });

        followSystemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                languageGroup.check(R.id.follow_system_rb);
            }
        });

        zhTwLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                languageGroup.check(R.id.zh_tw_rb);
            }
        });

        zhCnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                languageGroup.check(R.id.zh_cn_rb);
            }
        });
    }

    /**
     * Maps the checked button to the index that setLanguage receives: zh_tw gives 0, zh_cn 1, pt 2
     * and en 3. The follow-system button and no selection both give -1, so they cannot be told
     * apart here.
     */
    private int getSelectedIndex() {
        int index = -1;
        switch (languageGroup.getCheckedRadioButtonId()) {
            case R.id.zh_tw_rb:
                index = 0;
                break;
            case R.id.zh_cn_rb:
                index = 1;
                break;
            case R.id.pt_rb:
                index = 2;
                break;
            case R.id.en_rb:
                index = 3;
                break;
            default:
                break;
        }
        return index;
    }

    @Override
    public void showLanguage(String language) {
        // Accepts the four language codes plus follow_sys; an unknown code leaves the current
        // check unchanged.
        switch (language) {
            case "follow_sys":
                languageGroup.check(R.id.follow_system_rb);
                break;
            case "zh_cn":
                languageGroup.check(R.id.zh_cn_rb);
                break;
            case "zh_tw":
                languageGroup.check(R.id.zh_tw_rb);
                break;
            case "pt":
                languageGroup.check(R.id.pt_rb);
                break;
            case "en":
                languageGroup.check(R.id.en_rb);
                break;
            default:
                break;
        }
    }
}
