package com.nordatec.dsat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * the impl of the auto wrap text view, it will draw the words by itself
 */
@SuppressLint("AppCompatCustomView")
public class AutoWrapTextView extends Button {

    /**
     * Baseline y of the line being drawn. Each onDraw resets it to the text size and adds one line
     * height per laid-out line.
     */
    private int baselineY;

    /**
     * Measured width taken in onDraw. Justified lines are stretched to fill it.
     */
    private int viewWidth;

    public AutoWrapTextView(Context context) {
        super(context);
    }

    public AutoWrapTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoWrapTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * draw a line justifying the words, that means every character in a row will have equal space
     *
     * @param canvas      the canvas to draw on
     * @param startIndex  the starting character index in a line
     * @param lineStr     the text string of a single line
     * @param actualWidth the actual width without stretching
     */
    private void drawJustifiedLine(Canvas canvas, int startIndex, String lineStr, float actualWidth) {
        float startx = 0;
        int start = 0;
        if (this.hasLeadingSpaces(startIndex, lineStr)) {
            // draw the two leading spaces
            String predix = "  ";//首先文本前端缩进
            canvas.drawText(predix, startx, this.baselineY, this.getPaint());//绘制在左侧
            startx += Layout.getDesiredWidth(predix, this.getPaint());//起始位置后移
            lineStr = lineStr.substring(2);
        }

        int end = lineStr.length() -1;
        // Two leading full-width spaces (U+3000) are drawn together with no extra spacing, so an
        // indent keeps its natural width. This needs more than two characters.
        if (lineStr.length() > 2 && lineStr.charAt(0) == '\u3000' && lineStr.charAt(1) == '\u3000') {
            start += 2;

            // draw the two leading full-width spaces
            String secondLetter = lineStr.substring(0, 2);
            float secondLetterWidth = Layout.getDesiredWidth(secondLetter, this.getPaint());
            canvas.drawText(secondLetter, startx, this.baselineY, this.getPaint());//绘制在左侧
            startx += secondLetterWidth;
        }

        // The leftover width is spread over the gaps between characters, where end = length - 1.
        // For example, viewWidth 300, actualWidth 280 and 11 characters give 20 / 10 = 2 px after
        // each character.
        float spaceWidth = (this.viewWidth - actualWidth) / end;//这里就实现字体平接了
        for (int index = start; index < lineStr.length(); ++index) {
            // iterate by the character sequence
            String letter = String.valueOf(lineStr.charAt(index));
            float letterWidth = Layout.getDesiredWidth(letter, this.getPaint());
            canvas.drawText(letter, startx, this.baselineY, this.getPaint());
            startx += letterWidth + spaceWidth;
        }
    }

    /**
     * to avoid getting the index out of string bounds, check the length first
     *
     * @param lineStart start character index to line
     * @param lineStr   text string of a single line
     * @return whether the text line has two leading spaces
     */
    private boolean hasLeadingSpaces(int lineStart, String lineStr) {
        // lineStart is not read. The line must have more than three characters.
        return lineStr.length() > 3 && lineStr.charAt(0) == ' ' && lineStr.charAt(1) == ' ';
    }

    /**
     * We can judge a line wether is pure soft-wrapped line automatically
     * If its last character is the end of line('\n'), that means the text at this line is natural line
     *
     * @param lineStr text string of a single line
     * @return whether the text is soft wrapped line
     *
     */
    private boolean isSoftWrapped(String lineStr) {
        // A null or empty line counts as not soft-wrapped, so it is drawn without justification.
        return lineStr != null && lineStr.length() != 0 && lineStr.charAt(lineStr.length() - 1) != '\n';
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // get the text paint
        TextPaint textPaint = this.getPaint();
        textPaint.setColor(this.getCurrentTextColor());
        textPaint.drawableState = this.getDrawableState();

        this.viewWidth = this.getMeasuredWidth();
        String text = this.getText().toString();
        this.baselineY = 0;
        this.baselineY += this.getTextSize();

        Layout layout = this.getLayout();//获取Layout对象
        if (layout == null) {
            return;
        }
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();//获取字体度量
        int fontHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent)+0;//字体高度，向上取整
        // Font height is ceil(descent - ascent), then scaled by the spacing multiplier, plus the
        // spacing add, then truncated. For example, 24.3 becomes 25, and 25 × 1.2 + 0 gives 30.
        int lineHeight = (int) (fontHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());//行高

        // draw line by line
        for (int i = 0; i < layout.getLineCount(); ++i) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            // The width covers [lineStart, lineEnd), which includes a trailing newline if there is
            // one.
            float width = Layout.getDesiredWidth(text, lineStart, lineEnd, this.getPaint());//获取该行文字的宽度
            String lineStr = text.substring(lineStart, lineEnd);

            // The last line is never justified. Only soft-wrapped lines before it are stretched;
            // lines ending in '\n' keep natural spacing.
            if (i < layout.getLineCount() - 1) {
                // draw the leading sentence
                if (this.isSoftWrapped(lineStr)) {//语句是否自动换行
                    // drawJustifiedLine sentence which have no natural line to canvas
                    this.drawJustifiedLine(canvas, lineStart, lineStr, width);//将每一行文字绘制在画布上
                } else {
                    canvas.drawText(lineStr, 0, this.baselineY, textPaint);//直接绘制该行文字
                }
            } else {
                // draw the tailing sentence
                canvas.drawText(lineStr, 0, this.baselineY, textPaint);
            }

            this.baselineY += lineHeight;
        }
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
