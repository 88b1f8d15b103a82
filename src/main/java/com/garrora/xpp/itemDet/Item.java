/*
 * Holds one detection result, returned in lists by ItemDetNative: a status code, x and y float
 * arrays, and a selection flag.
 */
package com.garrora.xpp.itemDet;

import java.util.Arrays;

public class Item {
    public int statusCode;
    public float[] x;
    public float[] y;
    public boolean isSelect;

    @Override
    public String toString() {
        return "Page{" +
                "statusCode=" + statusCode +
                ", x=" + Arrays.toString(x) +
                ", y=" + Arrays.toString(y) +
                ", isSelect=" + isSelect +
                '}';
    }
}
