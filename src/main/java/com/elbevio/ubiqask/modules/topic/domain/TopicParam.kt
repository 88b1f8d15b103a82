/*
 * Java callers fill this through chainable set methods that return this. The Kotlin setters are
 * renamed assign so their JVM signatures do not clash with those methods. questionAnswer is only a
 * second name for questionSolution. firstConvIsReview keeps the first non-null value it receives.
 */
package com.elbevio.ubiqask.modules.topic.domain

import com.elbevio.ubiqask.modules.domain.AskPageReference

/**
 * 页面初始化参数
 */
class TopicParam {

    var topicType = 0

    var firstConvIsReview: Boolean? = null
        set(value) {
            if (field != null) {
                //一旦firsrtConvIsReview被设置过，第二次设置就会忽略
                return
            }
            field = value
        }

    var imageType: String? = ""

    /**
     * Takes a list of non-null strings, which is narrower than the property type. The property
     * setter is renamed assignLocalImgUris because both would erase to setLocalImgUris(List) on
     * the JVM.
     */
    fun setLocalImgUris(localImgUris: List<String>): TopicParam {
        this.localImgUris = localImgUris
        return this
    }

    fun setNetImgUris(netImgUris: List<String>): TopicParam {
        this.netImgUris = netImgUris
        return this
    }


    var localImgUris: List<String?>? = null //本地图片
        @JvmName("assignLocalImgUris") set
    var netImgUris: List<String?>? = null //网络图片
        @JvmName("assignNetImgUris") set

    //问题正文
    var topicContent: String? = null
        @JvmName("assignTopicContent") set


    var questionId: String? = null
        @JvmName("assignQuestionId") set

    var psId: String? = null
        @JvmName("assignPsId") set

    var trainingSessionId: String? = ""

    var questionSolution: QuestionSolutionDTO? = null

    /**
     * No backing field: reads and writes go straight to questionSolution, as setQuestionAnswer
     * does.
     */
    var questionAnswer: QuestionSolutionDTO?
        get() = questionSolution
        @JvmName("assignQuestionAnswer") set(value) { questionSolution = value }

    fun setTopicContent(topicContent: String?): TopicParam {
        this.topicContent = topicContent
        return this
    }

    fun setQuestionId(questionId: String?): TopicParam {
        this.questionId = questionId
        return this
    }

    fun setPsId(psId: String?): TopicParam {
        this.psId = psId
        return this
    }

    fun setQuestionAnswer(questionAnswer: QuestionSolutionDTO?): TopicParam {
        this.questionSolution = questionAnswer
        return this
    }


    //圈子
    var group: Int? = null
        @JvmName("assignGroup") set

    var hasSimilarSolution: Boolean = false

    /**
     * Unlike the other set methods this returns nothing, so it cannot be chained.
     */
    fun setGroup(tempGroup: Int) {
        // Int.MAX_VALUE means no group and stores null; any other value, including 0, is stored as
        // is.
        group = if (tempGroup == Int.MAX_VALUE) null else tempGroup
    }

    var questionLang: String? = ""
    //提问页面来源
    var pageFrom = AskPageReference.DEFAULT.intValue()

    constructor() {}

    constructor(imgUris: List<String>?, topicContent: String?) {
        localImgUris = imgUris
        this.topicContent = topicContent
    }

    @Transient
    var solution: String? = null
    var subject: Int? = null
    @Transient
    var solutionListDTO: List<QuestionAnswerDTO>? = null
    var teacherType: Int? = null

    companion object {

        /**
         * topicType starts at 0, the same value as TOPIC_TYPE_DEFAULT.
         */
        const val TOPIC_TYPE_DEFAULT = 0

        const val TOPIC_TYPE_NORMAL = 1
        const val TOPIC_TYPE_EXPLAIN_LLM = 2
        const val TOPIC_TYPE_SOLVE_LLM = 3
        const val TOPIC_TYPE_EXPLAIN_LLM_STEP = 18
    }

}
