/*
 * Abstract page source whose subclasses draw the current, next or previous page for an index into
 * a given bitmap, or return one by index.
 */
package com.elbevio.ubiqask.modules.widget.book;

import android.graphics.Bitmap;

public abstract class PageFactory {
    public boolean hasData = false;
    public int pageTotal = 0;

    public abstract void drawCurrentBitmap(Bitmap bitmap, int index);

    public abstract void drawNextBitmap(Bitmap bitmap, int index);

    public abstract void drawPreviousBitmap(Bitmap bitmap, int index);

    public abstract Bitmap getBitmapByIndex(int index);

}
