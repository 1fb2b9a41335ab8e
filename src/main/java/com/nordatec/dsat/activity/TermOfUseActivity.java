/*
 * Shows the terms-of-use screen. onCreate stores the activity as context, inflates the layout and
 * fills the text view with the permission string resource rendered from HTML. The back button
 * closes the screen.
 */
package com.nordatec.dsat.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nordatec.dsat.R;

public class TermOfUseActivity extends BaseActivity {

    private Context context;

    private ImageButton backButton;
    private TextView termOfUseText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContext();

        initViews(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void initContext() {
        this.context = TermOfUseActivity.this;
    }

    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_term_of_use);
        initStatusBar(false);

        backButton = findViewById(R.id.image_btn_about_us_back);
        termOfUseText = (TextView) findViewById(R.id.tv_term_of_use);
        // Html.fromHtml turns the tags inside the string resource into styled spans, so the markup
        // appears as formatting rather than as literal tags.
        termOfUseText.setText(Html.fromHtml(getResources().getString(R.string.user_permission)));



        //back pressed
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing removes this screen and returns to whatever launched it.
                finish();
            }
        });
    }
}
