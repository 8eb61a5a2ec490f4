/*
 * Abstract clickable text span that paints its linked text in one fixed color; subclasses supply
 * only the click action.
 */
package com.solnovio.ui.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class ByBaseClickableSpan extends ClickableSpan{
    private int color;
    public ByBaseClickableSpan(int color) {
        this.color=color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
    }
}
