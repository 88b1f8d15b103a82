/*
 * Carries the data for one feedback request: the chat message it refers to, id and type strings,
 * and the reasons to choose from. CenterFeedBackDialogFragment reads the reasons, object type, ps
 * id, object id, solution type and chat message from it.
 */
package com.elbevio.ubiqask.modules.dialog;

import com.elbevio.ubiqask.basechat.chat.domain.evaluate.Reasons;

import java.util.List;

public class EvaluateParams<T> {
    public static final String math_question_challenge = "math_question_challenge";
    /**
     * Generic so callers can hold either message type; the feedback fragment checks for AskMessage
     * and casts anything else to ChatMessage.
     */
    private T chatMessage;
    private String objectId;
    /**
     * Stored as a string, but the feedback fragment parses it with Integer.parseInt, so it must
     * hold a decimal integer.
     */
    private String objectType;
    private int evaluation;
    private int evaObj;
    private String psId;
    private String csId;
    private String solutionType;
    /**
     * May be null or empty; the feedback fragment then shows no reason chips.
     */
    private List<Reasons> reasons;
    public String srcMessageUuid;

    public T getChatMessage() {
        return chatMessage;
    }

    public void setChatMessage(T chatMessage) {
        this.chatMessage = chatMessage;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public int getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(int evaluation) {
        this.evaluation = evaluation;
    }

    public List<Reasons> getReasons() {
        return reasons;
    }

    public void setReasons(List<Reasons> reasons) {
        this.reasons = reasons;
    }

    public String getSrcMessageUuid() {
        return srcMessageUuid;
    }

    public void setSrcMessageUuid(String srcMessageUuid) {
        this.srcMessageUuid = srcMessageUuid;
    }

    public int getEvaObj() {
        return evaObj;
    }

    public void setEvaObj(int evaObj) {
        this.evaObj = evaObj;
    }

    public String getPsId() {
        return psId;
    }

    public void setPsId(String psId) {
        this.psId = psId;
    }

    public String getCsId() {
        return csId;
    }

    public void setCsId(String csId) {
        this.csId = csId;
    }

    public String getSolutionType() {
        return solutionType;
    }

    public void setSolutionType(String solutionType) {
        this.solutionType = solutionType;
    }
}
