/*
 * Converts dp to whole pixels for the context's screen density.
 */
package com.jalvazo.screenshot.utils

import android.content.Context

/**
 * At density 2.75, 10 dp gives 27.5 + 0.5 = 28, because toInt truncates.
 */
fun Context.dpToPx(dp: Float): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()
