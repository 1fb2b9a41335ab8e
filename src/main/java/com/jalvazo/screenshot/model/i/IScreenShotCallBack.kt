/*
 * ScreenShotTools.takeCapture delivers either the bitmap with its saved path, or null.
 */
package com.jalvazo.screenshot.model.i

import com.jalvazo.screenshot.model.ScreenBitmap

interface IScreenShotCallBack {
    /** Called on a worker thread once the screenshot is saved; null when the view gave no bitmap. */
    fun onResult(screenBitmap: ScreenBitmap?)
}
