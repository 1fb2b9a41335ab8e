/*
 * Shows the collection screen's layout and lets its back button close the screen. Each time the
 * screen is created it also reports a page access with the code "4".
 */
package com.nordatec.dsat.collection;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.nordatec.dsat.R;
import com.nordatec.dsat.activity.BaseActivity;
import com.nordatec.dsat.util.LocaleManagerUtil;
import com.nordatec.dsat.util.PageAccessRecordUtil;

public class CollectionActivity extends BaseActivity {
    private ImageButton backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        initStatusBar(false);
        // Runs after setContentView, because the findViewById call inside needs the inflated
        // layout.
        initViews();
    }

    /**
     * Android calls this before onCreate, so every resource loaded later uses the locale that
     * LocaleManagerUtil applies.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        //将语言替换成自己需要的
        super.attachBaseContext(LocaleManagerUtil.updateLocaleContext(newBase));
    }
    private void initViews() {
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        PageAccessRecordUtil.uploadPageAccess("4");
    }
}
