/*
 * Event object carrying the subject id supplied at construction.
 */
package com.evrirex.parentsmeeting.module.videobrower.event;

public class MemberSuccessEvent {
    public String subjectId;

    public MemberSuccessEvent(String subjectId) {

        this.subjectId = subjectId;
    }
}
