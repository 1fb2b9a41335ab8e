/*
 * Draws either a legend image or a gauge with a rotated pointer and a centred level text;
 * showLegend decides which on each draw. setLevel stores the angle, text and mode, and refresh
 * invalidates the view. Bitmaps are decoded on first use and kept. The legend and gauge images are
 * chosen from GuideApplication.locale through LanguageImageUtil. drawGauge draws its text with
 * textPaint, which is only created in initPaint.
 */
package com.nordatec.dsat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.util.LanguageImageUtil;

public class TrafficLevelView extends View {
    /**
     * Defaults to the legend until setLevel passes false.
     */
    private boolean showLegend =true;
    //指针的旋转角度
    private int pointerAngle = -30;
    //交通拥挤状况的文字
    private String levelText ="";

    private Bitmap legendBitmap;
    private Bitmap gaugeBitmap;
    private Bitmap pointerBitmap;
    /**
     * A single matrix is reused on every draw, and its rotation is reset each time.
     */
    Matrix rotateMatrix = new Matrix();
    private TextPaint textPaint;
    private Rect sourceRect;
    private Rect viewRect;

    public TrafficLevelView(Context context) {
        super(context);
    }

    public TrafficLevelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TrafficLevelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void drawLegend(Canvas canvas) {
        if (legendBitmap== null){
            legendBitmap = BitmapFactory.decodeResource(getResources(), LanguageImageUtil.getLegendImage(GuideApplication.locale)
            );
        }
        sourceRect = new Rect(0,0,legendBitmap.getWidth(),legendBitmap.getHeight());

        // The legend is scaled into the full width and the height minus 20 px.
        Rect desRect = new Rect(0,0,getWidth(),getHeight()-20);

        canvas.drawBitmap(legendBitmap,sourceRect,desRect,null);
    }

    private void drawGauge(Canvas canvas) {

        if (gaugeBitmap==null){
            gaugeBitmap = BitmapFactory.decodeResource(getResources(),LanguageImageUtil.getLevelImage(GuideApplication.locale));
        }
        if (pointerBitmap == null){
            pointerBitmap =
                    BitmapFactory.decodeResource(getResources(), R.drawable.traffic_level_pointer);
        }
        // The gauge is stretched over viewRect, which draw rebuilds before calling this method.
        Rect src = sourceRect = new Rect(0,0,gaugeBitmap.getWidth(),gaugeBitmap.getHeight());
        canvas.drawBitmap(gaugeBitmap,src,viewRect,null);
        //获取旋转的pointerBitmap
        rotateMatrix.setRotate(0);
        rotateMatrix.setRotate(pointerAngle);
        DebugLog.info("TrafficLevelView","pointerBitmap="+pointerBitmap.getWidth()+"   height="+pointerBitmap.getHeight());
        // Rotating with a matrix produces a bitmap that bounds the turned image, so its size grows
        // with the angle.
        Bitmap pointer = Bitmap.createBitmap(pointerBitmap, 0, 0,
                pointerBitmap.getWidth(), pointerBitmap.getHeight(), rotateMatrix, true);
        DebugLog.info("TrafficLevelView","pointer="+pointer.getWidth()+"   pointer="+pointer.getHeight());
        //绘制指针
        int left = pointerBitmap.getWidth()/2;
        int midX =getWidth()/2;
        int x;
        // The pointer's bottom edge sits 5 px above three quarters of the view height.
        int arrayTop = getHeight()*3/4-5;
        // For a positive angle, the pointer's left edge stays at midX minus half the unrotated
        // width. For a negative angle, its right edge stays at midX plus that half width. At 0 it
        // is centred: a view 400 wide with a pointer 20 wide gives x = 190.
        if (pointerAngle >0) {
            x = midX - left;
            canvas.drawBitmap(pointer, x, arrayTop - pointer.getHeight(), null);
        }else if (pointerAngle < 0){
            x=  midX + left -pointer.getWidth();
            canvas.drawBitmap(pointer,x,arrayTop -pointer.getHeight(),null);
        }else {
            x =midX - pointer.getWidth()/2;
            canvas.drawBitmap(pointer,x,arrayTop -pointer.getHeight(),null);
        }

        //绘制文字
        canvas.drawText(levelText,midX,getHeight()*3/4+15,textPaint);
    }
    public void initPaint(){
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setDither(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // With CENTER alignment, the text drawn at midX is centred horizontally.
        textPaint.setTextSize(20);
    }
    public void refresh() {
        this.invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int width = getWidth();
        int height = getHeight();
        // viewRect is rebuilt on every draw, so it follows size changes.
        viewRect = new Rect(0,0,width,height);

        if (showLegend){
            drawLegend(canvas);
        }else {
            drawGauge(canvas);
        }
    }


    /**
     * Only stores the values. Call refresh to redraw.
     */
    public void setLevel(int angle, String text, boolean isshowLegend){
        pointerAngle=angle;
        levelText=text;
        showLegend = isshowLegend;
    }
}
