/*
 * Shows the privacy_note string resource as formatted text, with a back button that closes the
 * screen. onCreate stores the activity as appContext and then builds the layout; the lifecycle
 * overrides only call super.
 */
package com.nordatec.dsat.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nordatec.dsat.R;

public class PrivateNoteActivity extends BaseActivity {
    private Context appContext;
    private TextView noteView;
    private ImageButton backButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContext();
        initNoteView(savedInstanceState);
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
        appContext = this;
    }

    protected void initNoteView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_private_note);
        initStatusBar( false);

        backButton = findViewById(R.id.image_btn_about_us_back);
        noteView = findViewById(R.id.tv_private_note);
        // Html.fromHtml turns the HTML tags in the resource into styled spans, so the markup shows
        // as formatting rather than as raw tags.
        noteView.setText(Html.fromHtml(getResources().getString(R.string.privacy_note)));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
