/*
 * Thin host activity whose only work is adding PushMessageFragment once.
 */
package com.nordatec.dsat.mvp.pushmessage;

import android.os.Bundle;

import com.nordatec.dsat.base.BaseNoToolBarActivity;

/**
 * Push-message settings (days, times, frequency and areas of the pushed traffic messages), opened
 * from the settings page. The page and its own toolbar with back and save are PushMessageFragment.
 */
public class PushMessageActivity extends BaseNoToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the system restores the fragment itself, so adding it only on a fresh
        // start avoids a second copy.
        if (savedInstanceState == null) {
            addFragment(new PushMessageFragment());
        }
    }
}
