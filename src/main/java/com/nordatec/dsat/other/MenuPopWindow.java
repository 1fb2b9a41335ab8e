/*
 * Each showMenu call builds a new HomeMenuPopWindow from the shared menu list and can dim the host
 * window while the popup is open. A tap closes the popup and starts the chosen page. The locale
 * picks which name and URL go to WebViewActivity, and the entry's isClose flag decides whether
 * that page shows its title bar.
 */
package com.nordatec.dsat.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.activity.MoreActivity;
import com.nordatec.dsat.activity.WebViewActivity;
import com.nordatec.dsat.data.source.local.entity.HomeMenuEntity;

/**
 * The home menu (GuideApplication.homeMenuEntities) as the pages pinned in a main-screen tab show it from
 * their menu button: "more" opens MoreActivity, any other entry its page for the current locale
 * in WebViewActivity.
 */
public class MenuPopWindow {

    private final Context context;
    /**
     * Replaced on every showMenu call; the click listener reads this field, so it dismisses the
     * popup shown most recently.
     */
    private HomeMenuPopWindow popWindow;

    public MenuPopWindow(Context context) {
        this.context = context;
    }

    /**
     * Shows the menu below the anchor; dim true also dims the screen behind it until it closes.
     */
    public void showMenu(View anchor, boolean dim) {
        popWindow = new HomeMenuPopWindow(context, GuideApplication.homeMenuEntities);
        popWindow.setOnMenuClickListener(entity -> {
            popWindow.dismiss();
            openMenuEntity(entity);
        });
        // Dimming needs an Activity window, so other contexts show the menu undimmed; the dismiss
        // listener restores full opacity however the popup closes.
        if (dim && context instanceof Activity) {
            setWindowAlpha(0.5f);
            popWindow.setOnDismissListener(() -> setWindowAlpha(1f));
        }
        // The offsets are pixels and shift the popup a little left of and up from the anchor's
        // lower-left corner.
        popWindow.showAsDropDown(anchor, -13, -16);
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(params);
    }

    private void openMenuEntity(HomeMenuEntity entity) {
        if ("more".equals(entity.getMenuId())) {
            context.startActivity(new Intent(context, MoreActivity.class));
            return;
        }
        // A locale other than the four below leaves both strings empty, so WebViewActivity gets an
        // empty title and an empty URL.
        String title = "";
        String url = "";
        switch (GuideApplication.locale) {
            case "zh_tw":
                title = entity.getNameTw();
                url = entity.getUrlTw();
                break;
            case "zh_cn":
                title = entity.getNameCn();
                url = entity.getUrlCn();
                break;
            case "en":
                title = entity.getNameEn();
                url = entity.getUrlEn();
                break;
            case "pt":
                title = entity.getNamePt();
                url = entity.getUrlPt();
                break;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("web_url", url);
        intent.putExtra("isShowCloseBtn", false);
        // An isClose value of "1" hides the title bar; any other value, null included, shows it.
        intent.putExtra("isShowTitleLayout", !"1".equals(entity.getIsClose()));
        context.startActivity(intent);
    }
}
