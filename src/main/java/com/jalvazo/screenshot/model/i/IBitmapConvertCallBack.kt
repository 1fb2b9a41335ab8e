/*
 * ScreenShotTools saves the bitmap only when it is not null.
 */
package com.jalvazo.screenshot.model.i

import android.graphics.Bitmap

interface IBitmapConvertCallBack {
    /** The bitmap of the view, or null when there was nothing to draw. */
    fun onResult(bitmap: Bitmap?)
}
