/*
 * Keeps a list of map markers built by a subclass, draws them, and turns touches, taps, keys and
 * trackball moves into press, select and focus changes on them. A subclass reports size() and
 * createItem(i), and populate() must run to copy those items in, compute their geographic extent
 * and rank them by Y. Every later index goes through that ranking in getItem. Touches flow from
 * onTouchEvent through a GestureDetector into the inner GestureListener, which hit-tests marker
 * bounds with findItem and then calls press, onClick and onTap. Focus, selection and press are
 * kept both as indices here and as bits in each item's state, and changeState moves the two
 * together.
 */
package com.torrerio.imobilelite.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 地图图层中的项目的泛型抽象类
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay implements Overlay.Snappable {
    private static final String LOG_TAG = "com.torrerio.android.maps.itemizedoverlay";
    /**
     * 绘制时是否将标记图标的中心对准项目的位置
     */
    public boolean center = false;
    /**
     * 图像相对于其锚点位置的对齐情况。位于中下位置
     */
    private int defaultAlignment = 33;
    /**
     * 覆盖图层的子图层（项目）列表
     */
    ArrayList<OverlayItem> items;
    /**
     * 所有项目的地理范围
     */
    private BoundingBox boundingBox;
    /**
     * 最后一次获得焦点的点图层项目的索引
     */
    private int focusedIndex;
    /**
     * 当前已选择的点图层项目的索引
     */
    private int selectedIndex;
    /**
     * 当前被按下的点图层项目的索引
     */
    private int pressedIndex;
    /**
     * 是否绘制获得焦点的点图层的图标。true绘制，false不绘制
     */
    private boolean drawFocusedItem;
    /**
     * 点击命中检测时标记边界向外扩展的触摸范围
     */
    private int fingerSize;
    /**
     * 手势轨迹识别
     */
    private TrackballGestureDetector trackballGestureDetector;
    /**
     * 按Y坐标排序后的项目索引
     */
    private Integer[] rankIndex = null;
    /**
     * 点图层项目绘制到画布中的图像区域
     */
    Rect bounds;
    /**
     * 默认地图标记
     */
    private Drawable defaultMarker;
    /**
     * 图层项目被单击后触发的事件
     */
    private OnClickListener clickListener;
    /**
     * 某个点图层项目获得焦点时触发的事件
     */
    private OnFocusChangeListener listener;
    /**
     * Receives every touch event from onTouchEvent, and its callbacks land in gestureListener,
     * whose map view is set before each event is passed on.
     */
    private GestureDetector gestureDetector;
    /**
     * 点图层项目所表示图层的范围：纬度和经度
     */
    private double lngSpanE6;
    /**
     * Set by populate to the largest minus the smallest Y over all items, just as the longitude
     * span is the largest minus the smallest X; neither value is rescaled.
     */
    private double latSpanE6;
    /**
     * 手势识别
     */
    private GestureListener gestureListener;

    /**
     * 创建一个点图层集合到地图图层中。
     * 若要此地图图层在所有可视对象之上，请创建此地图图层后，添加到MapView中
     *
     * @param defaultMarker 指定的默认地图标记
     */
    public ItemizedOverlay(Drawable defaultMarker) {
        items = new ArrayList<OverlayItem>();
        boundingBox = new BoundingBox();
        focusedIndex = -1;
        selectedIndex = -1;
        pressedIndex = -1;
        drawFocusedItem = true;
        // Half of this slop is added on each side of a marker's bounds in hitTest, so taps
        // slightly outside the image still count as hits.
        fingerSize = ViewConfiguration.getTouchSlop();
        trackballGestureDetector = new TrackballGestureDetector();
        bounds = new Rect();
        this.defaultMarker = defaultMarker;
        gestureListener = new GestureListener();
        gestureDetector = new GestureDetector(gestureListener);
    }

    /**
     * 指定索引的项目被点击时调用，默认不处理
     *
     * @param i 被点击的项目的索引
     * @return 是否已处理该点击
     */
    boolean onTap(int i) {
        return false;
    }

    @Override
    public boolean onTap(Point2D geoPoint, MapView mapView) {
        // The geo point is turned back into screen pixels because findItem hit-tests against
        // marker bounds in pixel space.
        Point screenPoint = mapView.getProjection().toPixels(geoPoint, null);
        int tappedIndex = findItem(mapView, screenPoint.x, screenPoint.y);
        // On a hit, focus and then selection move to the tapped item before the subclass hook
        // runs, and the hook's result decides whether the tap is consumed. Without a hit the tap
        // falls through to the base overlay.
        if (tappedIndex > -1) {
            focus(tappedIndex);
            select(tappedIndex);
            return onTap(tappedIndex);
        }
        return super.onTap(geoPoint, mapView);
    }

    /**
     * 当点图层集合中的项目被点击时触发的事件
     */
    public interface OnClickListener {
        /**
         * 当点图层集合中的项目被点击时触发的抽象方法
         */
        void onClicked(ItemizedOverlay source, OverlayItem item);
    }

    /**
     * 当点图层集合中的焦点项目改变时触发的事件
     */
    public interface OnFocusChangeListener {
        /**
         * 当点图层集合中的焦点项目改变时触发的抽象方法
         */
        void onFocusChanged(ItemizedOverlay source, OverlayItem current);
    }

    /**
     * 创建一个点图层集合到地图图层中。
     * 若要此地图图层在所有可视对象之上，请创建此地图图层后，添加到MapView中
     *
     * @param marker    指定的默认地图标记
     * @param alignment 标记图像相对于其锚点位置的对齐情况
     */
    public ItemizedOverlay(Drawable marker, int alignment) {
        this(marker);
        defaultAlignment = alignment;
        Overlay.setAlignment(marker, alignment);
    }

    /**
     * 默认地图标记位于中心点
     */
    static Drawable boundCenter(Drawable marker) {
        return Overlay.setAlignment(marker, 3);
    }

    /**
     * 默认地图标记位于中下点
     */
    static Drawable boundCenterBottom(Drawable marker) {
        return Overlay.setAlignment(marker, 33);
    }

    /**
     * 将状态位从原索引的项目移到新索引的项目上
     *
     * @param clickedIndex   原项目的索引
     * @param currentIndex   新项目的索引
     * @param positionStatus 要移动的状态位
     * @return 移动后持有该状态位的项目的索引
     */
    private int changeState(int clickedIndex, int currentIndex, int positionStatus) {
        // Nothing changes when the new index equals the old one or lies outside the list, and the
        // old index is returned. Example with bit 4, old 2 and new 5: item 2 loses bit 4, item 5
        // gains it, and 5 is returned. An old index of -1 skips the clearing step.
        if (clickedIndex != currentIndex && currentIndex > -1 && currentIndex < items.size()) {
            if (clickedIndex > -1 && clickedIndex < items.size()) {
                OverlayItem focusedItem = getItem(clickedIndex);
                focusedItem.setState(removeStateBit(focusedItem.getState(), positionStatus));
            }
            OverlayItem currentItem = getItem(currentIndex);
            currentItem.setState(setStateBit(currentItem.getState(), positionStatus));
            clickedIndex = currentIndex;
        }
        return clickedIndex;
    }

    /**
     * 某个点图层集合中的项目被单击时，调用此事件，作出相应的动作
     *
     * @param i 被点击的点图层项目的索引
     */
    private void click(int i) {
        // A missing listener or an out-of-range index is ignored without any error.
        if (null != clickListener && i > -1 && i < items.size()) {
            clickListener.onClicked(this, getItem(i));
        }
    }

    /**
     * 找到屏幕坐标与点图层集合中各个项目的标记能相交的项目
     *
     * @param mapView 地图
     * @param x       屏幕的横坐标
     * @param y       屏幕的纵坐标
     * @return 存在相交的项目的索引码
     */
    private int findItem(MapView mapView, int x, int y) {
        Projection pj = mapView.getProjection();

        Point tmpPoint = new Point();
        int size = this.items.size();

        // 检测最近一次获取焦点的地图标记是否存在相交
        if (this.focusedIndex != -1 && this.focusedIndex < size) {
            OverlayItem item = getItem(focusedIndex);
            tmpPoint = pj.toPixels(item.getPoint(), tmpPoint);
            Drawable marker = getMarker(item);
            // The tap is passed as an offset from the item's screen point, so it is compared with
            // the marker bounds in the drawable's own coordinates around its anchor.
            if (hitTest(item, marker, x - tmpPoint.x, y - tmpPoint.y)) {
                return this.focusedIndex;
            }
        }

        //检测点图层集合的项目的标记是否与点相交
        for (int i = 0; i < size; i++) {
            OverlayItem item = getItem(i);
            tmpPoint = pj.toPixels(item.getPoint(), tmpPoint);
            Drawable marker = this.getMarker(item);
            if (hitTest(item, marker, x - tmpPoint.x, y - tmpPoint.y)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 某个点图层集合中的项目获得焦点时，调用此事件作出相应的动作
     *
     * @param i 获得焦点的点图层项目的索引
     */
    private void focus(int i) {
        int oldIndex = this.focusedIndex;
        focusedIndex = changeState(oldIndex, i, 4);
        // The listener hears only of a real change. When changeState rejects the index,
        // focusedIndex stays the same and nothing is reported.
        if (null != listener && oldIndex != this.focusedIndex
                && this.focusedIndex < this.items.size()) {
            listener.onFocusChanged(this, getItem(focusedIndex));
        }
    }

    /**
     * 获取点图层集合中某个项目对应的地图标记的图像
     *
     * @param item 指定的点图层项目
     * @return 标记的图像
     */
    private Drawable getMarker(OverlayItem item) {
        Drawable marker = item.getMarker(item.getState());
        // The default marker is one Drawable shared by every item that lacks its own, so each
        // lookup reapplies this item's state to it before it is drawn or hit-tested.
        if (null == marker) {
            marker = defaultMarker;
            OverlayItem.setState(marker, item.getState());
        }
        return marker;
    }

    /**
     * 接收地图消息的方法，作出相应的动作
     *
     * @param motionEvent 接收到的地图消息
     * @param mapView     地图当前窗口
     */
    private void onClick(MotionEvent motionEvent, MapView mapView) {
        Projection pj = mapView.getProjection();
        if (pj == null) {
            return;
        }
        // Touch coordinates are truncated to whole pixels to match the integer screen points that
        // come from the projection.
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        int clickedIndex = findItem(mapView, x, y);
        if (clickedIndex > -1) {
            click(clickedIndex);
        }
    }

    /**
     * 某个点图层集合中的项目被按下时，调用此事件，作出相应的动作
     *
     * @param i 被按下的点图层项目的索引
     */
    private void press(int i) {
        // Bit 2 marks the pressed item, and unpress clears it again when the touch gesture ends.
        pressedIndex = changeState(pressedIndex, i, 2);
    }

    private void unpress() {
        if (pressedIndex > -1 && pressedIndex < items.size()) {
            OverlayItem pressedItem = getItem(pressedIndex);
            pressedItem.setState(removeStateBit(pressedItem.getState(), 2));
        }
        // The index is reset even when the stored one is out of range, so the next press starts
        // from no pressed item.
        pressedIndex = -1;
    }

    /**
     * 删除对应图层项目的状态位
     *
     * @param oldState 当前图层项目的状态码
     * @param bit      要删除的状态位
     * @return 当前图层项目的状态码
     */
    private int removeStateBit(int oldState, int bit) {
        // Example: a state of 7 with bit 2 gives 7 & 0xFFFFFD, which is 5.
        return oldState & (bit ^ 0xFFFFFF);
    }

    /**
     * 某个点图层集合中的项目发生被选择时，调用此事件，作出相应的动作
     *
     * @param i 被选择的点图层项目的索引
     */
    private void select(int i) {
        // Bit 1 marks the selected item, and only moving the selection to another item clears it
        // here.
        selectedIndex = changeState(selectedIndex, i, 1);
    }

    /**
     * 设置对应图层项目的状态位
     *
     * @param oldState 点图层项目的初始状态码
     * @param bit      要设置的状态位
     * @return 图层项目修改后的状态码
     */
    private int setStateBit(int oldState, int bit) {
        return oldState | bit;
    }

    /**
     * 清除当前所有图层的项目
     */
    public void clear() {
        items.clear();
        focusedIndex = -1;
    }

    /**
     * <p>
     * 查询地图图层上指定索引的地理要素对象
     * </p>
     * 生成一个新的图层项目，此类必须通过重写此方法进行初始化
     * <p>
     *
     * @param index 图层项目的索引
     * @return 返回指定索引的图层项目
     */
    protected abstract Item createItem(int index);

    @Override
    public void destroy() {
        clear();
    }

    /**
     * 将图层中的内容绘制到该图层中
     * <p>
     *
     * @param canvas      一个用于绘图的画布对象。不能为Null
     * @param mapView     地图控件
     * @param isScrolling 是否处于滚动地图状态。
     */
    @Override
    public void draw(Canvas canvas, MapView mapView, boolean isScrolling) {
        Projection pj = mapView.getProjection();
        Rect clipBounds = canvas.getClipBounds();
        BoundingBox box = getBoundingBox();
        // The whole layer is skipped when its geographic extent does not meet the visible clip
        // area converted to map coordinates.
        if (BoundingBox.intersect(box, Util.createBoundingBoxFromRect(clipBounds, mapView))) {
            int size = this.items.size();
            Point tmpPoint = new Point();

            // Walking the ranks from the last down to 0 paints items with a larger Y first, so
            // items with a smaller Y end up on top. The focused item is skipped here and painted
            // after the loop.
            for (int i = size - 1; i >= 0; i--) {
                if (this.focusedIndex != i) {
                    OverlayItem item = this.getItem(i);
                    Drawable marker = this.getMarker(item);
                    // An alignment of 0 leaves the marker with whatever alignment it already
                    // carries.
                    if (item.getAlignment() != 0) {
                        Overlay.setAlignment(marker, item.getAlignment());
                    }
                    pj.toPixels(item.getPoint(), tmpPoint);
                    // When center is set, the point is shifted vertically by the centre Y of the
                    // marker's anchor-relative bounds before drawing.
                    if (center) {
                        tmpPoint.y -= marker.getBounds().centerY();
                    }
                    drawItem(canvas, item, tmpPoint, marker, isScrolling);
                }
            }
            // Painting the focused item after the loop keeps it above all the others, and
            // setDrawFocusedItem(false) leaves it out entirely.
            if (drawFocusedItem && focusedIndex != -1) {
                OverlayItem item = getItem(focusedIndex);
                Drawable marker = getMarker(item);
                if (item.getAlignment() != 0) {
                    Overlay.setAlignment(marker, item.getAlignment());
                }
                pj.toPixels(item.getPoint(), tmpPoint);
                if (center) {
                    tmpPoint.y -= marker.getBounds().centerY();
                }
                drawItem(canvas, getItem(focusedIndex), tmpPoint, marker, isScrolling);
            }

        }
    }

    /**
     * 将指定的点图层项目绘制到窗口
     * <p>
     *
     * @param canvas      一个用于绘图的画布对象。不能为Null
     * @param item        指定的点图层项目
     * @param curScreenPt 当前点图层项目的窗口坐标
     * @param marker      绘制到画布中的图像
     * @param isScrolling 是否处于滚动地图状态。
     */
    void drawItem(Canvas canvas, OverlayItem item, Point curScreenPt, Drawable marker, boolean isScrolling) {
        // The bounds field is reused on every call. The marker's anchor-relative bounds are moved
        // to the screen point, and drawing is skipped when they miss the clip area.
        bounds.set(marker.getBounds());
        bounds.offset(curScreenPt.x, curScreenPt.y);
        Rect clipBounds = canvas.getClipBounds();
        if (Rect.intersects(bounds, clipBounds)) {
            Overlay.drawAt(canvas, marker, curScreenPt.x, curScreenPt.y, isScrolling);
        }
    }

    /**
     * 返回当前图层的界限
     * <p>
     *
     * @return 地图图层的界限
     */
    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    /**
     * 返回当前图层的中心地理坐标，即第一个项目的坐标
     * <p>
     *
     * @return 第一个图层项目的地理坐标，没有项目时返回null
     */
    public Point2D getCenter() {
        // Because getItem goes through the ranking, after populate this is the item with the
        // smallest Y, not the first item that createItem produced.
        return items.size() > 0 ? getItem(0).getPoint() : null;
    }

    /**
     * 获取获得焦点的图层项目
     * <p>
     *
     * @return 焦点图层项目，没有则返回null
     */
    public OverlayItem getFocus() {
        if (focusedIndex >= 0 && focusedIndex < items.size()) {
            return getItem(focusedIndex);
        }
        return null;
    }

    /**
     * 获取已排序的项目
     * <p>
     *
     * @param index 未排序的项目的索引码
     * @return 已排序的项目的索引码
     */
    int getIndexToDraw(int index) {
        // Before the first populate the index is used as is. Afterwards, index k maps to the list
        // position of the item with the k-th smallest Y.
        if (rankIndex == null) {
            return index;
        } else {
            return rankIndex[index];
        }
    }

    /**
     * 返回在此项目索引到的项目。尝试调用此类型的重复调用而不更改项目不能保证为此方法不同的值返回
     *
     * @param index 待获取的图层项目的索引。
     * @return 返回指定索引的图层项目。
     */
    public final OverlayItem getItem(int index) {
        if (getIndexToDraw(index) < items.size()) {
            return items.get(getIndexToDraw(index));
        }
        return null;
    }

    /**
     * 获取最后一次获得焦点的图层项目的索引
     *
     * @return 最后一次获得焦点的图层项目的索引码
     */
    public final int getLastFocusedIndex() {
        return focusedIndex;
    }

    double getLatSpanE6() {
        return latSpanE6;
    }

    double getLonSpanE6() {
        return lngSpanE6;
    }

    /**
     * 检查指定的标记图标的边界是否与屏幕坐标相交
     *
     * @param item   指定的图层项目
     * @param marker 标记图像
     * @param tapX   X光标位置窗口坐标
     * @param tapY   Y光标位置窗口坐标
     * @return 如果指定的标记图标的边界与屏幕坐标相交，返回true；否则返回false
     */
    boolean hitTest(OverlayItem item, Drawable marker, int tapX, int tapY) {
        Rect bounds = marker.copyBounds();
        // Example: a touch slop of 16 grows bounds of (-10,-30,10,0) by 8 on every side to
        // (-18,-38,18,8), so a tap offset of (15,5) then counts as a hit.
        bounds.inset(-(fingerSize >> 1), -(fingerSize >> 1));

        return bounds.contains(tapX, tapY);
    }

    /**
     * 查找下一个焦点项
     *
     * @param forward == true焦点正向移动。==false相反
     * @return 返回下一个OverlayItem, 没有则返回null
     */
    OverlayItem nextFocus(boolean forward) {
        // Focus moves by one rank, and at either end null is returned and the index stays the
        // same. The index is written directly, so no state bits change and no focus listener is
        // called.
        int newIndex = focusedIndex;
        if (forward) {
            newIndex++;
        } else {
            newIndex--;
        }
        if (newIndex >= 0 && newIndex < items.size()) {
            focusedIndex = newIndex;
            return getItem(newIndex);
        }
        return null;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event, MapView mapView) {
        if (keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // Enter or D-pad centre on a focused item goes straight to the subclass tap hook,
            // without moving the selection.
            if (focusedIndex > -1 && focusedIndex < items.size()) {
                return onTap(focusedIndex);
            }
        }
        return super.onKeyUp(keyCode, event, mapView);
    }

    /**
     * 将点击位置捕捉到某个项目上。默认实现不进行捕捉。
     *
     * @param x       点击时的本地x坐标
     * @param y       点击时的本地y坐标
     * @param snapTap 捕捉到的点击位置，输出参数
     * @param mapView 点击发生的地图
     * @return 始终返回false
     */
    @Override
    public boolean onSnapToItem(int x, int y, Point snapTap, MapView mapView) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent, MapView mapView) {
        gestureListener.setMapView(mapView);
        boolean handled = gestureDetector.onTouchEvent(motionEvent);
        if (motionEvent.getAction() == MotionEvent.ACTION_UP
                || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            unpress();
        }
        return handled;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent motionEvent, MapView mapView) {
        trackballGestureDetector.analyze(motionEvent);

        if (trackballGestureDetector.isScroll()) {
            // Horizontal trackball scrolls step focus one rank left or right, and focus ignores
            // indices outside the list. From no focus (-1), a right scroll focuses rank 0, while a
            // left scroll asks for -2 and changes nothing.
            if (trackballGestureDetector.scrollX() < 0) {
                focus(focusedIndex - 1);
            } else {
                focus(focusedIndex + 1);
            }
        } else if (trackballGestureDetector.isTap()) {
            // With no focused item, this passes -1 to the tap hook.
            return onTap(focusedIndex);
        }

        return super.onTrackballEvent(motionEvent, mapView);
    }

    /**
     * 通过{@link #createItem(int)}创建所有OverlayItem并填充本地数据，
     * 同时计算图层的范围，重置焦点、选择和按下状态，并按Y坐标对项目排序
     */
    final void populate() {
        int size = size();
        // With zero items the previous items and focus are cleared and this returns early; the
        // extent and ranking stay as they were.
        if (size <= 0) {
            clear();
            return;
        }
        // Items are rebuilt from scratch on each call, so earlier item objects are dropped from
        // the list.
        items.clear();
        items.ensureCapacity(size);
        double maxLat = -90;
        double minLat = 90;
        double maxLng = -180;
        double minLng = 180;
        Point2D tmpGeoPoint = null;
        // The extent starts from the first item's coordinates rather than the world limits set
        // just above. Example: items at (10,20) and (30,5) give leftTop (10,20), rightBottom
        // (30,5), a Y span of 15 and an X span of 20.
        if (size > 0) {
            tmpGeoPoint = createItem(0).getPoint();
            maxLat = tmpGeoPoint.getY();
            minLat = tmpGeoPoint.getY();
            maxLng = tmpGeoPoint.getX();
            minLng = tmpGeoPoint.getX();
        }
        for (int i = 0; i < size; i++) {
            Item item = createItem(i);
            tmpGeoPoint = item.getPoint();
            if (tmpGeoPoint.getY() > maxLat) {
                maxLat = tmpGeoPoint.getY();
            }
            if (tmpGeoPoint.getY() < minLat) {
                minLat = tmpGeoPoint.getY();
            }
            if (tmpGeoPoint.getX() > maxLng) {
                maxLng = tmpGeoPoint.getX();
            }
            if (tmpGeoPoint.getX() < minLng) {
                minLng = tmpGeoPoint.getX();
            }
            // Each new item starts with state 0, and its marker is looked up once for that state.
            item.getMarker(0);
            item.setState(0);
            items.add(item);
        }
        boundingBox.leftTop = new Point2D(minLng, maxLat);
        boundingBox.rightBottom = new Point2D(maxLng, minLat);
        latSpanE6 = maxLat - minLat;
        lngSpanE6 = maxLng - minLng;
        // The indices are reset because the old ones pointed into the previous list and its
        // ranking.
        focusedIndex = -1;
        selectedIndex = -1;
        pressedIndex = -1;
        // 把他们按照Y坐标排序
        rankIndex = new Integer[size];
        for (int i = 0; i < size; i++) {
            rankIndex[i] = Integer.valueOf(i);
        }
        // The comparator reads the list by raw position, not through getItem, because it ranks raw
        // positions. Arrays.sort on objects is stable, so items with equal Y keep their creation
        // order.
        Arrays.sort(rankIndex, new Comparator<Integer>() {
            @Override
            public int compare(Integer i1, Integer i2) {
                return Double.valueOf(items.get(i1).getPoint().getY()).compareTo(
                        items.get(i2).getPoint().getY());
            }
        });
    }


    /**
     * 设置是否在此图层上绘制获得焦点的项目。默认绘制。
     * <p>
     *
     * @param isDrawFocusedItem 是否绘制当前焦点项目，true绘制；默认true
     */
    public void setDrawFocusedItem(boolean isDrawFocusedItem) {
        drawFocusedItem = isDrawFocusedItem;
    }

    public void setFocus(Item item) {
        // Items are compared by identity. An item that is not found leaves the index at 0, so
        // focus then goes to the first ranked item.
        int index = 0;
        for (int i = 0; i < size(); i++) {
            if (getItem(i) == item) {
                index = i;
                break;
            }
        }
        focus(index);
    }

    /**
     * 设置最后获得焦点的图层项目的索引
     *
     * @param i 最后获得焦点的图层项目的索引
     */
    protected void setLastFocusedIndex(int i) {
        // Only the index is written here; no state bits move and the focus listener is not told.
        focusedIndex = i;
    }

    /**
     * 设置当前图层项目被单击后触发的事件
     * <p>
     *
     * @param listener 单击事件
     */
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * 设置当某个点图层项目获得焦点时触发的事件
     * <p>
     *
     * @param listener 点图层项目当前焦点的事件
     */
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 此图层项目中的物品数
     * <p>
     *
     * @return 返回当前图层的数量，也就是项目的总数
     */
    public abstract int size();

    /**
     * 地图手势识别类
     */
    private class GestureListener extends
            GestureDetector.SimpleOnGestureListener {
        /**
         * Set from onTouchEvent before each event reaches the detector, so the callbacks use the
         * map that delivered the event.
         */
        private MapView mapView;

        /**
         * 设置对应的地图
         * <p>
         *
         * @param mapView 对应的地图
         */
        void setMapView(MapView mapView) {
            this.mapView = mapView;
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            // This local shadows the outer field, which is updated only through press.
            int pressedIndex = -1;
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            pressedIndex = findItem(mapView, (int) x, (int) y);
            if (0 <= pressedIndex) {
                press(pressedIndex);
            }
            return super.onDown(motionEvent);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            // Without a projection no hit test is possible, so the tap is reported as not handled.
            if (mapView.getProjection() == null) {
                return false;
            }
            // The click listener runs first. The tap is then handed to onTap as a geo point, which
            // finds the item again and moves focus and selection to it.
            onClick(motionEvent, mapView);

            Projection projection = mapView.getProjection();
            Point2D geoPoint = projection.fromPixels(x, y);

            /* 添加点击信息回调接口 */
            return ItemizedOverlay.this.onTap(geoPoint, mapView);
        }
    }
}
