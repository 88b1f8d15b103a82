/*
 * Bundles one stroke's outline labels, its two sides of outline samples and its median flow
 * points. It also holds the glyph span shared by all strokes and the flow line's total length,
 * which the constructor measures once.
 */
package com.evrirex.ui.widget.chinese.font;

import java.util.List;

public class FontStroke {

    public final FontPoint startPoint;
    public final List<FontLabel> fontLabels;
    public final List<FontPoint> fontPoints;
    public final List<FlowPoint> flowPoints;
    public final List<FontPoint> bothPoints;

    public final float fontDimenX;
    public final float fontDimenY;

    public final float flowLength;

    public FontStroke(float dimenX, float dimenY, FontPoint startPoint, List<FontLabel> labels,
                      List<FontPoint> fontPoints, List<FontPoint> bothPoints, List<FlowPoint> flowPoints) {

        float leng1 = 0;
        int size = flowPoints.size();
        FlowPoint point1, point2;
        // Sums the distances between consecutive flow points; fewer than two points give 0.
        for (int i = 1; i < size; i++) {
            point1 = flowPoints.get(i);
            point2 = flowPoints.get(i - 1);
            leng1 += getLength(point1.x, point1.y, point2.x, point2.y);
        }

        this.flowLength = leng1;
        this.fontDimenX = dimenX;
        this.fontDimenY = dimenY;
        this.startPoint = startPoint;
        this.fontLabels = labels;
        this.fontPoints = fontPoints;
        this.bothPoints = bothPoints;
        this.flowPoints = flowPoints;
    }

    public float flowLength() {
        return flowLength;
    }

    public float scaledWidth(float scaled) {
        return fontDimenX * scaled;
    }

    public float scaledHeight(float scaled) {
        return fontDimenY * scaled;
    }

    /**
     * Takes the smaller of the two fits so the whole span fits the box: 200 by 100 over a 50 by 50
     * span gives 4 and 2, so 2.
     */
    public float getScaled(int width, int height) {
        float scaledX = width / fontDimenX;
        float scaledY = height / fontDimenY;
        return Math.min(scaledX, scaledY);
    }

    public float getLength(float x1, float y1, float x2, float y2) {
        float leng1 = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
        return (float) Math.sqrt(leng1);
    }

}
