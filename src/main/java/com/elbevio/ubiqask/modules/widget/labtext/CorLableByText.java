/*
 * Holds one text annotation: its kind, sequence index, bounding box, optional line segments, and
 * its selection and animation state. The constructor picks a resource config from the type through
 * CorLabUiConfigHelperByText, so changing type afterwards does not change the config.
 * LabLevelViewByText reads these fields directly, toggles isPlayAnimation and isSelected, and
 * rebuilds touchRects while drawing.
 */
package com.elbevio.ubiqask.modules.widget.labtext;

import android.graphics.Rect;

import com.elbevio.ubiqask.modules.widget.labtext.utils.CorLabUiConfigHelperByText;

import java.util.ArrayList;
import java.util.List;

public class CorLableByText {

    public float correctedTextSize;

    public int type;//1圈，2不良，3优良
    public int index; //标注序号
    public int left, top, right, bottom;
    public boolean isTouchable;

    public String id;

    /**
     * The view reads each row as start x, start y, end x, end y and line width.
     */
    public float[][] points;

    /**
     * The view clears this before each draw of the label, and its segment drawing fills it again.
     */
    List<Rect> touchRects = new ArrayList<>();
    /**
     * Declared volatile so that a write from another thread is seen by the drawing thread.
     */
    volatile boolean isSelected = false; //线条高亮状态

    public CorLabUiConfigByText getCorLabUiConfig() {
        return corLabUiConfig;
    }

    public CorLabUiConfigByText corLabUiConfig;

    public CorLableByText(int index, int type) {
        this.index = index;
        this.type = type;
        corLabUiConfig = CorLabUiConfigHelperByText.getCorLabUiConfig(this.type);
    }

    /**当前标注是否播放动画*/
    public boolean isPlayAnimation = false;

    public void setPoints(float[][] points) {
        this.points = points;
    }

    public void setTouchable(boolean touchable) {
        isTouchable = touchable;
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
