package com.elbevio.ubiqask.modules.topic.domain;

import com.elbevio.ubiqask.modules.domain.AskPageReference;

import java.util.List;

/**
 * 页面初始化参数
 */
public class TopicParam {

    public static final int TOPIC_TYPE_DEFAULT = 0;

    public static final int TOPIC_TYPE_NORMAL = 1;
    public static final int TOPIC_TYPE_EXPLAIN_LLM = 2;
    public static final int TOPIC_TYPE_SOLVE_LLM = 3;
    /**
     * The value 18 leaves a gap after 3; it is matched by its number, so it must stay
     * unchanged.
     */
    public static final int TOPIC_TYPE_EXPLAIN_LLM_STEP = 18;

    private int topicType = 0;

    private Boolean firstConvIsReview = null;

    private String imageType = "";

    private List<String> localImgUris = null; //本地图片
    private List<String> netImgUris = null; //网络图片

    //问题正文
    private String topicContent = null;

    private String questionId = null;

    private String psId = null;

    private String trainingSessionId = "";

    private QuestionSolutionDTO questionSolution = null;

    //圈子
    private Integer group = null;

    private boolean hasSimilarSolution = false;

    private String questionLang = "";
    //提问页面来源
    private int pageFrom = AskPageReference.DEFAULT.intValue();

    /**
     * Transient only matters if this object is serialized by Gson or Java, which marks these two
     * fields as local state.
     */
    private transient String solution = null;
    private Integer subject = null;
    private transient List<QuestionAnswerDTO> solutionListDTO = null;
    private Integer teacherType = null;

    public TopicParam() {
    }

    public TopicParam(List<String> imgUris, String topicContent) {
        localImgUris = imgUris;
        this.topicContent = topicContent;
    }

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public Boolean getFirstConvIsReview() {
        return firstConvIsReview;
    }

    /**
     * Write-once: after the first non-null value every later assignment is ignored, so a second
     * conversation cannot overwrite the first result, and it cannot be reset to null.
     */
    public void setFirstConvIsReview(Boolean value) {
        if (firstConvIsReview != null) {
            //一旦firsrtConvIsReview被设置过，第二次设置就会忽略
            return;
        }
        firstConvIsReview = value;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    /**
     * Builder-style setters return this so calls can be chained.
     */
    public TopicParam setLocalImgUris(List<String> localImgUris) {
        this.localImgUris = localImgUris;
        return this;
    }

    public TopicParam setNetImgUris(List<String> netImgUris) {
        this.netImgUris = netImgUris;
        return this;
    }

    public List<String> getLocalImgUris() {
        return localImgUris;
    }

    public List<String> getNetImgUris() {
        return netImgUris;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getPsId() {
        return psId;
    }

    public String getTrainingSessionId() {
        return trainingSessionId;
    }

    public void setTrainingSessionId(String trainingSessionId) {
        this.trainingSessionId = trainingSessionId;
    }

    public QuestionSolutionDTO getQuestionSolution() {
        return questionSolution;
    }

    public void setQuestionSolution(QuestionSolutionDTO questionSolution) {
        this.questionSolution = questionSolution;
    }

    /**
     * Read-only alias of questionSolution; both names point at the same object.
     */
    public QuestionSolutionDTO getQuestionAnswer() {
        return questionSolution;
    }

    public TopicParam setTopicContent(String topicContent) {
        this.topicContent = topicContent;
        return this;
    }

    public TopicParam setQuestionId(String questionId) {
        this.questionId = questionId;
        return this;
    }

    public TopicParam setPsId(String psId) {
        this.psId = psId;
        return this;
    }

    public TopicParam setQuestionAnswer(QuestionSolutionDTO questionAnswer) {
        this.questionSolution = questionAnswer;
        return this;
    }

    public Integer getGroup() {
        return group;
    }

    /**
     * Int.MAX_VALUE means no group and is stored as null; any other value, 0 included, is kept as
     * it is.
     */
    public void setGroup(int tempGroup) {
        group = tempGroup == Integer.MAX_VALUE ? null : tempGroup;
    }

    public boolean getHasSimilarSolution() {
        return hasSimilarSolution;
    }

    public void setHasSimilarSolution(boolean hasSimilarSolution) {
        this.hasSimilarSolution = hasSimilarSolution;
    }

    public String getQuestionLang() {
        return questionLang;
    }

    public void setQuestionLang(String questionLang) {
        this.questionLang = questionLang;
    }

    public int getPageFrom() {
        return pageFrom;
    }

    public void setPageFrom(int pageFrom) {
        this.pageFrom = pageFrom;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public Integer getSubject() {
        return subject;
    }

    public void setSubject(Integer subject) {
        this.subject = subject;
    }

    public List<QuestionAnswerDTO> getSolutionListDTO() {
        return solutionListDTO;
    }

    public void setSolutionListDTO(List<QuestionAnswerDTO> solutionListDTO) {
        this.solutionListDTO = solutionListDTO;
    }

    public Integer getTeacherType() {
        return teacherType;
    }

    public void setTeacherType(Integer teacherType) {
        this.teacherType = teacherType;
    }
}
