/*
 * Walks the app's screens under Robolectric from the More page to a saved language, and checks
 * that rotating the More page keeps a single page fragment. Each screen is built from the intent
 * the previous one started, read off its shadow, so the test follows the chain of intents a user's
 * taps would produce: More, Settings, the language list, then back to More. A local server runs
 * before each test, and the language preference is reset afterwards because it outlives a single
 * test.
 */
package com.nordatec.dsat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.events.LanguageChangeEvent;
import com.nordatec.dsat.util.LocaleManagerUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;


/** The More page from the main screen's menu: settings, then a new language for the whole app. */
@RunWith(RobolectricTestRunner.class)
public class MorePageTest {
    @Before
    public void server() {
        server.LocalServer.start();
    }

    /** LocaleSPUtil keeps its preferences across tests: the next test starts in the system language again. */
    @After
    public void followSystemLanguage() {
        LocaleManagerUtil.setLanguageIndex(RuntimeEnvironment.getApplication(), -1);
    }

    /**
     * Depth-first search for the first TextView whose text matches exactly. contentEquals compares
     * against any CharSequence, so styled text still matches. Returns null when nothing in the
     * tree matches.
     */
    static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The label is often not the view that carries the listener. This climbs to the nearest
     * ancestor that is both clickable and has a listener, then clicks it, as a tap on the label
     * would reach its row.
     */
    static void clickUp(View v) {
        while (!v.isClickable() || !v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    @Test
    public void choosingALanguageFromTheMorePageTurnsTheAppToIt() throws Exception {
        // The main screen's "more" menu entry starts MoreActivity with a plain intent.
        Intent more = new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class);
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // menu's rows exist before the search.
        MoreActivity moreActivity = Robolectric.buildActivity(MoreActivity.class, more).setup().get();
        clickUp(findText(moreActivity.getWindow().getDecorView(), moreActivity.getString(R.string.setting)));
        // getNextStartedActivity removes the intent it returns, so each later call sees only what
        // was started after it.
        Intent setting = shadowOf(moreActivity).getNextStartedActivity();
        SettingActivity settingActivity = Robolectric.buildActivity(SettingActivity.class, setting).setup().get();
        settingActivity.findViewById(R.id.multi_language_row).performClick();
        Intent language = shadowOf(settingActivity).getNextStartedActivity();
        LangageSettingActivity languageActivity = Robolectric.buildActivity(LangageSettingActivity.class, language).setup().get();
        // Saving the language already in use changes nothing.
        languageActivity.findViewById(R.id.save_tv).performClick();
        // With true as the default, a missing extra fails as well; only an explicit false passes.
        assertFalse(shadowOf(languageActivity).getNextStartedActivity().getBooleanExtra("languageChange", true));
        languageActivity.findViewById(R.id.zh_tw_rl).performClick();
        languageActivity.findViewById(R.id.save_tv).performClick();
        Intent back = shadowOf(languageActivity).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("zh_tw", GuideApplication.locale);

        // Built from the intent that the save started, this MoreActivity resolves its strings in
        // the saved language.
        MoreActivity changed = Robolectric.buildActivity(MoreActivity.class, back).setup().get();
        assertEquals("更多", changed.getString(R.string.more));
        // Back hands the change to the main screen, which restarts itself in the new language.
        LanguageListener listener = new LanguageListener();
        // EventBus.getDefault is process-wide. Unregistering in finally keeps this listener from
        // counting events in later tests, even when onBackPressed throws.
        EventBus.getDefault().register(listener);
        try {
            changed.onBackPressed();
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        assertEquals(1, listener.changes);
    }

    @Test
    public void turningTheScreenKeepsOneMorePage() {
        org.robolectric.android.controller.ActivityController<MoreActivity> screen = Robolectric.buildActivity(MoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class)).setup();
        // recreate destroys the activity and rebuilds it from its saved state. If the page were
        // added again on top of the restored one, the count would be 2.
        screen.recreate();
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentPageMore).count());
    }

    /**
     * EventBus finds onEventMainThread by its name and delivers on the main thread, so the class
     * and the method must stay public. changes counts the deliveries.
     */
    public static class LanguageListener {
        int changes;

        public void onEventMainThread(LanguageChangeEvent event) {
            changes++;
        }
    }
}
