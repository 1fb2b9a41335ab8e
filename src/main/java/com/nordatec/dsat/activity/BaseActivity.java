/*
 * Subclasses call initStatusBar after setContentView and log under TAG. Full screen only sets the
 * fullscreen flag. Otherwise the status bar is shown and, if the theme defines colorPrimaryDark,
 * tinted with it.
 */
package com.nordatec.dsat.activity;

import android.content.res.TypedArray;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities: the window and status-bar style each screen sets right after
 * setContentView, and the log tag its subclasses use.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();

    /**
     * fullScreen true (the splash): the status bar is hidden and the content fills the window.
     * false: the status bar shows, tinted with the theme's colorPrimaryDark.
     */
    protected void initStatusBar(boolean fullScreen) {
        Window window = getWindow();
        if (fullScreen) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The window must draw system bar backgrounds for setStatusBarColor to take effect, and a
        // translucent status flag would override the colour, which is why it is cleared above.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        TypedArray a = obtainStyledAttributes(new int[]{android.R.attr.colorPrimaryDark});
        int color = a.getColor(0, 0);
        a.recycle();
        // A theme without colorPrimaryDark yields the default 0, and the status bar then keeps its
        // current colour.
        if (color != 0) {
            window.setStatusBarColor(color);
        }
    }
}
