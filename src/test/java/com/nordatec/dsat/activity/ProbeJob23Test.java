package com.nordatec.dsat.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import com.nordatec.dsat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProbeJob23Test {
    @Before
    public void server() {
        server.LocalServer.start();
        com.facebook.FacebookSdk.setApplicationId("0");
        com.facebook.FacebookSdk.setClientToken("0");
        com.facebook.FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
    }

    static void idle(int n) throws Exception { for (int k = 0; k < n; k++) { Thread.sleep(25); shadowOf(Looper.getMainLooper()).idle(); } }

    @Test
    public void probe() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SimpleRouteInfoActivity.class).putExtra("routecode", "00001").putExtra("dir", "0");
        SimpleRouteInfoActivity a = Robolectric.buildActivity(SimpleRouteInfoActivity.class, i).setup().get();
        idle(60);
        try {
            a.findViewById(R.id.fed_back_ll).performClick();
            idle(5);
            Intent f = shadowOf(a).getNextStartedActivity();
            System.out.println("PROBE fed " + f + " " + (f == null ? "" : f.getExtras()));
        } catch (Throwable t) { t.printStackTrace(System.out); }
        for (int id : new int[]{R.id.whatAppBtn, R.id.twitterBtn, R.id.wechatBtn, R.id.facebookBtn, R.id.igBtn}) {
            try {
                a.findViewById(R.id.share_ll).performClick();
                PopupWindow p = shadowOf(a.getApplication()).getLatestPopupWindow();
                System.out.println("PROBE pop " + p);
                p.getContentView().findViewById(id).performClick();
                idle(10);
                System.out.println("PROBE after " + a.getResources().getResourceEntryName(id) + " next=" + shadowOf(a).getNextStartedActivityForResult() + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            } catch (Throwable t) { t.printStackTrace(System.out); }
        }
    }
}
