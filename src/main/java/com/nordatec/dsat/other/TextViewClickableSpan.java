/*
 * A clickable text span that stores two strings when built and, on click, hands them with the
 * clicked view to the subclass's onSpanClick. updateDrawState only defers to ClickableSpan, so the
 * span keeps the default link colour and underline.
 */
package com.nordatec.dsat.other;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public abstract class TextViewClickableSpan extends ClickableSpan {
    private String first;
    private String second;

    public TextViewClickableSpan(String first, String second){
        this.first = first;
        this.second = second;
    }

    public abstract void onSpanClick(View widget, String fuelTypeName, String second);

    @Override
    public void onClick(@NonNull View widget) {
        onSpanClick(widget, first,second);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        //加下划线
        //点击spanable部分加下划线
        super.updateDrawState(ds);
    }
}
