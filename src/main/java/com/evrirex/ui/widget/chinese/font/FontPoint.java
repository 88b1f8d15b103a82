/*
 * A mutable outline or median point that can be moved into the glyph's zero-based, y-mirrored
 * frame and read scaled by a ratio.
 */
package com.evrirex.ui.widget.chinese.font;

public class FontPoint {

    /*
     * === X,Y ===
     */
    protected float x;
    protected float y;

    public FontPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /*
     * === To Zero === Convert to zero bound.
     */
    public void transform(float origX, float origY, float dimenY) {
        x -= origX;
        y = dimenY - (y - origY);
    }

    public float x() {
        return x;
    }

    public float y() {
        return y;
    }

    /**
     * Scales at read time without changing the stored value.
     */
    public float x(float ratio) {
        return x * ratio;
    }

    public float y(float ratio) {
        return y * ratio;
    }

}
