/*
 * Data for one label: its index, type and text, its points and touch rectangles, corrected text
 * and size, and a selection flag. The constructor fetches its colour config from
 * CorLabUiConfigHelper using the type.
 */
package com.elbevio.ubiqask.modules.widget.lab;

import android.graphics.Rect;

import com.elbevio.ubiqask.modules.widget.lab.utils.CorLabUiConfigHelper;

import java.util.ArrayList;
import java.util.List;

public class CorLable {

    /**
     * Package-private and starts empty; no method in this class adds to it.
     */
    List<Rect> touchRects = new ArrayList<>();
    public int index;
    public String labText;
    public int type;
    public boolean isTouchable;
    /**
     * Stored as given without copying or checking; null until setPoints is called.
     */
    public float[][] points;
    /**
     * Null, with size 0, until the setters are called.
     */
    public String correctedText;
    public float correctedTextSize;
    public CorLabUiConfig corLabUiConfig;
    /**
     * Volatile so a selection change made on one thread is seen by reads on another.
     */
    volatile boolean isSelected = false;

    public CorLable(int index, int type, String labText) {
        this.index = index;
        this.type = type;
        this.labText = labText;
        // Looked up only here, so changing the public type field later leaves the config
        // unchanged.
        this.corLabUiConfig = CorLabUiConfigHelper.getCorLabUiConfig(type);
    }

    public CorLabUiConfig getCorLabUiConfig() {
        return corLabUiConfig;
    }

    public String getLabText() {
        return labText;
    }

    public void setPoints(float[][] points) {
        this.points = points;
    }

    public void setTouchable(boolean isTouchable) {
        this.isTouchable = isTouchable;
    }

    public String getCorrectedText() {
        return correctedText;
    }

    public void setCorrectedText(String correctedText) {
        this.correctedText = correctedText;
    }

    public float getCorrectedTextSize() {
        return correctedTextSize;
    }

    public void setCorrectedTextSize(float correctedTextSize) {
        this.correctedTextSize = correctedTextSize;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
