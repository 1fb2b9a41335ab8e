/*
 * Activity base that shows the shared toolbar layout, sets up the status bar and keeps the toolbar
 * title and back button so subclasses can change the title text and back action. Its base context
 * is wrapped by LocaleManagerUtil before it is attached.
 */
package com.nordatec.dsat.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.activity.BaseActivity;
import com.nordatec.dsat.util.LocaleManagerUtil;

public abstract class  BaseFragmentActivity extends BaseActivity {

    private TextView titleView;
    private ImageButton backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment);
        initStatusBar(false);
        // Both views stay null until onCreate runs, so the setters below must be called after it.
        this.titleView = findViewById(R.id.tv_toolbar_title);
        this.backButton = findViewById(R.id.iv_toolbar_back);
    }


    /**
     * The wrapped context decides which locale's resources the activity loads.
     */
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleManagerUtil.updateLocaleContext(base));
    }

    public void setToolbarTitle(String title) {
        // A null title leaves the current text unchanged.
        if (title == null) {
            return ;
        }
        this.titleView.setText(title);
    }

    public void setBackClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }


}
