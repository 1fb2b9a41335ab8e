package com.jalvazo.screenshot.model

import android.graphics.Bitmap

/** A screenshot and the PNG file it was saved to. */
class ScreenBitmap(val bitmap: Bitmap, val path: String)
