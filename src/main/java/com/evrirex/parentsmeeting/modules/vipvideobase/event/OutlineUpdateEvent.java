/*
 * An event that carries four independent string ids, with a plain getter and setter for each.
 * Nothing validates the ids or ties them together.
 */
package com.evrirex.parentsmeeting.modules.vipvideobase.event;

import com.evrirex.common.base.BaseEvent;

public class OutlineUpdateEvent extends BaseEvent {

    /**
     * All four ids are null until their setter is called, so receivers must handle unset values.
     */
    private String subjectId;
    private String outlineId;
    private String summaryId;
    private String totalId;

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getOutlineId() {
        return outlineId;
    }

    public void setOutlineId(String outlineId) {
        this.outlineId = outlineId;
    }

    public String getSummaryId() {
        return summaryId;
    }

    public void setSummaryId(String summaryId) {
        this.summaryId = summaryId;
    }

    public String getTotalId() {
        return totalId;
    }

    public void setTotalId(String totalId) {
        this.totalId = totalId;
    }
}
