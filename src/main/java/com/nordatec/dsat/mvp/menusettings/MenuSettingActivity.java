/*
 * Hosts the menu-ordering screen. onCreate inflates the layout, wires the back and complete
 * buttons to onClick, and adds a MenuSettingFragment on first creation. The activity keeps no menu
 * state of its own: the complete button only posts a SaveMenuSettingEvent on the default EventBus,
 * and the fragment's presenter receives it and acts on it.
 */
package com.nordatec.dsat.mvp.menusettings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.nordatec.dsat.R;
import com.nordatec.dsat.activity.BaseActivity;
import com.nordatec.dsat.entity.events.SaveMenuSettingEvent;
import com.nordatec.dsat.util.LocaleManagerUtil;

import de.greenrobot.event.EventBus;

public class MenuSettingActivity extends BaseActivity implements View.OnClickListener{

    @Override
    protected void attachBaseContext(Context newBcontext) {
        // Wraps the incoming context with LocaleManagerUtil before the activity uses it, so
        // resources resolve in the app's chosen locale.
        super.attachBaseContext(LocaleManagerUtil.updateLocaleContext(newBcontext));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //回退按钮
            case R.id.iv_toolbar_back:
                finish();
                break;
            case R.id.tv_complete:
                // Only broadcasts the event. The save happens in whichever subscriber is
                // registered, which is the presenter once it has been attached.
                EventBus.getDefault().post(new SaveMenuSettingEvent());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_setting);
        initStatusBar(false);
        ((ImageButton)findViewById(R.id.iv_toolbar_back)).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_complete)).setOnClickListener(this);
        Fragment fragment = new MenuSettingFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // On recreation the fragment manager restores the saved fragment itself, so adding one
        // here as well would stack a second copy.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().add(R.id.frame_fragment,fragment).show(fragment).commit();
        }
    }
}
