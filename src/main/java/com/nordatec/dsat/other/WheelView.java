/*
 * Scroll-based wheel picker. setItems pads the list and builds one centered TextView per row, and
 * onScrollChanged recolors the row under the middle while the user drags. After the finger lifts,
 * scrollerTask waits for scrolling to stop, snaps to the nearest row and reports it. Every
 * position calculation divides by the first row's measured height, so all rows must share one
 * height.
 */
package com.nordatec.dsat.other;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: shows offset * 2 + 1 rows, the middle one is the selection. The item list
 * is padded with offset empty rows at both ends, so the index given to the listener is the
 * position in the given items plus offset.
 */
public class WheelView extends ScrollView {

    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    private static final int SELECTED_COLOR = Color.parseColor("#0288ce");
    private static final int NORMAL_COLOR = Color.parseColor("#bbbbbb");

    private final LinearLayout views;
    private final List<String> items = new ArrayList<>();
    /**
     * Rows of padding above and below the items, so that the first and last real items can reach
     * the middle row.
     */
    private int offset = 1;
    private int displayItemCount;
    /**
     * Index into the padded list; the start value 1 matches the default offset, which is the first
     * real item.
     */
    private int selectedIndex = 1;
    private int itemHeight = 0;
    /**
     * Scroll Y at the previous poll; two equal readings taken 50 ms apart mean scrolling has
     * stopped.
     */
    private int lastScrollY;
    private OnWheelViewListener onWheelViewListener;

    private final Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            int newY = getScrollY();
            if (lastScrollY != newY) {
                lastScrollY = newY;
                postDelayed(this, 50);
                return;
            }
            if (itemHeight == 0) {
                return;
            }
            // Example with itemHeight 60 and offset 1: Y 170 gives remainder 50, which is above
            // 30, so the wheel snaps down to 180 and selects 2 + 1 + 1 = 4; Y 130 gives remainder
            // 10, snaps back to 120 and selects 3.
            int remainder = lastScrollY % itemHeight;
            int divided = lastScrollY / itemHeight;
            if (remainder == 0) {
                selectedIndex = divided + offset;
                onSelectedCallBack();
            } else if (remainder > itemHeight / 2) {
                smoothScrollTo(0, lastScrollY - remainder + itemHeight);
                selectedIndex = divided + offset + 1;
                onSelectedCallBack();
            } else {
                smoothScrollTo(0, lastScrollY - remainder);
                selectedIndex = divided + offset;
                onSelectedCallBack();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        // For items A and B with offset 1 this yields "", A, B, "", so A sits at index 1.
        for (int i = 0; i < offset; i++) {
            items.add(0, "");
            items.add("");
        }
        initData();
    }

    public void setOffset(int offset) {
        // An already set list is padded again with the new number of empty rows.
        List<String> real = items.size() >= 2 * this.offset
                ? new ArrayList<>(items.subList(this.offset, items.size() - this.offset)) : new ArrayList<>();
        this.offset = offset;
        if (!items.isEmpty()) {
            setItems(real);
        }
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.onWheelViewListener = listener;
    }

    /** Selects the given position of the items (without the offset rows). */
    public void setSeletion(int position) {
        final int p = position;
        // Set at once, but the listener is not called; the scroll is posted so that it runs after
        // layout.
        selectedIndex = p + offset;
        post(new Runnable() {
            @Override
            public void run() {
                // Scrolling p rows down puts padded row p + offset, which is the chosen item, in
                // the middle.
                smoothScrollTo(0, p * itemHeight);
                refreshItemView(p * itemHeight);
            }
        });
    }

    private void initData() {
        // Computed before the rows are built, because createView uses it to size the wheel.
        displayItemCount = offset * 2 + 1;
        views.removeAllViews();
        for (String item : items) {
            views.addView(createView(item));
        }
        refreshItemView(0);
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setText(item);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        tv.setPadding(padding, padding, padding, padding);
        // Only the first row ever created is measured; single-line text and fixed padding keep
        // every later row the same height.
        if (itemHeight == 0) {
            tv.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            itemHeight = tv.getMeasuredHeight();
            if (getLayoutParams() != null) {
                // The wheel shows exactly displayItemCount rows, for example 3 × 60 = 180 px with
                // offset 1.
                getLayoutParams().height = itemHeight * displayItemCount;
            }
        }
        return tv;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemView(t);
    }

    private void refreshItemView(int y) {
        if (itemHeight == 0) {
            return;
        }
        // Finds the row nearest the middle: with itemHeight 60 and offset 1, Y 100 gives 1 + 1 =
        // 2, and the remainder of 40, above 30, moves it to 3.
        int position = y / itemHeight + offset;
        int remainder = y % itemHeight;
        if (remainder > itemHeight / 2) {
            position = position + 1;
        }
        int childSize = views.getChildCount();
        for (int i = 0; i < childSize; i++) {
            TextView itemView = (TextView) views.getChildAt(i);
            itemView.setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    private void onSelectedCallBack() {
        // The bounds check keeps get inside the padded list; a padding row would report an empty
        // item.
        if (onWheelViewListener != null && selectedIndex >= 0 && selectedIndex < items.size()) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // A fling keeps scrolling after the finger lifts, so the task polls until two readings
            // match before it snaps.
            lastScrollY = getScrollY();
            postDelayed(scrollerTask, 50);
        }
        return super.onTouchEvent(ev);
    }
}
