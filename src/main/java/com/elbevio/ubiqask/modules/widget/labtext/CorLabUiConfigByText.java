/*
 * Holds the resource ids for drawing one text label: index icons, circle resources, rectangle
 * colours, a score image and a line colour. The getters return the stored arrays themselves, so
 * writing into a returned array changes this config.
 */
package com.elbevio.ubiqask.modules.widget.labtext;

import com.elbevio.ubiqask.modules.metahome.R;

public class CorLabUiConfigByText {

    /**标注序号图标*/
    public int[] labIndexRes = new int[]{
            R.drawable.icon_label_index_black,
            R.drawable.icon_label_index_yellow,
    };
    /**
     * LabLevelViewByText decodes entry 0 as the circle bitmap; the later entries are colours.
     */
    public int[] labCircleRes = new int[]{
            R.drawable.icon_node_lab_circle,
            R.color.color_label_circle,
            R.color.color_label_circle
    };
    public int[] labRectRes = new int[]{
            R.color.transparent,
            R.color.color_label_rect_fill
    };
    /**综合评级*/
    public int labScoreRes = R.drawable.ic_composition_level_1;
    /**标注线条*/
    public int labLineRes = R.color.color_lable_yellow;

    public int getLabLineRes() {
        return labLineRes;
    }

    public int[] getLabIndexRes() {
        return labIndexRes;
    }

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
