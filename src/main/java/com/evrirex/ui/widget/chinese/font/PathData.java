/*
 * A growable list of x, y float pairs kept in two parallel arrays that start with room for 200.
 */
package com.evrirex.ui.widget.chinese.font;

public class PathData {

    /*
     * xs.
     */
    private int length;
    private float[] xs = new float[200];

    /*
     * Ys.
     */
    private float[] ys = new float[200];

    /*
     * Length.
     */
    public int length() {
        return length;
    }

    /*
     * Append point.
     */
    public void add(float x, float y) {
        // When full, both arrays grow by 50 and are copied: the 201st add moves them to capacity
        // 250.
        if (length == xs.length) {
            int add = length + 50;
            float[] xArray = new float[add];
            float[] yArray = new float[add];
            System.arraycopy(xs, 0, xArray, 0, length);
            System.arraycopy(ys, 0, yArray, 0, length);
            xs = xArray;
            ys = yArray;
        }
        xs[length] = x;
        ys[length] = y;
        length++;
    }

    /*
     * Get X.
     */
    public float x(int index) {
        // Indexes at or past length but below capacity return 0 rather than throwing.
        return xs[index];
    }

    /*
     * Get Y.
     */
    public float y(int index) {
        return ys[index];
    }

}
