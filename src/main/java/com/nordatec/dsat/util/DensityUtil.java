/*
 * Scales dp by the screen density and adds 0.5 before truncating, e.g. 10 dp at density 2.75 gives
 * 28 px.
 */
package com.nordatec.dsat.util;

import android.content.Context;

public class DensityUtil {

    /**
     * dp to pixels on this device, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
