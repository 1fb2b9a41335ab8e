/*
 * Shows a titled info screen with a back button and hosts FragmentPageMacauInfo in its container.
 * It records a page access each time it is created.
 */
package com.nordatec.dsat.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.util.LocaleManagerUtil;
import com.nordatec.dsat.util.PageAccessRecordUtil;

public class MacauInfoActivity extends BaseActivity {

    private TextView titleTextView;
    private ImageButton backButton;

    @Override
    protected void attachBaseContext(Context newBase) {
        // All resource lookups, including the title string below, go through the context returned
        // by LocaleManagerUtil.
        super.attachBaseContext(LocaleManagerUtil.updateLocaleContext(newBase));
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_macau_info);
        initStatusBar(false);

        titleTextView = (TextView) findViewById(R.id.titile_tv);
        backButton = (ImageButton) findViewById(R.id.back_btn);

        titleTextView.setText(getString(R.string.tab_info_web));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View arg0) {
                finish();
            }
        });

        // The fragment is added under BaseActivity's TAG on first creation; a restored one is kept.
        if (savedInstanceState == null) {
            FragmentPageMacauInfo fragment = new FragmentPageMacauInfo();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment, TAG)
                    .show(fragment)
                    .commit();
        }
        // Sits outside the savedInstanceState check, so it also runs when the activity is
        // recreated.
        PageAccessRecordUtil.uploadPageAccess("5");
    }
}
