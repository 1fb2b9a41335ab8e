/*
 * Places a balloon layout from the parent view over a map anchor point, using one of two placement
 * paths. showOverlayItem and updatePosition use the balloon's current size and the yOffset field.
 * show parks the balloon off screen, then a posted runnable measures the content against a width
 * cap and places it using the marker offset resource; relayout repeats that measuring. hide parks
 * the balloon and clears the views and the anchor, so relayout, updatePosition and a pending
 * posted placement all do nothing until a show call sets them again. The views are looked up
 * afresh on each show call.
 */
package com.nordatec.dsat.view;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordatec.dsat.R;
import com.torrerio.imobilelite.maps.MapView;
import com.torrerio.imobilelite.maps.OverlayItem;
import com.torrerio.imobilelite.maps.Point2D;
import com.torrerio.imobilelite.maps.Projection;

/**
 * 地图气泡弹窗视图。
 */
public class SuperMapMarkerWindow {

    private View parentView;
    private Point2D anchorPoint;
    private LinearLayout balloonLayout;
    private View contentLayout;
    /**
     * showOverlayItem places the balloon with this offset and updatePosition keeps it there. show
     * uses the marker offset resource.
     */
    private int yOffset;

    /**
     * @param parent  根布局；
     * @param yOffset Y轴偏移量；
     */
    public SuperMapMarkerWindow(View parent, int yOffset) {
        this.parentView = parent;
        // The stored value is the argument minus 12, so 40 becomes 28. It is added to y, so a
        // larger value moves the balloon down.
        this.yOffset = yOffset - 12;
    }

    /**
     * 把 {@link #contentLayout} 的 padding 至少放大到其背景 drawable 的内边距。
     */
    private void applyBackgroundPadding() {
        if (contentLayout == null) {
            return;
        }
        Drawable bg = contentLayout.getBackground();
        if (bg == null) {
            return;
        }
        Rect bgPadding = new Rect();
        // getPadding returns false when the drawable defines no padding. The content padding is
        // then left unchanged.
        if (!bg.getPadding(bgPadding)) {
            return;
        }
        int top = Math.max(bgPadding.top, contentLayout.getPaddingTop());
        int bottom = Math.max(bgPadding.bottom, contentLayout.getPaddingBottom());
        // Each side keeps the larger of the two values: a background left of 16 and a padding
        // start of 8 gives 16. The background's left and right map to start and end.
        int start = Math.max(bgPadding.left, contentLayout.getPaddingStart());
        int end = Math.max(bgPadding.right, contentLayout.getPaddingEnd());
        contentLayout.setPaddingRelative(start, top, end, bottom);
    }

    private void findViews() {
        this.balloonLayout = parentView.findViewById(R.id.balloon_main_layout);
        View inner = parentView.findViewById(R.id.balloon_content_layout);
        // Without an inner content view, the balloon itself is padded and measured as the content.
        this.contentLayout = inner != null ? inner : this.balloonLayout;
    }

    /**
     * 气泡锚点到马克点顶端的像素距离，从资源读取。
     */
    private int getMarkerOffset() {
        return parentView.getResources().getDimensionPixelSize(R.dimen.map_pop_window_marker_offset);
    }

    /**
     * 计算气泡内容可用宽度（像素）。
     * 优先取地图视图宽度的 0.82；无地图宽度时按 280dp 兜底。
     */
    private int computeWidth(MapView mapView) {
        int mapWidth = mapView != null ? mapView.getWidth() : 0;
        int maxWidth;
        if (mapWidth > 0) {
            // Example: a 1000 px map gives 820 px. Without a map width, 280 dp at density 3 gives
            // 840 px.
            maxWidth = (int) (mapWidth * 0.82f);
        } else {
            float density = parentView.getContext().getResources().getDisplayMetrics().density;
            maxWidth = (int) (280f * density);
        }
        return maxWidth;
    }

    private void hideOffscreen() {
        // WRAP_CONTENT on both axes lets the balloon take its new content's size while it is off
        // screen.
        AbsoluteLayout.LayoutParams param = new AbsoluteLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, -1000, -1000);
        balloonLayout.setLayoutParams(param);
        balloonLayout.requestLayout();
    }

    public void hide() {
        if (balloonLayout != null) {
            // hide keeps the current size rather than WRAP_CONTENT.
            AbsoluteLayout.LayoutParams param = new AbsoluteLayout.LayoutParams(balloonLayout.getWidth(), balloonLayout.getHeight(), -1000, -1000);
            balloonLayout.setLayoutParams(param);
            balloonLayout.invalidate();
            parentView.requestLayout();
            anchorPoint = null;
            balloonLayout = null;
            contentLayout = null;
        }
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset - 12;
    }

    /**
     * 显示全部信息markerItem弹出窗
     *
     * @param mapView 地图视图对象；
     */
    public void showOverlayItem(MapView mapView, OverlayItem item) {
        Projection projection = mapView.getProjection();
        if (item == null || projection == null) {
            return;
        }
        anchorPoint = item.getPoint();
        findViews();

        ((TextView) parentView.findViewById(R.id.tv_pop_window_title)).setText(item.getTitle());
        ((TextView) parentView.findViewById(R.id.tv_pop_window_content)).setText(item.getSnippet());
        // Example: pixel (500, 800), a 200×100 balloon and yOffset 28 give x = 400 and y = 800 -
        // 100 + 28 = 728.
        Point pixels = projection.toPixels(anchorPoint, null);
        AbsoluteLayout.LayoutParams param = new AbsoluteLayout.LayoutParams(balloonLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT,
                pixels.x - balloonLayout.getWidth() / 2, pixels.y - balloonLayout.getHeight() + yOffset);
        balloonLayout.setLayoutParams(param);
        balloonLayout.invalidate();
        parentView.requestLayout();
    }

    /**
     * 显示标题、备注信息弹出窗。
     * 先移出屏幕，post 后重新测量并定位。
     */
    public void show(MapView mapView, Point2D point, String title, String content, boolean isMetroStation) {
        Projection projection = mapView.getProjection();
        if (point == null || projection == null) {
            return;
        }
        anchorPoint = point;
        findViews();
        // Padding is applied before any measuring, so the measured size includes it.
        applyBackgroundPadding();

        ((TextView) parentView.findViewById(R.id.tv_pop_window_title)).setText(title);
        ((TextView) parentView.findViewById(R.id.tv_pop_window_content)).setText(content);
        LinearLayout llMetro = parentView.findViewById(R.id.ll_pop_window_metro);
        TextView tvMetro = parentView.findViewById(R.id.tv_pop_window_metro);
        if (tvMetro != null) {
            tvMetro.setText(parentView.getContext().getString(R.string.metro_transfer_hint));
        }
        if (llMetro != null) {
            llMetro.setVisibility(isMetroStation ? View.VISIBLE : View.GONE);
        } else {
        }

        // Parking off screen prevents the balloon from showing at a stale position with new text
        // before it is measured.
        hideOffscreen();
        // The runnable runs after the current layout pass and uses the projection captured here.
        balloonLayout.post(() -> relayoutPosted(mapView, projection));
    }

    /**
     * 在布局完成后重新测量并定位。
     */
    private void relayoutPosted(MapView mapView, Projection projection) {
        measureAndPosition(mapView, projection);
    }

    private void measureAndPosition(MapView mapView, Projection projection) {
        if (balloonLayout == null || anchorPoint == null || projection == null) {
            return;
        }
        int maxWidth = computeWidth(mapView);
        // AT_MOST caps the width at maxWidth and leaves the height unbounded, so the text wraps to
        // that width.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentLayout.measure(widthSpec, heightSpec);
        int measuredWidth = contentLayout.getMeasuredWidth();
        int measuredHeight = contentLayout.getMeasuredHeight();

        ViewGroup.LayoutParams contentParams = contentLayout.getLayoutParams();
        // Fixing the content width to its measured value makes the next layout pass keep that
        // width.
        contentParams.width = measuredWidth;
        contentParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentLayout.setLayoutParams(contentParams);

        // 按内容宽度精确测量外层布局
        balloonLayout.measure(
                View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        Point pixels = projection.toPixels(anchorPoint, null);
        int targetWidth = balloonLayout.getMeasuredWidth();
        int targetHeight = balloonLayout.getMeasuredHeight();
        // Falls back to the content's size when the outer measure gives 0.
        if (targetWidth <= 0) {
            targetWidth = measuredWidth;
        }
        if (targetHeight <= 0) {
            targetHeight = measuredHeight;
        }
        int markerOffset = getMarkerOffset();
        // Example: anchor (540, 900), a 600×200 balloon and a marker offset of 30 give x = 240 and
        // y = 900 - 200 - 30 = 670.
        AbsoluteLayout.LayoutParams param = new AbsoluteLayout.LayoutParams(
                targetWidth, ViewGroup.LayoutParams.WRAP_CONTENT,
                pixels.x - targetWidth / 2, pixels.y - targetHeight - markerOffset);
        balloonLayout.setLayoutParams(param);
        balloonLayout.invalidate();
        parentView.requestLayout();
    }

    /**
     * 重新测量并定位气泡。
     */
    public void relayout(MapView mapView) {
        Projection projection = mapView.getProjection();
        if (balloonLayout == null || projection == null) {
            return;
        }
        // Measures again with the projection current at this call, not the one captured in show.
        measureAndPosition(mapView, projection);
    }

    public void updatePosition(MapView mapView) {
        Projection projection = mapView.getProjection();
        if (balloonLayout == null || projection == null) {
            return;
        }
        // 将地理点坐标换算成像素坐标
        Point pixels = projection.toPixels(anchorPoint, null);
        // This path uses the laid-out size and yOffset, not the marker offset that
        // measureAndPosition applies.
        AbsoluteLayout.LayoutParams param = new AbsoluteLayout.LayoutParams(balloonLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT,
                pixels.x - balloonLayout.getWidth() / 2, pixels.y - balloonLayout.getHeight() + yOffset);
        // 设置弹出窗的位置
        balloonLayout.setLayoutParams(param);
        balloonLayout.invalidate();
        parentView.requestLayout();
    }
}
