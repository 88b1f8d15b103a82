package com.elbevio.ubiqask.modules.topic.domain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One matched question. Only fields with SerializedName come from JSON; answerDTOs and isGenerated
 * are Transient and start empty or false after each parse.
 */
public class QuestionSolutionDTO {
    @SerializedName("answer")
    public String answer = null;
    /**
     * Filled in by local code, never by Gson, so it is null straight after deserialization.
     */
    public transient List<QuestionAnswerDTO> answerDTOs = null;
    @SerializedName("es_score")
    private Float esScore = null;

    @SerializedName("esTop")
    private Integer esTop = null;
    @SerializedName("grade")
    private Integer grade = null;
    /**
     * The wire name is "ps_id" here but "psId" in QuestionDTO; the two must not be unified.
     */
    @SerializedName("ps_id")
    private String psId = null;
    @SerializedName("question")
    public String question = null;
    @SerializedName("question_id")
    public String questionId = null;
    @SerializedName("questionLang")
    public String questionLang = null;
    @SerializedName("question_type")
    public Integer questionType = null;
    @SerializedName("questionVariant")
    public Integer questionVariant = null;
    @SerializedName("score")
    private Float score = null;
    @SerializedName("similar_score")
    private Float similarScore = null;
    @SerializedName("single_answer")
    public String singleAnswer = null;
    @SerializedName("solution")
    public String solution = null;
    private transient boolean isGenerated = false;
    @SerializedName("solutionVersion")
    public String solutionVersion = null;
    @SerializedName("tags")
    private List<TagsDTO> tags = null;
    @SerializedName("tokenContent")
    private String tokenContent = null;

    public Float getEsScore() {
        return esScore;
    }

    public void setEsScore(Float esScore) {
        this.esScore = esScore;
    }

    public Integer getEsTop() {
        return esTop;
    }

    public void setEsTop(Integer esTop) {
        this.esTop = esTop;
    }

    public Integer getGrade() {
        return grade;
    }

    public void setGrade(Integer grade) {
        this.grade = grade;
    }

    public String getPsId() {
        return psId;
    }

    public void setPsId(String psId) {
        this.psId = psId;
    }

    public Float getScore() {
        return score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public Float getSimilarScore() {
        return similarScore;
    }

    public void setSimilarScore(Float similarScore) {
        this.similarScore = similarScore;
    }

    public boolean isGenerated() {
        return isGenerated;
    }

    public void setGenerated(boolean generated) {
        isGenerated = generated;
    }

    public List<TagsDTO> getTags() {
        return tags;
    }

    public void setTags(List<TagsDTO> tags) {
        this.tags = tags;
    }

    public String getTokenContent() {
        return tokenContent;
    }

    public void setTokenContent(String tokenContent) {
        this.tokenContent = tokenContent;
    }

    public static class TagsDTO {
        @SerializedName("tag")
        private String tag = null;
        @SerializedName("value")
        private String value = null;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
