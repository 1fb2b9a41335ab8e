/*
 * Maps a language code string to the drawable for the traffic level chart and for the traffic
 * legend, falling back to English for any unrecognised code.
 */
package com.nordatec.dsat.util;

import com.nordatec.dsat.R;

public class LanguageImageUtil {
    public static int getLevelImage (String code) {
        int Img;
        // Matches the code strings that LocaleManagerUtil produces. Any other value falls to the
        // English image, including "en" and "follow_sys". A null code throws NullPointerException
        // in the string switch.
        switch (code) {
            case "zh_cn":
                Img = R.drawable.traffic_level_cn;//简体中文交通级别
                break;
            case "zh_tw":
                Img= R.drawable.traffic_level_tw;  //繁体中文交通级别
                break;
            case "pt" :
                Img= R.drawable.traffic_level_pt;  //葡文交通级别
                break;
         default:
            Img= R.drawable.traffic_level_en;  //英文交通级别
       }
       return Img;
    }

    public static int getLegendImage (String code) {
        int LegendImg;
        // Uses the same matching rules as getLevelImage, so both images always come out in the
        // same language for a given code.
        switch (code) {
            case "zh_cn":
                LegendImg = R.drawable.traffic_legend_cn; //简体中文图例解释
                break;
            case "zh_tw":
                LegendImg = R.drawable.traffic_legend_tw; //繁体文图例解释
                break;
            case "pt" :
                LegendImg = R.drawable.traffic_legend_pt; //葡文图例解释
                break;
            default:
                LegendImg = R.drawable.traffic_legend_en; //英文图例解释
        }
       return LegendImg;
    }
}
