/*
 * Opens the content tied to a key POI according to its mode number: 1 shows its one-line
 * description in a text dialog tinted with a fixed color, 2 a description dialog, 3 an image
 * dialog, and 4 its web address in WebViewActivity. Nothing happens when the POI has no mode, when
 * mode 1 has empty text, or for any other mode number.
 */
package com.nordatec.dsat.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.nordatec.dsat.R;
import com.nordatec.dsat.activity.WebViewActivity;
import com.nordatec.dsat.dialog.PoiDescriptionDialog;
import com.nordatec.dsat.dialog.PoiImageDialog;
import com.nordatec.dsat.dialog.TextRemindDialog;
import com.nordatec.dsat.entity.KeyPoiInfo;
import com.nordatec.dsat.entity.PoiModeInfo;

public class KeyPoiEventUtils {

    /**
     *  根据POI的模式显示对应内容
     */
    public static void showKeyPoiEvent(Context context, FragmentManager fragmentManager, KeyPoiInfo poiInfo) {
        PoiModeInfo modeInfo = poiInfo.getMode();
        if (modeInfo != null) {
            if (modeInfo.getModeSet() == 1 && !TextUtils.isEmpty(modeInfo.getOneDescription())) { // 模式一 文字
                TextRemindDialog textRemindDialog = TextRemindDialog
                        .newInstance(modeInfo.getOneDescription(), ContextCompat.getColor(context, R.color.bridge_name_color));
                textRemindDialog.show(fragmentManager, "TextRemindDialog");
            } else if (modeInfo.getModeSet() == 2) { // 模式二 描述
                // Mode 2 hands the whole POI to its dialog, while mode 3 passes only the mode
                // info.
                PoiDescriptionDialog descriptionDialog = PoiDescriptionDialog.newInstance(poiInfo);
                descriptionDialog.show(fragmentManager, "PoiDescriptionDialog");
            } else if (modeInfo.getModeSet() == 3) { // 模式三 图片
                PoiImageDialog imageDialog = PoiImageDialog.newInstance(modeInfo);
                imageDialog.show(fragmentManager, "PoiImageDialog");
            } else if (modeInfo.getModeSet() == 4) { // 模式四 本应用内打开网页
                Intent intent = new Intent(context, WebViewActivity.class);
                // The POI name and URL travel to the web page activity as extras under the keys
                // "title" and "web_url".
                intent.putExtra("title", poiInfo.getName());
                intent.putExtra("web_url", modeInfo.getFourUrl());
                context.startActivity(intent);
            }
        }
    }

}
