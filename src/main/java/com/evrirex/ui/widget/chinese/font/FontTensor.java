/*
 * A mutable point with two index slots; zeroBound shifts it by an origin and mirrors y within a
 * height of dimenY.
 */
package com.evrirex.ui.widget.chinese.font;

public class FontTensor {

    /*
     * === X,Y ===
     */
    public int pathIndex;
    public int bothIndex;
    public float x;
    public float y;

    public FontTensor(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /*
     * === zero Bound ===
     */
    public void zeroBound(float origX, float origY, float dimenY) {
        x -= origX;
        y = dimenY - (y - origY);
    }

}
