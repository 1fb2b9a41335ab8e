/*
 * Renders an Android view into a Bitmap and hands the result to a callback, picking a strategy
 * from the view's runtime type. convert dispatches each view to one strategy. A RecyclerView is
 * measured item by item, then scrolled to the top and captured one viewport at a time into a
 * single tall bitmap, so for long lists the callback fires later from posted runnables. A
 * ScrollView or WebView is drawn once at its full content height, and any other view is copied
 * from its drawing cache. A null result marks a list with no adapter or items, a list past the
 * height limit, or a failed ScrollView allocation.
 */
package com.jalvazo.screenshot.model.engine

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.webkit.WebView
import android.widget.ScrollView
import androidx.recyclerview.widget.RecyclerView
import com.jalvazo.screenshot.model.i.IBitmapConvert
import com.jalvazo.screenshot.model.i.IBitmapConvertCallBack
import com.jalvazo.screenshot.utils.dpToPx

class BitmapConvertImpl : IBitmapConvert {

    companion object {}

    /**
     * Binds a fresh view holder for every item and measures it at the list's width with
     * unspecified height. The summed heights size the stitched bitmap. A list that fits in one
     * viewport is drawn directly; a longer one is paged through with postDelayed.
     */
    private fun convertRecyclerView(view: RecyclerView, back: IBitmapConvertCallBack?) {
        if (view.adapter == null) {
            back?.onResult(null)
            return
        }
        val adapter = view.adapter as? RecyclerView.Adapter<RecyclerView.ViewHolder>?
        val canvas = Canvas()
        val paint = Paint()
        // h, the viewport height, is both the scroll step and the height of each captured page.
        val h: Int = view.measuredHeight
        var bitmap: Bitmap?
        if (adapter != null && adapter.itemCount > 0) {
            var height = 0
            for (i in 0 until adapter.itemCount) {
                val holder =
                    adapter.createViewHolder(view, adapter.getItemViewType(i))
                adapter.onBindViewHolder(holder, i)
                holder.itemView.measure(
                    View.MeasureSpec.makeMeasureSpec(
                        view.width,
                        View.MeasureSpec.EXACTLY
                    ),
                    View.MeasureSpec.makeMeasureSpec(
                        0,
                        View.MeasureSpec.UNSPECIFIED
                    )
                )
                height += holder.itemView.measuredHeight
                // Stops before any bitmap is allocated, so a very long list yields null instead of
                // a huge allocation.
                if (height > 15000) {
                    back?.onResult(null)
                    return
                }
            }
            // The padding rows are added below the items, but the final step subtracts them again,
            // so only the background fill shows there.
            val padding: Int = view.context.dpToPx(42f)
            bitmap =
                Bitmap.createBitmap(view.measuredWidth, height + padding, Bitmap.Config.ARGB_8888)
            val canvas1 = Canvas(bitmap)
            // Only a solid colour background is copied into the tall bitmap; any other drawable
            // leaves it transparent.
            val background: Drawable? = view.background
            if (background is ColorDrawable) {
                val lastDrawColor: Int = background.color
                canvas1.drawColor(lastDrawColor)
            }
            // Scroll the list back to the top before capturing it page by page
            while (view.canScrollVertically(-1)) {
                view.scrollBy(0, -h)
            }
            view.scrollBy(0, -h)
            val delay = 30L
            val shortDelay = 1000L
            val maxHeight = height + padding
            // Holds the y offset written so far; a one-element array lets the anonymous Runnable
            // update it between posts.
            val flag = intArrayOf(0)
            // In this case the tall bitmap is dropped, and a bitmap the size of the view is drawn
            // and returned instead.
            if (maxHeight <= h) {
                bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                canvas.setBitmap(bitmap)
                view.draw(canvas)
                back?.onResult(bitmap)
            } else {
                // The first page waits shortDelay (1000 ms), and each later page waits delay (30
                // ms), so the list can redraw after every scrollBy.
                view.postDelayed(object : Runnable {
                    override fun run() {
                        // Each full page is copied at offset flag[0], then the offset and the
                        // scroll both advance by h. With h=1000 and maxHeight=2500, pages land at
                        // y=0 and y=1000, and at flag[0]=2000 control passes to the else branch.
                        if (flag[0] + h < maxHeight) {
                            val singleBitmap = Bitmap.createBitmap(
                                view.width, view.height,
                                Bitmap.Config.ARGB_8888
                            )
                            canvas.setBitmap(singleBitmap)
                            view.draw(canvas)
                            canvas1.drawBitmap(singleBitmap, 0f, flag[0].toFloat(), paint)
                            flag[0] += h
                            view.scrollBy(0, h)
                            try {
                                singleBitmap.recycle()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            view.postDelayed(this, delay)
                        } else {
                            // Scroll to the end and draw only the part of the last page not yet captured
                            val moreDy = maxHeight - flag[0] - padding
                            view.scrollBy(0, moreDy)
                            // Crop the last page from leftH down for moreDy rows. With h=1000,
                            // maxHeight=2500, flag[0]=2000 and padding=100: moreDy=400 and
                            // leftH=600, so rows 600..999 go to y=2000.
                            val leftH: Int = h - moreDy
                            // Skips the crop when no rows remain, or when the remaining strip
                            // would be taller than the page.
                            if (leftH > 0 && moreDy > 0) {
                                val singleBitmap = Bitmap.createBitmap(
                                    view.width, view.height,
                                    Bitmap.Config.ARGB_8888
                                )
                                canvas.setBitmap(singleBitmap)
                                view.draw(canvas)
                                val bitmap1 = Bitmap.createBitmap(
                                    singleBitmap,
                                    0,
                                    leftH,
                                    singleBitmap.width,
                                    moreDy,
                                    null,
                                    false
                                )
                                canvas1.drawBitmap(bitmap1, 0f, flag[0].toFloat(), paint)
                                try {
                                    bitmap1.recycle()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            // Runs on the view's thread after the last posted step, not inside
                            // convert.
                            back?.onResult(bitmap)
                        }
                    }
                }, shortDelay)
            }
        } else {
            back?.onResult(null)
        }
    }

    /**
     * Adds up the children's heights to get the content height and draws the whole ScrollView in
     * one pass. ARGB_4444 halves memory compared with ARGB_8888. Any exception or OutOfMemoryError
     * leaves the result null.
     */
    private fun convertScrollView(view: ScrollView, back: IBitmapConvertCallBack?) {
        var h = 0
        val childCount: Int = view.childCount
        for (index in 0 until childCount) {
            h += view.getChildAt(index).height
        }
        var bitmap: Bitmap? = null
        try {
            // createBitmap rejects a zero width or height, for example when there are no children;
            // the exception is caught below.
            val bitmap1 = Bitmap.createBitmap(view.width, h, Bitmap.Config.ARGB_4444)
            val canvas = Canvas(bitmap1)
            view.draw(canvas)
            bitmap = bitmap1
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (error: OutOfMemoryError) {
            // Unable to create bitmap
        }
        back?.onResult(bitmap)
    }

    /**
     * Forces a measure and layout at the view's current size and position, then copies that area
     * out of the drawing cache.
     */
    private fun convertView(view: View, back: IBitmapConvertCallBack?) {
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache()
        view.measure(
            View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(view.height, View.MeasureSpec.EXACTLY)
        )
        view.layout(
            view.x.toInt(), view.y.toInt(), view.x.toInt() + view.measuredWidth,
            view.y.toInt() + view.measuredHeight
        )
        val bitmap = Bitmap.createBitmap(
            view.drawingCache, 0, 0, view.measuredWidth, view.measuredHeight
        )
        view.isDrawingCacheEnabled = false
        view.destroyDrawingCache()
        back?.onResult(bitmap)
    }

    private fun convertWebView(view: WebView, back: IBitmapConvertCallBack?) {
        // contentHeight is scaled to screen pixels and rounded by adding 0.5. For example, 2000 ×
        // 1.5 gives 3000 rows; RGB_565 keeps no alpha.
        val scale = view.scale
        val width = view.width
        val height = (view.contentHeight * scale + 0.5).toInt()
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        back?.onResult(bitmap)
    }

    /**
     * The three scrolling types get their own handlers; every other view falls through to the
     * drawing-cache copy.
     */
    override fun convert(view: View, back: IBitmapConvertCallBack?) {
        when (view) {
            is RecyclerView -> convertRecyclerView(view, back)
            is ScrollView -> convertScrollView(view, back)
            is WebView -> convertWebView(view, back)
            else -> convertView(view, back)
        }
    }

}
