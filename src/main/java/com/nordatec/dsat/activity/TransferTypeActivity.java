/*
 * Lets the user pick one of five options, stored as an integer transfer type in
 * SettingPreferencesHelper, and returns the choice to the caller. onCreate finds the views,
 * creates the preferences helper and checks the radio button that matches the stored value. It
 * then attaches the listeners. Tapping a row checks its radio button. Save maps the checked button
 * back to the integer, stores it and finishes with result code 1 and a "type" extra.
 */
package com.nordatec.dsat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.dao.helper.SettingPreferencesHelper;
import com.nordatec.dsat.other.NestRadioGroup;

public class TransferTypeActivity extends BaseActivity {

    private ImageButton backButton;
    private TextView saveText;
    private NestRadioGroup langGroup;
    private RelativeLayout enLayout;
    private RelativeLayout ptLayout;
    private RelativeLayout followSystemLayout;
    private RelativeLayout zhCnLayout;
    private RelativeLayout zhTwLayout;

    /**
     * Created in selectSavedLanguage, which onCreate runs before setListeners, so the save handler
     * always finds it set.
     */
    private SettingPreferencesHelper preferencesHelper;

    private void selectSavedLanguage() {
        preferencesHelper = new SettingPreferencesHelper(getBaseContext());
        int savedType = preferencesHelper.getTransferType();
        // 0: follow system, 1: zh_TW, 2: zh_CN, 3: pt, 4: en
        switch (savedType) {
            case 1:
                langGroup.check(R.id.zh_tw_rb);
                break;
            case 2:
                langGroup.check(R.id.zh_cn_rb);
                break;
            case 3:
                langGroup.check(R.id.pt_rb);
                break;
            case 0:
                langGroup.check(R.id.follow_system_rb);
                break;
            case 4:
                langGroup.check(R.id.en_rb);
                break;
        }
    }

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedType = readSelectedType();

                saveAndFinish(selectedType);
            }
        });

        // Each row forwards its tap to the group, so the whole row, not only its radio button,
        // selects the option.
        enLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                langGroup.check(R.id.en_rb);
            }
        });

        ptLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                langGroup.check(R.id.pt_rb);
            }
        });


        followSystemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                langGroup.check(R.id.follow_system_rb);
            }
        });


        zhTwLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                langGroup.check(R.id.zh_tw_rb);
            }
        });


        zhCnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                langGroup.check(R.id.zh_cn_rb);
            }
        });
    }

    private void initViews() {
        backButton = (ImageButton) this.findViewById(R.id.image_btn_setting_back);
        saveText = (TextView) this.findViewById(R.id.save_tv);

        langGroup = (NestRadioGroup) this.findViewById(R.id.lang_rg);
        enLayout = (RelativeLayout) this.findViewById(R.id.en_rl);
        ptLayout = (RelativeLayout) this.findViewById(R.id.pt_rl);
        zhCnLayout = (RelativeLayout) this.findViewById(R.id.zh_cn_rl);
        zhTwLayout = (RelativeLayout) this.findViewById(R.id.zh_tw_rl);
        followSystemLayout = (RelativeLayout) this.findViewById(R.id.follow_system_rl);
    }

    private int readSelectedType() {
        // The checked id is mapped back to the stored integer. The default branch gives 0 for the
        // follow-system button and for any id not listed, so an empty selection would also save 0.
        int checkedId = langGroup.getCheckedRadioButtonId();
        int selectedType = 0;

        switch (checkedId) {
            case R.id.zh_tw_rb:
                selectedType = 1;
                break;
            case R.id.zh_cn_rb:
                selectedType = 2;
                break;
            case R.id.pt_rb:
                selectedType = 3;
                break;
            case R.id.en_rb:
                selectedType = 4;
                break;
            default:
                break;
        }
        return selectedType;
    }

    private void saveAndFinish(int type) {
        // The value is persisted before the result is sent, so the caller and later openings of
        // this screen see the same choice.
        preferencesHelper.setTransferType(type);

        Intent intent = new Intent();
        intent.putExtra("type", type);
        // The result code is the literal 1, not RESULT_OK, so a caller must compare against 1. The
        // back button finishes without setResult, which leaves the default cancelled result.
        setResult(1, intent);

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_type);
        initStatusBar(false);

        initViews();
        // Must follow initViews because it checks buttons on langGroup, and must run before any
        // save because it creates preferencesHelper.
        selectSavedLanguage();

        setListeners();
    }

}
