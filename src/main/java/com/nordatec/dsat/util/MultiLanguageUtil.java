/*
 * Picks one language's text from a string whose four parts are joined by "##".
 */
package com.nordatec.dsat.util;

import android.text.TextUtils;

public class MultiLanguageUtil {

    public static String selectLanguageSegment( String text,int languageIndex) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        // Limit -1 keeps trailing empty parts, so "a##b##c##" still yields four parts.
        String[] lines = text.split("##", -1);
        if(lines.length!=4) return text;

        return lines[languageIndex];
    }
}
