/*
 * Holds the colour resource ids a label is drawn with: two-entry circle and rectangle colour
 * arrays, a line colour, and index and score resources.
 */
package com.elbevio.ubiqask.modules.widget.lab;

import com.elbevio.ubiqask.modules.metahome.R;

public class CorLabUiConfig {
    public int[] labIndexRes;
    public int[] labCircleRes;
    public int[] labRectRes;
    public int labScoreRes;
    public int labLineRes;

    /**
     * Defaults are no index resources, the same circle colour in both slots, a transparent then
     * filled rectangle, a score resource of 0 and a yellow line.
     */
    public CorLabUiConfig() {
        this.labIndexRes = new int[0];
        this.labCircleRes = new int[]{R.color.color_label_circle,R.color.color_label_circle};
        this.labRectRes = new int[]{R.color.transparent, R.color.color_label_rect_fill};
        this.labScoreRes = 0;
        this.labLineRes = R.color.color_lable_yellow;
    }

    public int getLabLineRes() {
        return this.labLineRes;
    }

    public int[] getLabIndexRes() {
        return labIndexRes;
    }

    /**
     * Setters keep the passed array itself, so later changes to it show through.
     */
    public void setLabIndexRes(int[] labIndexRes) {
        this.labIndexRes = labIndexRes;
    }

    public int[] getLabCircleRes() {
        return labCircleRes;
    }

    public void setLabCircleRes(int[] labCircleRes) {
        this.labCircleRes = labCircleRes;
    }

    public int[] getLabRectRes() {
        return labRectRes;
    }

    public void setLabRectRes(int[] labRectRes) {
        this.labRectRes = labRectRes;
    }
}
