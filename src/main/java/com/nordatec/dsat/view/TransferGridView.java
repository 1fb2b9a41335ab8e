/*
 * GridView that cannot be scrolled and measures itself tall enough for all of its rows.
 */
package com.nordatec.dsat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class TransferGridView extends GridView {
    public TransferGridView(Context context) {
        super(context);
    }

    public TransferGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransferGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Move events are consumed before dispatch, so neither the grid nor its children see them.
        // Down and up events still pass, so taps work.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true; // 禁止Grid的滑动
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits the 30-bit size field of a MeasureSpec. With AT_MOST,
        // GridView then measures every row instead of one.
        int MeasureSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST) ;
        super.onMeasure(widthMeasureSpec, MeasureSpec );
    } //按全部内容的高度测量GridView
}
