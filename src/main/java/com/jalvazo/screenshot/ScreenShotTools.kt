/*
 * The lazy instance is the only way to get the class. takeCapture has BitmapConvertImpl draw the
 * view. A null bitmap is passed straight on as null; otherwise a new thread writes the PNG under
 * the activity's cache folder and calls back on that thread. The activity is used only for its
 * cache folder.
 */
package com.jalvazo.screenshot

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import com.jalvazo.screenshot.model.ScreenBitmap
import com.jalvazo.screenshot.model.engine.BitmapConvertImpl
import com.jalvazo.screenshot.model.i.IBitmapConvertCallBack
import com.jalvazo.screenshot.model.i.IScreenShotCallBack
import java.io.File
import java.io.FileOutputStream

/** Takes a screenshot of a whole view and saves it as a PNG in the app's cache folder. */
class ScreenShotTools private constructor() {

    companion object {
        val instance: ScreenShotTools by lazy { ScreenShotTools() }
    }

    fun takeCapture(activity: Activity, view: View, callBack: IScreenShotCallBack) {
        BitmapConvertImpl().convert(view, object : IBitmapConvertCallBack {
            override fun onResult(bitmap: Bitmap?) {
                if (bitmap == null) {
                    callBack.onResult(null)
                    return
                }
                Thread {
                    val dir = File(activity.cacheDir, "screenshot")
                    dir.mkdirs()
                    // Files are named by the current millisecond, so two captures in the same
                    // millisecond write the same file.
                    val file = File(dir, "screenshot_" + System.currentTimeMillis() + ".png")
                    // PNG is lossless, so Android ignores the quality of 100. use closes the
                    // stream even if compress throws.
                    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                    callBack.onResult(ScreenBitmap(bitmap, file.absolutePath))
                }.start()
            }
        })
    }
}
