/*
 * The callback is nullable, so a caller may convert a view without receiving the result.
 */
package com.jalvazo.screenshot.model.i

import android.view.View

/** Turns a view (a list, a scroll view, a web page or any other view) into one bitmap. */
interface IBitmapConvert {
    fun convert(view: View, back: IBitmapConvertCallBack?)
}
