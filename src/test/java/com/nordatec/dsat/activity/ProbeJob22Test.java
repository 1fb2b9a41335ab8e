package com.nordatec.dsat.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.nordatec.dsat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProbeJob22Test {
    @Before
    public void server() {
        server.LocalServer.start();
    }

    @SuppressWarnings("unchecked")
    static Activity open(Intent i) throws Exception {
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(c, i).setup().get();
        for (int k = 0; k < 20; k++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle(); }
        return a;
    }

    @Test
    public void probe() throws Exception {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class)).setup().get();
        for (int res : new int[]{R.string.my_collection, R.string.tab_info_web, R.string.questionnaire, R.string.term_of_use, R.string.private_note, R.string.setting}) {
            try {
                MorePageTest.clickUp(MorePageTest.findText(more.getWindow().getDecorView(), more.getString(res)));
                Intent i = shadowOf(more).getNextStartedActivity();
                System.out.println("PROBE open " + more.getString(res) + " -> " + i);
                open(i);
                System.out.println("PROBE ok " + i.getComponent().getShortClassName());
            } catch (Throwable t) { System.out.println("PROBE FAIL " + more.getString(res)); t.printStackTrace(System.out); }
        }
        SettingActivity s = (SettingActivity) open(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        for (int id : new int[]{R.id.menu_row, R.id.tv_boarding_code_type, R.id.tv_push_message, R.id.multi_transfer_row}) {
            try {
                View v = s.findViewById(id);
                System.out.println("PROBE view " + s.getResources().getResourceEntryName(id) + " vis=" + v.getVisibility());
                v.performClick();
                Intent i = shadowOf(s).getNextStartedActivity();
                System.out.println("PROBE open " + i);
                open(i);
                System.out.println("PROBE ok " + i.getComponent().getShortClassName());
            } catch (Throwable t) { System.out.println("PROBE FAIL " + id); t.printStackTrace(System.out); }
        }
        try {
            s.findViewById(R.id.cb_push_message_btn).performClick();
            for (int k = 0; k < 40; k++) { Thread.sleep(25); shadowOf(Looper.getMainLooper()).idle(); }
            System.out.println("PROBE counts " + server.LocalServer.counts());
        } catch (Throwable t) { t.printStackTrace(System.out); }
    }
}
