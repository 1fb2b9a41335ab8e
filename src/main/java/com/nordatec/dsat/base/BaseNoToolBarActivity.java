/*
 * Activity base without a toolbar that inflates a layout holding a fragment frame. It lets
 * subclasses place fragments into that frame, and it wraps its context through LocaleManagerUtil
 * like the toolbar variant.
 */
package com.nordatec.dsat.base;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nordatec.dsat.R;
import com.nordatec.dsat.activity.BaseActivity;
import com.nordatec.dsat.util.LocaleManagerUtil;

public abstract class BaseNoToolBarActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_not_tool_bar);
         initStatusBar(false);
    }


    public void addFragment(Fragment fragment) {
        // commitNow applies the add synchronously. The frame_fragment container exists only after
        // onCreate has set the layout, so call this afterwards.
        getSupportFragmentManager().beginTransaction().add(R.id.frame_fragment,fragment).show(fragment).commitNow();
    }



    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleManagerUtil.updateLocaleContext(base));
    }
}
