/*
 * Hosts FragmentPageMore under the jianyi title, with its context wrapped by LocaleManagerUtil. A
 * true languageChange extra makes the first back action, by key or by button, post a
 * LanguageChangeEvent and stay open. The flag is then cleared, so the next back action leaves the
 * screen.
 */
package com.nordatec.dsat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.events.LanguageChangeEvent;
import com.nordatec.dsat.util.LocaleManagerUtil;

import de.greenrobot.event.EventBus;

public class MoreActivity extends BaseActivity {
    private TextView titleView;
    private ImageButton backButton;
    private boolean languageChanged;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before the activity uses it, so resources load in the locale
        // LocaleManagerUtil applies.
        super.attachBaseContext(LocaleManagerUtil.updateLocaleContext(newBase));
    }

    @Override
    public void onBackPressed() {
        // The extra is read once in onCreate; once the first press posts the event the flag is
        // false, so the second press takes the default back action.
        if (languageChanged) {
            EventBus.getDefault().post(new LanguageChangeEvent());
            languageChanged = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        initStatusBar(false);

        titleView = findViewById(R.id.titile_tv);
        backButton = findViewById(R.id.back_btn);

        Intent intent = getIntent();
        if (intent != null) {
            languageChanged = intent.getBooleanExtra("languageChange", false);
        }

        titleView.setText(getString(R.string.jianyi));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (languageChanged) {
                    EventBus.getDefault().post(new LanguageChangeEvent());
                    languageChanged = false;
                } else {
                    finish();
                }
            }
        });
        // On recreation the fragment manager restores the fragment itself, and adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            FragmentPageMore fragmentPageMore = new FragmentPageMore();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragmentPageMore, "MoreActivity").show(fragmentPageMore).commit();
        }
    }
}
