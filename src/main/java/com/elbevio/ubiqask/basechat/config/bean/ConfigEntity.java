/*
 * Maps the top-level keys of a remote configuration JSON onto this package's config beans and onto
 * two grade lists. Every field except tssConfig and gradeList is marked @Deprecated. Two grade
 * fields exist side by side: grade holds GradeEntity items under the key grade, and gradeList
 * holds AskGradeEntity items under the key gradeList. Each accessor returns or stores its field
 * unchanged, so a key missing from the JSON leaves its field null.
 */
package com.elbevio.ubiqask.basechat.config.bean;

import com.google.gson.annotations.SerializedName;
import com.evrirex.common.dialog.grade.AskGradeEntity;
import com.evrirex.common.dialog.grade.GradeEntity;

import java.util.List;

public class ConfigEntity {

    @SerializedName("grade")
    @Deprecated
    private List<GradeEntity> grade;

    @SerializedName("ai_config")
    @Deprecated
    private AiConfigBean aiConfig;

    /**
     * Filled from the JSON key oss_config, even though the field and its type are named tss.
     */
    @SerializedName("oss_config")
    private TssConfigBean tssConfig;

    @SerializedName("message_config")
    @Deprecated
    private ConversationConfigBean messageConfig;

    @SerializedName("junior_mode_config")
    @Deprecated
    private TeenModeConfigBean teenModeConfig;

    /**
     * Holds the same PromptConfigBean type under the same key, inspiration_config, that
     * AppPromptBean uses as its field name.
     */
    @SerializedName("inspiration_config")
    @Deprecated
    private PromptConfigBean promptConfig;

    @SerializedName("conversation_config")
    @Deprecated
    private RemoteConversationConfigBean remoteConversationConfigBean;

    /**
     * This key is camel case, unlike the snake case keys above it.
     */
    @SerializedName("gradeList")
    private List<AskGradeEntity> gradeList;

    public List<GradeEntity> getGrade() {
        return grade;
    }

    public void setGrade(List<GradeEntity> grade) {
        this.grade = grade;
    }

    public AiConfigBean getAiConfig() {
        return aiConfig;
    }

    public void setAiConfig(AiConfigBean aiConfig) {
        this.aiConfig = aiConfig;
    }

    public TssConfigBean getTssConfig() {
        return tssConfig;
    }

    public void setTssConfig(TssConfigBean tssConfig) {
        this.tssConfig = tssConfig;
    }

    public ConversationConfigBean getMessageConfig() {
        return messageConfig;
    }

    public void setMessageConfig(ConversationConfigBean messageConfig) {
        this.messageConfig = messageConfig;
    }

    public TeenModeConfigBean getTeenModeConfig() {
        return teenModeConfig;
    }

    public void setTeenModeConfig(TeenModeConfigBean teenModeConfig) {
        this.teenModeConfig = teenModeConfig;
    }

    public PromptConfigBean getPromptConfig() {
        return promptConfig;
    }

    public void setPromptConfig(PromptConfigBean promptConfig) {
        this.promptConfig = promptConfig;
    }

    public RemoteConversationConfigBean getRemoteConversationConfigBean() {
        return remoteConversationConfigBean;
    }

    public void setRemoteConversationConfigBean(RemoteConversationConfigBean remoteConversationConfigBean) {
        this.remoteConversationConfigBean = remoteConversationConfigBean;
    }

    public List<AskGradeEntity> getGradeList() {
        return gradeList;
    }

    public void setGradeList(List<AskGradeEntity> gradeList) {
        this.gradeList = gradeList;
    }
}
