/*
 * A mutable point on a stroke's median; FontParser stores in pathIndex and bothIndex the nearest
 * outline points it matched to it.
 */
package com.evrirex.ui.widget.chinese.font;

public class FlowPoint {

    /*
     * === X,Y ===
     */
    public int pathIndex;
    public int bothIndex;
    public float x;
    public float y;

    public FlowPoint(float x, float y) {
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
