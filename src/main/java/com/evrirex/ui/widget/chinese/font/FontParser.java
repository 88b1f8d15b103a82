/*
 * Parses a glyph's JSON into FontStroke objects: each path in "strokes" becomes line and curve
 * labels, and each list in "medians" becomes that stroke's centre line. One bounding box over all
 * outline and median coordinates moves every stroke into a shared zero-based frame with y
 * mirrored. For each stroke, the median is resampled into flow points, and the outline is sampled
 * and split into two sides. Each flow point is then matched, moving only forward, to its nearest
 * point on each side.
 */
package com.evrirex.ui.widget.chinese.font;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FontParser {

    /**
     * Holds one stroke's parsed data between the two passes; startPoint comes from the last M
     * command, and points stays null when no medians entry matches the stroke.
     */
    static class FontValue {
        /*
         * === Stroke ===
         */
        private FontPoint startPoint;
        private List<FontLabel> labels;
        private boolean isClosed;

        /*
         * === Median ===
         */
        private List<FontPoint> points;
    }

    /**
     * Throws on malformed JSON, a missing key, a non-numeric coordinate or a command short of its
     * arguments; each stroke also needs an M command and a medians entry, or the zero-bound step
     * throws NullPointerException.
     */
    public static List<FontStroke> getFontStrokes(String json) throws Exception {

        /*
         * === JSON ===
         */
        JSONObject jsonObject = new JSONObject(json);
        JSONArray strokesArray = jsonObject.getJSONArray("strokes");
        JSONArray medianArray = jsonObject.getJSONArray("medians");

        int count1 = strokesArray.length();
        int count2 = medianArray.length();

        /*
         * === Parser ===
         */
        FontValue[] fontValues = new FontValue[count1];
        // Running min and max over every coordinate of every stroke and median, shared by all
        // strokes so they end up in one frame.
        float totalX = Float.MIN_VALUE;
        float totalY = Float.MIN_VALUE;
        float fromX = Float.MAX_VALUE;
        float fromY = Float.MAX_VALUE;
        JSONArray pointArray;
        FontValue fontValue;

        for (int i = 0; i < count1; i++) {

            String rawPath = strokesArray.getString(i);
            // Removes literal backslash-n pairs, the two-character escape, from the path text.
            rawPath = rawPath.replace("\\n", "");
            rawPath = rawPath.replace(" ", " ");

            // Each command letter and each number must be its own space-separated token; any token
            // not consumed by a command, such as an empty one from doubled spaces, is passed over.
            String[] paths = rawPath.split(" ");
            fontValues[i] = fontValue = new FontValue();
            fontValue.labels = new ArrayList<>();
            // Current pen position; each C, Q and L label starts from it and moves it to that
            // label's end point.
            float x = 0, y = 0;
            for (int s = 0; s < paths.length; s++) {
                String path = paths[s];
                if (path.equals("M")) {
                    x = Float.parseFloat(paths[s + 1]);
                    y = Float.parseFloat(paths[s + 2]);
                    // M moves the pen without making a label, so the next segment starts from
                    // here.
                    fontValue.startPoint = new FontPoint(x, y);
                    fromX = Math.min(fromX, x);
                    totalX = Math.max(totalX, x);
                    fromY = Math.min(fromY, y);
                    totalY = Math.max(totalY, y);
                    // Skipping the consumed numbers leaves s on the last one, and the loop's
                    // increment then reaches the next command.
                    s += 2;
                    continue;
                }
                if (path.equals("C")) {
                    float x1 = Float.parseFloat(paths[s + 1]);
                    float y1 = Float.parseFloat(paths[s + 2]);
                    float x2 = Float.parseFloat(paths[s + 3]);
                    float y2 = Float.parseFloat(paths[s + 4]);
                    float x3 = Float.parseFloat(paths[s + 5]);
                    float y3 = Float.parseFloat(paths[s + 6]);
                    // Control points count toward the box too, so the box can be larger than the
                    // drawn curve.
                    fromX = Math.min(fromX, x1);
                    totalX = Math.max(totalX, x1);
                    fromY = Math.min(fromY, y1);
                    totalY = Math.max(totalY, y1);
                    fromX = Math.min(fromX, x2);
                    totalX = Math.max(totalX, x2);
                    fromY = Math.min(fromY, y2);
                    totalY = Math.max(totalY, y2);
                    fromX = Math.min(fromX, x3);
                    totalX = Math.max(totalX, x3);
                    fromY = Math.min(fromY, y3);
                    totalY = Math.max(totalY, y3);
                    FontLabelC itemF = new FontLabelC(x, y, x1, y1, x2, y2, x3, y3);
                    fontValue.labels.add(itemF);
                    x = x3;
                    y = y3;
                    s += 6;
                    continue;
                }
                if (path.equals("Q")) {
                    float x1 = Float.parseFloat(paths[s + 1]);
                    float y1 = Float.parseFloat(paths[s + 2]);
                    float x2 = Float.parseFloat(paths[s + 3]);
                    float y2 = Float.parseFloat(paths[s + 4]);
                    fromX = Math.min(fromX, x1);
                    totalX = Math.max(totalX, x1);
                    fromY = Math.min(fromY, y1);
                    totalY = Math.max(totalY, y1);
                    fromX = Math.min(fromX, x2);
                    totalX = Math.max(totalX, x2);
                    fromY = Math.min(fromY, y2);
                    totalY = Math.max(totalY, y2);
                    FontLabelQ itemG = new FontLabelQ(x, y, x1, y1, x2, y2);
                    fontValue.labels.add(itemG);
                    x = x2;
                    y = y2;
                    s += 4;
                    continue;
                }
                if (path.equals("L")) {
                    float x1 = x;
                    float y1 = y;
                    x = Float.parseFloat(paths[s + 1]);
                    y = Float.parseFloat(paths[s + 2]);
                    fromX = Math.min(fromX, x);
                    totalX = Math.max(totalX, x);
                    fromY = Math.min(fromY, y);
                    totalY = Math.max(totalY, y);
                    s += 2;
                    // Built after the pen moved, so x1, y1 hold the old position and x, y the new
                    // one.
                    FontLabelL itemL = new FontLabelL(x1, y1, x, y);
                    fontValue.labels.add(itemL);
                    continue;
                }
                if (path.equals("Z")) {
                    fontValue.isClosed = true;
                }
            }
        }
        // Medians pair with strokes by index; medians beyond the stroke count are ignored.
        for (int i = 0; i < count2 && i < count1; i++) {
            pointArray = medianArray.getJSONArray(i);
            fontValues[i].points = new ArrayList<>();
            int len = pointArray.length();
            for (int s = 0; s < len; s++) {
                JSONArray coordArray = pointArray.getJSONArray(s);
                double x2 = coordArray.getDouble(0);
                double y2 = coordArray.getDouble(1);
                float x3 = (float) x2;
                float y3 = (float) y2;
                fromX = Math.min(fromX, x3);
                totalX = Math.max(totalX, x3);
                fromY = Math.min(fromY, y3);
                totalY = Math.max(totalY, y3);
                fontValues[i].points.add(new FontPoint(x3, y3));
            }
        }

        // Every stroke gets the same span: x runs from 0 to dimenX, and y is mirrored within
        // dimenY.
        float dimenX = totalX - fromX;
        float dimenY = totalY - fromY;
        List<FontStroke> strokes = new ArrayList<>();

        for (int k = 0; k < count1; k++) {

            // Each transform shifts by the box origin and mirrors y, so the smallest source y maps
            // to dimenY and the largest to 0.
            FontValue value = fontValues[k];

            // Convert to zero bound.
            value.startPoint.transform(fromX, fromY, dimenY);
            for (FontLabel label : value.labels) {
                label.transform(fromX, fromY, dimenY);
            }
            for (FontPoint median : value.points) {
                median.transform(fromX, fromY, dimenY);
            }

            /*
             * === Font Path ===
             */
            List<FlowPoint> flowPoints = getSoftPoints(value.points);
            List<FontPoint> fontPoints = getPathPoints(value.labels);
            // Order matters: this rotates fontPoints and moves its tail into bothPoints, so
            // fontPoints shrinks in place and its size must be read afterwards.
            List<FontPoint> bothPoints = getBothPoints(fontPoints, flowPoints);

            float minLeng1, minLeng2;
            int size1 = fontPoints.size();
            int size2 = bothPoints.size();
            int size3 = flowPoints.size();
            int index1 = 0, index2 = 0;
            float leng1, leng2;

            // Matches each flow point after the first to its nearest point on each side; the first
            // keeps index 0 on both.
            for (int s = 1; s < size3; s++) {

                final FlowPoint flowPoint = flowPoints.get(s);
                // Both searches start at the previous match, so indexes never go back: after a
                // match at 5, points 0 to 4 are skipped even if nearer. On ties the earlier index
                // wins.
                minLeng1 = Float.MAX_VALUE;
                minLeng2 = Float.MAX_VALUE;

                // Surround font point
                for (int i = index1; i < size1; i++) {
                    FontPoint fontPoint = fontPoints.get(i);
                    leng1 = getLength(flowPoint.x, flowPoint.y, fontPoint.x(), fontPoint.y());
                    if (leng1 < minLeng1) {
                        flowPoint.pathIndex = i;
                        minLeng1 = leng1;
                    }
                }

                // Both point
                for (int i = index2; i < size2; i++) {
                    FontPoint surPoint = bothPoints.get(i);
                    leng2 = getLength(flowPoint.x, flowPoint.y, surPoint.x(), surPoint.y());
                    if (leng2 < minLeng2) {
                        flowPoint.bothIndex = i;
                        minLeng2 = leng2;
                    }
                }

                index1 = flowPoint.pathIndex;
                index2 = flowPoint.bothIndex;

            }

            // Stroke
            final FontStroke stroke = new FontStroke(dimenX, dimenY, value.startPoint,
                    value.labels, fontPoints, bothPoints, flowPoints);

            strokes.add(stroke);
        }


        return strokes;
    }

    /*
     * === 获取Soft Point ===
     */
    private static List<FlowPoint> getSoftPoints(List<FontPoint> points) {
        // Resamples the median at 100 even steps of its total length, keeping the first point and
        // each sample at least 2 from the last kept one. It needs two or more points: one point
        // makes the sampling read a missing second point, and none gives a negative array size.
        List<FlowPoint> softPoints = new ArrayList<>();
        int count1 = points.size();

        // 使用Stroke对应的median数据，计算具体每段的路线长度
        float totalLength = 0;
        // lengthArray[k] is the distance along the median from point 0 to point k+1: for (0,0),
        // (3,4), (3,10) it holds 5 and 11, and totalLength is 11.
        float[] lengthArray = new float[count1 - 1];
        float x1, y1, x2, y2, length;
        FontPoint point1, point2;
        for (int i = 1; i < count1; i++) {
            point1 = points.get(i - 1);
            point2 = points.get(i);
            x1 = point1.x();
            y1 = point1.y();
            x2 = point2.x();
            y2 = point2.y();
            length = (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
            totalLength += length;
            if (i > 1) {
                int from = i - 2;
                int to = i - 1;
                lengthArray[to] = lengthArray[from] + length;
            } else {
                lengthArray[0] = length;
            }
        }

        int count2;
        count2 = 100;
        float ratio = 0;
        float progress;

        int segmentIndex = 0;

        // 找出软笔触各点对应哪段
        float length2;
        float px = x1 = points.get(segmentIndex).x();
        float py = y1 = points.get(segmentIndex).y();
        float cx, cy;
        softPoints.add(new FlowPoint(px, py));
        float lastCharX = x1;
        float lastCharY = y1;
        float d;
        // In that example, i = 49 gives length 5.5. Segment 1 is the first whose end, 11, exceeds
        // it, so 5 is subtracted, and ratio 0.5/6 places the point at (3, 4.5).
        for (int i = 0; i < count2; i++) {
            progress = (i + 1) / (float) count2;
            length = progress * totalLength;
            // Cumulative lengths only grow, so the search resumes at the last segment; when no end
            // exceeds the length, as at the final step, the previous segment is kept.
            for (int k = segmentIndex; k < count1 - 1; k++) {
                if (length < lengthArray[k]) {
                    segmentIndex = k;
                    break;
                }
            }
            if (segmentIndex > 0) {
                length -= lengthArray[segmentIndex - 1];
            }
            point1 = points.get(segmentIndex);
            point2 = points.get(segmentIndex + 1);

            x1 = point1.x();
            y1 = point1.y();

            x2 = point2.x();
            y2 = point2.y();

            length2 = (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));

            ratio = length / length2;

            cx = (x2 - x1) * ratio + x1;
            cy = (y2 - y1) * ratio + y1;

            py = cy;
            px = cx;
            d = getLength(lastCharX, lastCharY, px, py);
            // The ratio == 1 test also keeps a sample that lands exactly on its segment's end
            // point.
            if (d >= 2 || ratio == 1) {
                lastCharX = px;
                lastCharY = py;
                softPoints.add(new FlowPoint(px, py));
            }
        }

        return softPoints;
    }

    /*
     * === 获取Font Point ===
     */
    private static List<FontPoint> getPathPoints(List<FontLabel> itemList) {
        // Concatenates each label's samples in label order, so the outline walk follows the path
        // commands.
        List<FontPoint> list = new ArrayList<>();
        for (FontLabel item : itemList) {
            list.addAll(item.pathPoints());
        }
        return list;
    }

    /*
     * === 获取Sur Point ===
     */
    private static List<FontPoint> getBothPoints(List<FontPoint> fontPoints, List<FlowPoint> flowPoints) {
        // Splits the outline samples into two sides that both begin near the median's start.
        // fontPoints is rotated in place so the point nearest the first flow point leads. The
        // point nearest the last flow point, searched in indexes 1 to size1 - 2, and all after it
        // are removed and returned in reverse. With one or two samples, all of them go to the
        // returned list.
        final FlowPoint first = flowPoints.get(0);
        final int size1 = fontPoints.size();
        final int size2 = flowPoints.size();
        float min = Float.MAX_VALUE;
        int index = 0;

        float leng1, leng2;
        FontPoint fontPoint;

        // Set font first point.
        for (int i = 0; i < size1; i++) {
            fontPoint = fontPoints.get(i);
            leng1 = getLength(first.x, first.y, fontPoint.x(), fontPoint.y());
            if (leng1 < min) {
                index = i;
                min = leng1;
            }
        }
        // Each step moves the head to the tail, so with index 2, [a, b, c, d] becomes [c, d, a,
        // b].
        for (int i = 0; i < index; i++) {
            fontPoints.add(fontPoints.remove(0));
        }

        int min2 = 0;
        float min3 = Float.MAX_VALUE;
        index = size2 - 1;
        final FlowPoint lastCharF = flowPoints.get(index);

        // Set font last point.
        for (int i = 1; i < size1 - 1; i++) {
            fontPoint = fontPoints.get(i);
            leng2 = getLength(lastCharF.x, lastCharF.y, fontPoint.x(), fontPoint.y());
            if (leng2 < min3) {
                min2 = i;
                min3 = leng2;
            }
        }

        List<FontPoint> surPoints = new ArrayList<>();
        for (int i = size1 - 1; i >= min2; i--) {
            surPoints.add(fontPoints.remove(i));
        }

        return surPoints;
    }

    /*
     * === Math ===
     */
    private static float getLength(float x1, float y1, float x2, float y2) {
        float x = x2 - x1;
        float y = y2 - y1;
        return (float) Math.sqrt(x * x + y * y);
    }

}
