/*
 * Wraps the app's question, chat, feedback, speech, user-setting and essay-correction server
 * endpoints, one public method per request, in a class that holds no fields. Each method either
 * builds its own HttpRequestParams, fills body fields from its arguments and fixed values, and
 * hands them with an endpoint constant to an inherited send method, or delegates to an overload.
 * Most calls use sendJsonPost, a few use sendGet, and the LLM, streamed-resolution and essay
 * methods use sendJsonStreamPost with a raised write-and-read timeout. Calls are independent of
 * one another, and results reach the caller only through the supplied callback.
 */
package com.elbevio.ubiqask.basechat.chat.business;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elbevio.studentclaw.common.ClawBusinessConfig;
import com.elbevio.ubiqask.modules.AskBusinessConfig;
import com.elbevio.ubiqask.modules.domain.QuestionLangReference;
import com.elbevio.ubiqask.modules.domain.SubjectReference;
import com.elbevio.ubiqask.modules.setting.feedback.UpLoadLabel;
import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.HttpStreamCallBack;
import com.evrirex.common.http.retry.RetryerParams;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Holds no state between calls, so one instance can issue any mix of these requests; transport,
 * callback dispatch and retry handling come from the inherited BaseHttpBusiness methods.
 */
public class AskHttpManager extends BaseHttpBusiness {

    /**
     * Passes the context straight to BaseHttpBusiness; the constructor adds nothing of its own.
     */
    public AskHttpManager(Context context) {
        super(context);
    }

    /**
     * 获取会话列表
     *
     * @param page  页码
     * @param limit 数量
     */
    public void requestConversationList(int page, int limit, HttpCallBack httpCallBack) {
        // Page and size are turned into strings with "" + value, so page 2 and limit 20 go out as
        // "2" and "20" under the keys page and page_size.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("page", "" + page);
        requestParams.addBodyParam("page_size", "" + limit);
        this.sendJsonPost(AskBusinessConfig.CONVERSATION_LIST, requestParams, httpCallBack);
    }

    /**
     * 获取会话列表
     *
     * @param page  页码
     * @param limit 数量
     */
    public void requestConversationList(int questionSource, int page, int limit, HttpCallBack httpCallBack) {
        // Same paging fields and endpoint as the two-argument overload, plus questionSource, also
        // sent as a string, e.g. 1 becomes "1".
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("questionSource", "" + questionSource);
        requestParams.addBodyParam("page", "" + page);
        requestParams.addBodyParam("page_size", "" + limit);
        this.sendJsonPost(AskBusinessConfig.CONVERSATION_LIST, requestParams, httpCallBack);
    }

    /**
     * 获取会话列表
     *
     * @param page  页码
     * @param limit 数量
     */
    public void requestConversationList(int pageType, int isAddWrong, int subject, int page, int limit, HttpCallBack httpCallBack) {
        // Filters the same conversation list by isAddWrong and subject, each sent as a string,
        // before the usual page and page_size fields.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("isAddWrong", "" + isAddWrong);
        requestParams.addBodyParam("subject", "" + subject);
        requestParams.addBodyParam("page", "" + page);
        requestParams.addBodyParam("page_size", "" + limit);
        this.sendJsonPost(AskBusinessConfig.CONVERSATION_LIST, requestParams, httpCallBack);
    }

    /**
     * 获取纠错列表
     */
    public void getCorrectionList(int subject, int pageNum, int pageSize, HttpCallBack httpCallBack) {
        // The correction list pages with pageNum and pageSize, not the page and page_size keys
        // used by the conversation and message lists, so values must not be copied between the two
        // styles.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("subject", "" + subject);
        requestParams.addBodyParam("pageNum", "" + pageNum);
        requestParams.addBodyParam("pageSize", "" + pageSize);
        this.sendJsonPost(AskBusinessConfig.CORRECTION_LIST, requestParams, httpCallBack);
    }

    /**
     * 纠错记录删除
     *
     * @param imageIds 图片id
     */
    public void deleteCorrection(List<String> imageIds, HttpCallBack httpCallBack) {
        // The id list is passed as an object through addBodyParamObj rather than joined into a
        // string; how it is serialised is left to HttpRequestParams.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParamObj("imageIds", imageIds);
        this.sendJsonPost(AskBusinessConfig.CORRECTION_DELETED, requestParams, httpCallBack);
    }

    /**
     * 记录删除接口
     *
     * @param csIds 会话id
     */
    public void deleteStudyHistory(List<String> csIds, HttpCallBack httpCallBack) {
        // Despite the parameter name, the ids go out under questionIdList to
        // DELETE_CONVERSATION_LIST.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParamObj("questionIdList", csIds);
        this.sendJsonPost(AskBusinessConfig.DELETE_CONVERSATION_LIST, requestParams, httpCallBack);
    }

    /**
     * 练习记录删除接口
     *
     * @param psIds 练习id
     */
    public void deleteTrainingRecordList(List<String> psIds, HttpCallBack httpCallBack) {
        // Practice-session ids are sent as one list object under psIdList.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParamObj("psIdList", psIds);
        this.sendJsonPost(AskBusinessConfig.DELETE_TOPIC_LIST, requestParams, httpCallBack);
    }

    /**
     * 获取消息列表
     *
     * @param page  页码
     * @param limit 数量
     */
    public void requestMessageList(int page, int limit, HttpCallBack httpCallBack) {
        // Same paging shape as the conversation list, e.g. page 1 and limit 10 become "1" and
        // "10", but posted to MESSAGE_LIST.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("page", "" + page);
        requestParams.addBodyParam("page_size", "" + limit);
        this.sendJsonPost(AskBusinessConfig.MESSAGE_LIST, requestParams, httpCallBack);
    }

    /**
     * 获取会话信息
     *
     * @param csId 会话id
     * @param psId 练习id
     */
    public void requestConversationInfo(String csId, String psId, Integer teacherType, HttpCallBack httpCallBack) {
        // Delegates with defaultMessage null, so the defaultMessage field is left out of the body
        // entirely.
        requestConversationInfo(csId, psId, teacherType, null, httpCallBack);
    }

    /**
     * 获取会话信息
     *
     * @param csId 会话id
     * @param psId 练习id
     */
    public void requestConversationInfo(String csId, String psId, Integer teacherType, Boolean defaultMessage, HttpCallBack httpCallBack) {
        // Optional fields are added only when present: cs_id is skipped when csId is null, while
        // ps_id is always added even if psId is null.
        HttpRequestParams requestParams = new HttpRequestParams();
        if (csId != null) {
            requestParams.addBodyParam("cs_id", csId);
        }
        requestParams.addBodyParam("ps_id", psId);
        // The null check guards the unboxing; without it a null teacherType would throw
        // NullPointerException at intValue.
        if (teacherType != null) {
            requestParams.addBodyParam("teacher_type", teacherType.intValue());
        }
        // The Boolean is sent as its text form, so TRUE becomes "true" and FALSE becomes "false".
        if (defaultMessage != null) {
            requestParams.addBodyParam("defaultMessage", defaultMessage.toString());
        }
        this.sendJsonPost(AskBusinessConfig.CONVERSATION_INFO, requestParams, httpCallBack);
    }

    /**
     * 新建会话
     */
    public void requestNewConversation(String psId, String questionId, int type, int teacherType, String imgUrl, String solution, String answer, String question, HttpCallBack httpCallBack) {
        // All fields go to CONVERSATION_NEW; only img_url is conditional.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("ps_id", psId);
        requestParams.addBodyParam("question_id", questionId);
        requestParams.addBodyParam("type", type);
        requestParams.addBodyParam("teacher_type", teacherType);
        // TextUtils.isEmpty treats both null and "" as empty, so an image url is sent only when it
        // has at least one character.
        if (!TextUtils.isEmpty(imgUrl)) {
            requestParams.addBodyParam("img_url", imgUrl);
        }
        requestParams.addBodyParam("solution", solution);
        requestParams.addBodyParam("answer", answer);
        requestParams.addBodyParam("question", question);
        this.sendJsonPost(AskBusinessConfig.CONVERSATION_NEW, requestParams, httpCallBack);
    }

    /**
     * 新建会话
     */
    public void requestNewConversation(String psId, String mcId, String questionId, int teacherType, HttpCallBack httpCallBack) {
        // Unlike the longer overload, type is fixed at 2 and the mcId argument is sent under
        // parentId, e.g. mcId "m1" becomes parentId "m1".
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("ps_id", psId);
        requestParams.addBodyParam("parentId", mcId);
        requestParams.addBodyParam("question_id", questionId);
        requestParams.addBodyParam("type", 2);
        requestParams.addBodyParam("teacher_type", teacherType);
        this.sendJsonPost(AskBusinessConfig.CONVERSATION_NEW, requestParams, httpCallBack);
    }


    /**
     * 新建消息记录
     */
    public void addMessageRecord(Map<String, Object> params, HttpCallBack httpCallBack) {
        // Copies every entry of the caller's map into the body unchanged; params must not be null,
        // since entrySet on null throws NullPointerException.
        HttpRequestParams requestParams = new HttpRequestParams();
        // The raw Map.Entry loses the generic type, so the key is cast back to String; with a
        // Map<String, Object> argument that cast always matches.
        for (Map.Entry entry : params.entrySet()) {
            requestParams.addBodyParamObj((String) entry.getKey(), entry.getValue());
        }
        this.sendJsonPost(AskBusinessConfig.ADD_MESSAGE_RECORD, requestParams, httpCallBack);
    }

    /**
     * 获取满意度信息
     */
    public void getFeedbackList(int type, HttpCallBack httpCallBack) {
        // The type is added as a body param but sent with sendGet; how sendGet places it on the
        // request is up to the base class.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("type", type);
        this.sendGet(AskBusinessConfig.FEEDBACK_INFO, requestParams, httpCallBack);
    }

    /**
     * 获取满意度头部信息
     */
    public void getFeedbackListHeader(int type, HttpCallBack httpCallBack) {
        // Builds exactly the same request as getFeedbackList: same endpoint, same single type
        // field.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("type", type);
        this.sendGet(AskBusinessConfig.FEEDBACK_INFO, requestParams, httpCallBack);
    }

    /**
     * 获取新的满意度信息
     */
    public void getFeedbackTypeList(HttpCallBack httpCallBack) {
        // Sends no fields at all; the endpoint alone selects the data.
        HttpRequestParams requestParams = new HttpRequestParams();
        this.sendGet(AskBusinessConfig.NEW_FEEDBACK_INFO, requestParams, httpCallBack);
    }

    /**
     * 提交新的反馈信息
     */
    public void submitNewFeedBack(int socre, List<UpLoadLabel> selected, String content, String phone, List<String> imgUrlList, HttpCallBack httpCallBack) {
        // The score argument is sent as satisfactionScore; the selected labels and image urls are
        // passed as list objects, phone and content as plain values.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("satisfactionScore", socre);
        requestParams.addBodyParam("content", content);
        requestParams.addBodyParamObj("labelList", selected);
        requestParams.addBodyParam("phone", phone);
        requestParams.addBodyParamObj("photoList", imgUrlList);
        this.sendJsonPost(AskBusinessConfig.NEWFEEDBACK, requestParams, httpCallBack);
    }

    /**
     * 提交帮助反馈信息
     */
    public void submitFeedBackErrorQuestion(int type, String psId, String solutionId, String solutionType, HttpCallBack httpCallBack) {
        // vote_type is fixed at 2, and the solutionId argument is sent under question_id, not
        // mc_id as in the evaluation methods below.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("type", type);
        requestParams.addBodyParam("ps_id", psId);
        requestParams.addBodyParam("question_id", solutionId);
        requestParams.addBodyParam("vote_type", 2);
        requestParams.addBodyParam("solutionType", solutionType);
        this.sendJsonPost(AskBusinessConfig.FEEDBACK, requestParams, httpCallBack);
    }

    /**
     * 举报消息内容。
     *
     * @param psId
     * @param mcId
     * @param content
     * @param httpCallBack
     */
    public void submitReportMsg(String psId, String mcId, String content, HttpCallBack httpCallBack) {
        // Reports share the FEEDBACK endpoint with ratings; the fixed type 5 and the mc_id of the
        // reported message set them apart.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("type", 5);
        requestParams.addBodyParam("ps_id", psId);
        requestParams.addBodyParam("mc_id", mcId);
        requestParams.addBodyParam("content", content);
        this.sendJsonPost(AskBusinessConfig.FEEDBACK, requestParams, httpCallBack);
    }

    /**
     * 提交评价
     */
    public void submitEvaluateValue(int type, String sessionId, String solutionId, int voteValue, String solutionType, HttpCallBack httpCallBack) {
        // Arguments are cross-mapped: solutionId is sent as mc_id and sessionId as ps_id, so
        // passing "s1" and "m9" yields ps_id "s1" and mc_id "m9".
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("type", type);
        requestParams.addBodyParam("mc_id", solutionId);
        requestParams.addBodyParam("ps_id", sessionId);
        requestParams.addBodyParam("vote_type", voteValue);
        requestParams.addBodyParam("solutionType", solutionType);
        this.sendJsonPost(AskBusinessConfig.FEEDBACK, requestParams, httpCallBack);
    }

    /**
     * 提交评价 当不是好评的时候
     */
    public void submitEvaluateValue(int type, String sessionId, String solutionId, int voteValue,
                                    String questionId, String solutionType, HttpCallBack httpCallBack) {
        // Same fields as the shorter overload plus question_id, used for the not-good rating path.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("type", type);
        requestParams.addBodyParam("mc_id", solutionId);
        requestParams.addBodyParam("ps_id", sessionId);
        requestParams.addBodyParam("vote_type", voteValue);
        requestParams.addBodyParam("question_id", questionId);
        requestParams.addBodyParam("solutionType", solutionType);
        this.sendJsonPost(AskBusinessConfig.FEEDBACK, requestParams, httpCallBack);
    }

    /**
     * 提交评价 当不是好评的时候 头
     */
    public void submitEvaluateValueHeader(int type, String sessionId, String solutionId, int voteValue,
                                          String questionId, String solutionType, HttpCallBack httpCallBack) {
        // Sends the same six fields to the same endpoint as the overload above; only the order of
        // the add calls differs.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("type", type);
        requestParams.addBodyParam("mc_id", solutionId);
        requestParams.addBodyParam("ps_id", sessionId);
        requestParams.addBodyParam("vote_type", voteValue);
        requestParams.addBodyParam("solutionType", solutionType);
        requestParams.addBodyParam("question_id", questionId);
        this.sendJsonPost(AskBusinessConfig.FEEDBACK, requestParams, httpCallBack);
    }

    /**
     * 提交评价 无帮助不好选项
     */
    public void submitEvaluateNoHelpValue(int type, String sessionId, String solutionId, String labelId,
                                          String labelContent, String solutionType, HttpCallBack httpCallBack) {
        // vote_type is hard-coded to 2, and the chosen label id and its text are sent as label and
        // content.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("type", type);
        requestParams.addBodyParam("mc_id", solutionId);
        requestParams.addBodyParam("ps_id", sessionId);
        requestParams.addBodyParam("vote_type", 2);
        requestParams.addBodyParam("label", labelId);
        requestParams.addBodyParam("content", labelContent);
        requestParams.addBodyParam("solutionType", solutionType);
        this.sendJsonPost(AskBusinessConfig.FEEDBACK, requestParams, httpCallBack);
    }


    /**
     * 消息反馈接口
     *
     * @param type         消息反馈类型（1:满意度,2:评价,3:新消息,4:用户提交新问题）
     * @param sessionId    答题会话ID
     * @param solutionId   解答id
     * @param labelId      消息标签id,数组形式字符串半角逗号分隔
     * @param labelContent 消息标签内容
     * @param questionId   题目id
     * @param solutionType 1.新版本 2老版本
     * @param httpCallBack 响应回调
     */
    public void submitMessageFeedbackContentQuestion(int type, String sessionId, String solutionId, String labelId,
                                                     String labelContent, String questionId, String solutionType, HttpCallBack httpCallBack) {
        // Matches submitEvaluateNoHelpValue with question_id added; labelId is passed through as
        // given, so any comma-joined list must be built by the caller.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("type", type);
        requestParams.addBodyParam("mc_id", solutionId);
        requestParams.addBodyParam("ps_id", sessionId);
        requestParams.addBodyParam("vote_type", 2);
        requestParams.addBodyParam("label", labelId);
        requestParams.addBodyParam("content", labelContent);
        requestParams.addBodyParam("question_id", questionId);
        requestParams.addBodyParam("solutionType", solutionType);
        this.sendJsonPost(AskBusinessConfig.FEEDBACK, requestParams, httpCallBack);
    }


    /**
     * 消息反馈接口
     *
     * @param type         消息反馈类型（1:满意度,2:评价,3:新消息,4:用户提交新问题）
     * @param sessionId    答题会话ID
     * @param solutionId   解答id
     * @param labelId      消息标签id,数组形式字符串半角逗号分隔
     * @param labelContent 消息标签内容
     * @param questionId   题目id
     * @param solutionType 1.新版本 2老版本
     * @param httpCallBack 响应回调
     */
    public void submitMessageFeedbackContentQuestionHeader(int type, String sessionId, String solutionId, String labelId,
                                                           String labelContent, String questionId, String solutionType, HttpCallBack httpCallBack) {
        // Same fields and endpoint as submitMessageFeedbackContentQuestion, with question_id added
        // last instead of before solutionType.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("type", type);
        requestParams.addBodyParam("mc_id", solutionId);
        requestParams.addBodyParam("ps_id", sessionId);
        requestParams.addBodyParam("vote_type", 2);
        requestParams.addBodyParam("label", labelId);
        requestParams.addBodyParam("content", labelContent);
        requestParams.addBodyParam("solutionType", solutionType);
        requestParams.addBodyParam("question_id", questionId);
        this.sendJsonPost(AskBusinessConfig.FEEDBACK, requestParams, httpCallBack);
    }

    /**
     * 查询问题
     *
     * @param questionId   题目id
     * @param question     题目文字
     * @param topNum       题目数量
     * @param imgType      图片类型(jpg/png/base64)
     * @param subject      题目科目(默认数学)
     * @param questionLang 语言(默认zh)
     * @param psId         练习id
     * @param httpCallBack 响应回调
     */
    public void searchQuestion(String questionId, String question, int topNum, String imgType, Integer subject,
                               String questionLang, String psId, HttpCallBack httpCallBack) {
        // question is always sent, while question_id is added only when non-empty by
        // TextUtils.isEmpty, so null and "" both leave it out.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("question", question);
        if (!TextUtils.isEmpty(questionId)) {
            requestParams.addBodyParam("question_id", questionId);
        }
        // A null subject falls back to SubjectReference.MATH and a null language to
        // QuestionLangReference.ZH; e.g. subject 2 is sent as 2, subject null as MATH's int value.
        requestParams.addBodyParam("subject", subject == null ? SubjectReference.MATH.intValue() : subject.intValue());
        requestParams.addBodyParam("questionLang", questionLang == null ? QuestionLangReference.ZH.value() : questionLang);
        requestParams.addBodyParam("img_type", imgType);
        requestParams.addBodyParam("top_num", topNum);
        requestParams.addBodyParam("practiceSessionId", psId);
        // This search and generateQuestionBeauty are the only requests here sent with retry
        // parameters, built by the inherited createDefaultRetryParams.
        RetryerParams retryParams = createDefaultRetryParams();
        this.sendJsonPost(AskBusinessConfig.QUESTION_SEARCH, requestParams, retryParams, httpCallBack);
    }

    /**
     * 扫描结果生成美化问题解析
     *
     * @param question     "sin30=4"
     * @param httpCallBack 响应回调
     */
    public void generateQuestionBeauty(String img, String question, HttpCallBack httpCallBack) {
        // Sends the OCR image and recognised text under ocrImg and ocrtext with questionType fixed
        // at 3.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("ocrImg", img);
        requestParams.addBodyParam("ocrtext", question);
        requestParams.addBodyParam("questionType", 3);
        // Uses the same default retry setup as searchQuestion, through the four-argument
        // sendJsonPost.
        RetryerParams retryParams = createDefaultRetryParams();
        this.sendJsonPost(AskBusinessConfig.QUESTION_SOLVE_BEAUTY_RESOLUTION, requestParams, retryParams, httpCallBack);
    }

    /**
     * 提交拍照搜题记录
     *
     * @param httpCallBack 响应回调
     */
    public void submitPhotoQuestionRecord(Map<String, Object> params, HttpCallBack httpCallBack) {
        // Forwards every entry of params unchanged to PHOTO_SEARCH; a null map throws
        // NullPointerException at entrySet.
        HttpRequestParams requestParams = new HttpRequestParams();
        for (Map.Entry entry : params.entrySet()) {
            requestParams.addBodyParamObj((String) entry.getKey(), entry.getValue());
        }
        this.sendJsonPost(AskBusinessConfig.PHOTO_SEARCH, requestParams, httpCallBack);
    }

    /**
     * LLM讲解某一话题
     *
     * @param httpCallBack
     */
    @Deprecated
    public void send2ExplainTopicLLM(Map<String, Object> params, HttpCallBack httpCallBack) {
        // Copies the map entries, then raises the write-and-read timeout to 60 before posting to
        // the streaming endpoint.
        HttpRequestParams requestParams = new HttpRequestParams();
        for (Map.Entry entry : params.entrySet()) {
            requestParams.addBodyParamObj((String) entry.getKey(), entry.getValue());
        }
        // The larger timeout applies only to this request's params object.
        requestParams.setWriteAndreadTimeOut(60);
        this.sendJsonStreamPost(AskBusinessConfig.SEND_EXPLAIN_TOPIC_LLM_MESSAGE, requestParams, httpCallBack);
    }

    /**
     * LLM解决某一话题
     *
     * @param httpCallBack
     */
    @Deprecated
    public void send2SolveTopicLLM(Map<String, Object> params, HttpCallBack httpCallBack) {
        // Same copy, timeout and streaming pattern as send2ExplainTopicLLM, against the solve
        // endpoint.
        HttpRequestParams requestParams = new HttpRequestParams();
        for (Map.Entry entry : params.entrySet()) {
            requestParams.addBodyParamObj((String) entry.getKey(), entry.getValue());
        }
        requestParams.setWriteAndreadTimeOut(60);
        this.sendJsonStreamPost(AskBusinessConfig.SEND_SOLVE_TOPIC_LLM_MESSAGE, requestParams, httpCallBack);
    }

    /**
     * LLM生成讲稿
     *
     * @param httpCallBack
     */
    public void send2ScriptLLM(Map<String, Object> params, HttpCallBack httpCallBack) {
        // Same copy, 60 timeout and streaming post, aimed at the script endpoint.
        HttpRequestParams requestParams = new HttpRequestParams();
        for (Map.Entry entry : params.entrySet()) {
            requestParams.addBodyParamObj((String) entry.getKey(), entry.getValue());
        }
        requestParams.setWriteAndreadTimeOut(60);
        this.sendJsonStreamPost(AskBusinessConfig.SEND_TO_SCRIPT_LLM, requestParams, httpCallBack);
    }

    /**
     * 生成美化问题解析直接返回
     * @param question     问题描述
     * @param subject      题目科目(默认数学)
     * @param questionLang 语言(默认zh)
     * @param httpCallBack 响应回调
     */
    public void generateBeautyResolutionByDirect(String question, Integer subject, String questionLang, HttpCallBack httpCallBack) {
        // QUESTION_SIMILAR is reached three ways: here resType json with needPf 1 over a normal
        // post, then needPf 0 for the summary, then resType sse over a stream.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("question", question);
        requestParams.addBodyParam("resType", "json");
        requestParams.addBodyParam("needPf", 1);
        // Same null fallbacks as searchQuestion: MATH for subject and ZH for language.
        requestParams.addBodyParam("subject", subject == null ? SubjectReference.MATH.intValue() : subject.intValue());
        requestParams.addBodyParam("questionLang", questionLang == null ? QuestionLangReference.ZH.value() : questionLang);
        requestParams.setWriteAndreadTimeOut(60);
        this.sendJsonPost(AskBusinessConfig.QUESTION_SIMILAR, requestParams, httpCallBack);
    }

    /**
     * 生成问题解析短总结，直接返回
     * @param question     问题描述
     * @param subject      题目科目(默认数学)
     * @param questionLang 语言(默认zh)
     * @param httpCallBack 响应回调
     */
    public void generateBeautyResolutionSummary(String question, Integer subject, String questionLang, HttpCallBack httpCallBack) {
        // Differs from generateBeautyResolutionByDirect only in needPf 0 instead of 1; both use a
        // normal post with the 60 timeout.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("question", question);
        requestParams.addBodyParam("needPf", 0);
        requestParams.addBodyParam("resType", "json");
        requestParams.addBodyParam("subject", subject == null ? SubjectReference.MATH.intValue() : subject.intValue());
        requestParams.addBodyParam("questionLang", questionLang == null ? QuestionLangReference.ZH.value() : questionLang);
        requestParams.setWriteAndreadTimeOut(60);
        this.sendJsonPost(AskBusinessConfig.QUESTION_SIMILAR, requestParams, httpCallBack);
    }

    /**
     * 生成美化问题解析
     *
     * @param questionId   问题id
     * @param psId         练习id
     * @param subject      题目科目(默认数学)
     * @param questionLang 语言(默认zh)
     * @param httpCallBack 响应回调
     */
    public void generateBeautifulResolutionByStream(String questionId, String psId, Integer subject, String questionLang, HttpCallBack httpCallBack) {
        // resType "sse" pairs with sendJsonStreamPost, so results arrive through the stream path
        // rather than one JSON reply; this version sends questionId and psId instead of question
        // text.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("resType", "sse");
        requestParams.addBodyParam("questionId", questionId);
        requestParams.addBodyParam("needPf", 1);
        requestParams.addBodyParam("psId", psId);
        requestParams.setWriteAndreadTimeOut(60);
        requestParams.addBodyParam("subject", subject == null ? SubjectReference.MATH.intValue() : subject.intValue());
        requestParams.addBodyParam("questionLang", questionLang == null ? QuestionLangReference.ZH.value() : questionLang);
        this.sendJsonStreamPost(AskBusinessConfig.QUESTION_SIMILAR, requestParams, httpCallBack);
    }

    /**
     * Claw发送消息给LLM。
     *
     * @param httpCallBack
     */
    public void send2LLM(Map<String, Object> params, HttpCallBack httpCallBack) {
        // Copies the caller's map, sets the 60 timeout and streams the reply from
        // SEND_LLM_MESSAGE.
        HttpRequestParams requestParams = new HttpRequestParams();
        for (Map.Entry entry : params.entrySet()) {
            requestParams.addBodyParamObj((String) entry.getKey(), entry.getValue());
        }
        requestParams.setWriteAndreadTimeOut(60);
        this.sendJsonStreamPost(AskBusinessConfig.SEND_LLM_MESSAGE, requestParams, httpCallBack);
    }

    /**
     * Claw发送聊天消息给LLM。
     *
     * @param httpCallBack
     */
    public void send2ChatLLM(Map<String, Object> params, HttpCallBack httpCallBack) {
        // Same pattern as send2LLM, posting to the chat endpoint.
        HttpRequestParams requestParams = new HttpRequestParams();
        for (Map.Entry entry : params.entrySet()) {
            requestParams.addBodyParamObj((String) entry.getKey(), entry.getValue());
        }
        requestParams.setWriteAndreadTimeOut(60);
        this.sendJsonStreamPost(AskBusinessConfig.SEND_CHAT_LLM_MESSAGE, requestParams, httpCallBack);
    }

    /**
     * 推荐题目
     *
     * @param questionId
     */
    public void requestRecommendQuestions(String questionId, String sessionId, Integer type, HttpCallBack httpCallBack) {
        // questionId and sessionId are always sent; questionType only when type is non-null, which
        // also keeps intValue from unboxing null.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("questionId", questionId);
        requestParams.addBodyParam("sessionId", sessionId);
        if (type != null) {
            requestParams.addBodyParam("questionType", type.intValue());
        }
        this.sendJsonPost(AskBusinessConfig.RECOMMEND_QUESTIONS, requestParams, httpCallBack);
    }

    /**
     * 修改用户头像
     */
    public void requestUpdateUserinfo(String avatarUrl, HttpCallBack httpCallBack) {
        // An empty or null url skips avatar_url, and the request is still posted with an empty
        // body.
        HttpRequestParams requestParams = new HttpRequestParams();
        if (!TextUtils.isEmpty(avatarUrl)) {
            requestParams.addBodyParam("avatar_url", avatarUrl);
        }
        this.sendJsonPost(AskBusinessConfig.USERINFO_UPDATE, requestParams, httpCallBack);
    }

    /**
     * 修改用户姓名，年级
     */
    public void requestUpdateUserinfo(String name, Integer grade, HttpCallBack httpCallBack) {
        // Each field is optional: nickname only when non-empty, grade_id only when non-null,
        // converted to text, e.g. 5 becomes "5"; with neither, an empty body is posted.
        HttpRequestParams requestParams = new HttpRequestParams();
        if (!TextUtils.isEmpty(name)) {
            requestParams.addBodyParam("nickname", name);
        }
        if (grade != null) {
            requestParams.addBodyParam("grade_id", String.valueOf(grade));
        }
        this.sendJsonPost(AskBusinessConfig.USERINFO_UPDATE, requestParams, httpCallBack);
    }

    /**
     * 修改用户单个属性
     *
     * @param key   属性名
     * @param value 属性值
     */
    public void requestUpdateUserinfoProperty(String key, Object value, HttpCallBack httpCallBack) {
        // Lets a caller set any one field by name; an empty key adds nothing, but the request is
        // still posted.
        HttpRequestParams requestParams = new HttpRequestParams();
        if (!TextUtils.isEmpty(key)) {
            requestParams.addBodyParamObj(key, value);
        }
        this.sendJsonPost(AskBusinessConfig.USERINFO_UPDATE, requestParams, httpCallBack);
    }

    /**
     * 获取当前平台配置
     */
    public void requestAppConfig(HttpCallBack httpCallBack) {
        // Posts an empty body; the endpoint alone decides the returned config.
        HttpRequestParams requestParams = new HttpRequestParams();
        this.sendJsonPost(AskBusinessConfig.APP_CONFIG, requestParams, httpCallBack);
    }

    /**
     * 获取当前平台配置
     */
    public void requestNewAppConfig(HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // Reads the endpoint from the ClawBusinessConfig singleton instead of AskBusinessConfig.
        this.sendJsonPost(ClawBusinessConfig.INSTANCE.getNEW_APP_CONFIG(), requestParams, httpCallBack);
    }


    /**
     * 变化、识别、拆解、Latex转Tts文本
     *
     * @param text
     * @param isGreeting
     * @param subject
     * @param questionLang
     * @param httpCallBack
     */
    public void requestLatex2TtsText(String text, String questionLang, Integer isGreeting, Integer subject, Map<String, Object> map, HttpCallBack httpCallBack) {
        // text and questionLang are always added, even if null; isGreeting and subject only when
        // non-null.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("text", text);
        if (isGreeting != null) {
            requestParams.addBodyParam("isGreeting", isGreeting.intValue());
        }
        requestParams.addBodyParam("questionLang", questionLang);
        if (subject != null) {
            requestParams.addBodyParam("subject", subject.intValue());
        }
        // Caller extras are added last, after the fixed fields; a key equal to one of them is
        // handed to addBodyParamObj a second time, and the result depends on HttpRequestParams.
        if (map != null) {
            for (Map.Entry entry : map.entrySet()) {
                requestParams.addBodyParamObj((String) entry.getKey(), entry.getValue());
            }
        }
        this.sendJsonPost(AskBusinessConfig.PARSE_TEXT_TO_TTS_TEXT, requestParams, httpCallBack);
    }

    /**
     * 变化、识别、拆解、Latex转Tts文本
     *
     * @param text
     * @param isGreeting
     * @param subject
     * @param questionLang
     * @param httpCallBack
     */
    public void requestLatex2TtsText(String text, String questionLang, Integer isGreeting, Integer subject, HttpCallBack httpCallBack) {
        // Same request as the overload above without the extra map; the fields are added in a
        // different order.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("text", text);
        if (isGreeting != null) {
            requestParams.addBodyParam("isGreeting", isGreeting.intValue());
        }
        if (subject != null) {
            requestParams.addBodyParam("subject", subject.intValue());
        }
        requestParams.addBodyParam("questionLang", questionLang);
        this.sendJsonPost(AskBusinessConfig.PARSE_TEXT_TO_TTS_TEXT, requestParams, httpCallBack);
    }

    /**
     * 根据视频id获取详细的视频列表
     */
    public void requestKnowledgeVideoById(List<String> videoIds, HttpCallBack httpCallBack) {
        // The whole id list goes as one object under videoIdList.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParamObj("videoIdList", videoIds);
        this.sendJsonPost(AskBusinessConfig.KNOWLEDGE_VIDEO_DETAIL, requestParams, httpCallBack);
    }


    /**
     * 知识点视频搜索推荐
     */
    public void requestKnowledgeVideos(String conversationId, String messageId, HttpCallBack httpCallBack) {
        // Both values go through addBodyParamObj; the conversation id is sent as sessionId and the
        // message id under the key message.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParamObj("sessionId", conversationId);
        requestParams.addBodyParamObj("message", messageId);
        this.sendJsonPost(AskBusinessConfig.KNOWLEDGE_VIDEOS, requestParams, httpCallBack);
    }

    /**
     * 知识点推荐题目
     */
    public void requestKnowledgeRecommendInfo(String knowledge, HttpCallBack httpCallBack) {
        // Sends the knowledge text alone.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("knowledge", knowledge);
        this.sendJsonPost(AskBusinessConfig.KNOWLEDGE_RECOMMEND_QUESTIONS, requestParams, httpCallBack);
    }

    /**
     * 刷新步骤配列表
     */
    public void requestQuestionSteps(String csId, int questionIndex, int stepIndex, String solutionType, HttpCallBack httpCallBack) {
        // Both indexes are sent as ints; solutionType is added through addBodyParamObj, unlike the
        // string fields elsewhere.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("cs_id", csId);
        requestParams.addBodyParam("question_index", questionIndex);
        requestParams.addBodyParam("step_index", stepIndex);
        requestParams.addBodyParamObj("solutionType", solutionType);
        this.sendJsonPost(AskBusinessConfig.STEP_MESSAGES, requestParams, httpCallBack);
    }

    /**
     * 自动播放设置
     *
     * @param autoPlay true(1): 自动播放， false： 禁止（0）
     */
    public void modifyUserConfigAutoPlay(boolean autoPlay, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // The boolean is mapped to a number: true sends auto_play 1, false sends 0.
        requestParams.addBodyParam("auto_play", autoPlay ? 1 : 0);
        this.sendJsonPost(AskBusinessConfig.USER_CONFIG_EDIT, requestParams, httpCallBack);
    }

    /**
     * 用户设置
     *
     * @param modeId 老师模式
     */
    public void modifyUserConfigMode(int modeId, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // The mode id is sent under identity, one of several single-field posts to
        // USER_CONFIG_EDIT.
        requestParams.addBodyParam("identity", modeId);
        this.sendJsonPost(AskBusinessConfig.USER_CONFIG_EDIT, requestParams, httpCallBack);
    }


    /**
     * 调整语速
     *
     * @param speedOption 语速（老）
     */
    public void modifyUserTtsSpeed(int speedOption, HttpCallBack httpCallBack) {
        // Only speed_option is sent, so other settings on USER_CONFIG_EDIT are not included in
        // this request.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("speed_option", speedOption);
        this.sendJsonPost(AskBusinessConfig.USER_CONFIG_EDIT, requestParams, httpCallBack);
    }

    /**
     * 用户个性化设置
     *
     * @param speedOption 语速
     * @param socraticType 苏格拉底
     * @param teachType 开放式教学
     * @param timbre 音色
     */
    public void modifyPersonalizedTtsSpeed(int speedOption, String socraticType, String teachType, String timbre, HttpCallBack httpCallBack) {
        // Sends speed plus three style fields together to the same config endpoint; null strings
        // are still added.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("speed_option", speedOption);
        requestParams.addBodyParam("socraticType", socraticType);
        requestParams.addBodyParam("teachType", teachType);
        requestParams.addBodyParam("timbre", timbre);
        this.sendJsonPost(AskBusinessConfig.USER_CONFIG_EDIT, requestParams, httpCallBack);
    }

    /**
     * 自动转文字
     */
    public void setAutoMaticInput(int autoRecord, HttpCallBack httpCallBack){
        // autoRecord is passed as given, with no mapping from a boolean.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("autoRecord", autoRecord);
        this.sendJsonPost(AskBusinessConfig.USER_CONFIG_EDIT, requestParams, httpCallBack);
    }

    /**
     * 获取问题的步骤每个步骤相关的推荐问
     */
    public void getQuestionStepRecommend(String csId, String conversationId, String stepContent, Integer questionType, HttpCallBack httpCallBack) {
        // csId is sent as sessionId and conversationId as questionId; questionType is added only
        // when non-null.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("sessionId", csId);
        requestParams.addBodyParam("questionId", conversationId);
        requestParams.addBodyParam("stepDetail", stepContent);
        if (questionType != null) {
            requestParams.addBodyParam("questionType", questionType.intValue());
        }
        this.sendJsonPost(AskBusinessConfig.QUESTION_STEP_RECOMMEND, requestParams, httpCallBack);
    }

    /**
     * 调用大模型生成解答每个步骤的内容
     */
    public void send2StepLLM(Map<String, Object> params, HttpCallBack httpCallBack) {
        // Copies the map, uses the 60 timeout and streams the per-step content from
        // SEND_STEP_LLM_MESSAGE.
        HttpRequestParams requestParams = new HttpRequestParams();
        for (Map.Entry entry : params.entrySet()) {
            requestParams.addBodyParamObj((String) entry.getKey(), entry.getValue());
        }
        requestParams.setWriteAndreadTimeOut(60);
        this.sendJsonStreamPost(AskBusinessConfig.SEND_STEP_LLM_MESSAGE, requestParams, httpCallBack);
    }

    /**
     * partnerId is sent as id_card and mobile as username.
     */
    public void changeUserMode(String mobile, String partnerId, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("id_card", partnerId);
        requestParams.addBodyParam("username", mobile);
        this.sendJsonPost(AskBusinessConfig.USER_IDENTITY, requestParams, httpCallBack);
    }

    /**
     * Same as the two-field overload plus identity carrying the mode.
     */
    public void changeUserMode(String mobile, String partnerId, int mode, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("id_card", partnerId);
        requestParams.addBodyParam("username", mobile);
        requestParams.addBodyParam("identity", mode);
        this.sendJsonPost(AskBusinessConfig.USER_IDENTITY, requestParams, httpCallBack);
    }

    public void destroyUser(HttpCallBack httpCallBack) {
        // Sends an empty body; the endpoint alone defines the action.
        HttpRequestParams requestParams = new HttpRequestParams();
        this.sendJsonPost(AskBusinessConfig.USER_DESTORY, requestParams, httpCallBack);
    }

    /**
     * index is optional and sent through sendGet; with a null index no field is added.
     */
    public void getRandomSampleQuestion(Integer index, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        if (index != null) {
            requestParams.addBodyParam("index", index.intValue());
        }
        this.sendGet(AskBusinessConfig.RANDOM_QUESTION, requestParams, httpCallBack);
    }

    /**
     * 错误样本接口
     * @param index 年级
     * @param exampleType 小初高
     */
    public void getRandomWrongSample(Integer index, Integer exampleType, HttpCallBack httpCallBack) {
        // Each filter is added only when non-null, so passing both null posts an empty body.
        HttpRequestParams requestParams = new HttpRequestParams();
        if (index != null) {
            requestParams.addBodyParam("index", index.intValue());
        }
        if (exampleType != null) {
            requestParams.addBodyParam("exampleType", exampleType.intValue());
        }
        this.sendJsonPost(AskBusinessConfig.RANDOM_WRONG_SAMPLE, requestParams, httpCallBack);
    }

    /**
     * 语音合成
     *
     * @param text         合成文本
     * @param teacherType  1（老师声音），2（机器人声音）
     * @param language     语言
     * @param isGreeting   是否是打招呼
     * @param subject      科目
     * @param httpCallBack 回调
     */
    public void getTtsData(String text, int teacherType, String language, int isGreeting, int subject, boolean isMultimodal, Map<String, Object> map, HttpCallBack httpCallBack, String timbre) {
        // Fixed audio settings are always sent: rate 16000 and encoding pcm, and the language
        // field is always "cn" while the language argument goes under questionLang.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("text", text);
        requestParams.addBodyParam("rate", 16000);
        requestParams.addBodyParam("encoding", "pcm");
        requestParams.addBodyParam("isGreeting", isGreeting);
        requestParams.addBodyParam("language", "cn");
        requestParams.addBodyParam("subject", subject);
        requestParams.addBodyParam("questionLang", language);
        requestParams.addBodyParam("teacher_type", teacherType);
        // Each extra entry is written to the debug log under tag TAG and then added after the
        // fixed fields.
        if (map != null) {
            Iterator iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                Log.d("TAG", "getTtsData " + entry.getKey() + entry.getValue());
                requestParams.addBodyParamObj((String) entry.getKey(), entry.getValue());
            }
        }
        // isMultimodal alone picks the endpoint: true posts to MULTIMODAL_TTS, false to TTS_PARSE,
        // with the same body.
        if (isMultimodal) {
            this.sendJsonPost(AskBusinessConfig.MULTIMODAL_TTS, requestParams, httpCallBack);
        } else {
            this.sendJsonPost(AskBusinessConfig.TTS_PARSE, requestParams, httpCallBack);
        }
    }

    /**
     * 语音合成
     *
     * @param text         文本
     * @param ttsCallback  回调
     */
    public void getAidiaTtsData(String text, HttpCallBack ttsCallback) {
        // All fields but the text are fixed, including sessionId, timbre, encoding and parseType
        // 1.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("sessionId", "test");
        requestParams.addBodyParam("text", text);
        requestParams.addBodyParam("timbre", "zh_male_qingyiyuxuan_mars_bigtts");
        requestParams.addBodyParam("encoding", "pcm");
        requestParams.addBodyParam("parseType", 1);
        // A fresh random UUID is made on each call, so two requests with the same text still carry
        // different request ids.
        requestParams.addBodyParam("requestId", UUID.randomUUID().toString());
        this.sendJsonPost(AskBusinessConfig.AIDIA_TTS, requestParams, ttsCallback);
    }

    /**
     * 获取多解状态列表
     *
     * @param csId         会话id
     * @param questionId   题目id
     * @param httpCallBack 回调
     */
    public void getMultiSolutions(String csId, String questionId, HttpCallBack httpCallBack) {
        boolean isDebug = AppConfig.DEBUG;
        // Sends the conversation and question ids unchanged to MULTI_SOLUTIONS.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("cs_id", csId);
        requestParams.addBodyParam("question_id", questionId);
        this.sendJsonPost(AskBusinessConfig.MULTI_SOLUTIONS, requestParams, httpCallBack);
    }


    /**
     * 开启新解法接口
     *
     * @param csId         会话id
     * @param solutionId   解法id
     * @param httpCallBack 回调
     */
    public void submitAfterSwitchSolution(String csId, String solutionId, HttpCallBack httpCallBack) {
        boolean isDebug = AppConfig.DEBUG;
        // Sends the conversation id with the chosen solution id under solution_id.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("cs_id", csId);
        requestParams.addBodyParam("solution_id", solutionId);
        this.sendJsonPost(AskBusinessConfig.MULTI_SOLUTIONS_SWITCH, requestParams, httpCallBack);
    }

    /**
     * 体验版用户调研问卷
     *
     * @param httpCallBack 回调
     */
    public void requestExperienceQuestionnaire(HttpCallBack httpCallBack) {
        // A plain GET with no fields.
        HttpRequestParams requestParams = new HttpRequestParams();
        this.sendGet(AskBusinessConfig.DIALOG_INFOMATION, requestParams, httpCallBack);
    }

    /**
     * 体验版用户设置信息
     *
     * @param httpCallBack 回调
     */
    public void setExperienceQuestionnaire(int popType, int status, HttpCallBack httpCallBack) {
        // Both ints are sent as given under popType and status.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("popType", popType);
        requestParams.addBodyParam("status", status);
        this.sendJsonPost(AskBusinessConfig.SET_DIALOG_INFOMATION, requestParams, httpCallBack);
    }

    /**
     * 获取筛选列表
     *
     * @param filterType 过滤列表类型  1：年级，2：地域，3：升学，4：学习需求
     * @param httpCallBack 回调
     */
    public void getFilterList(int filterType, HttpCallBack httpCallBack) {
        // One int selects which filter list comes back.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("filterType", filterType);
        this.sendJsonPost(AskBusinessConfig.FILTER_HISTORY_LIST, requestParams, httpCallBack);
    }

    /**
     * 请求相似题目
     *
     * @param questionId   问题id
     * @param topNum       题目数量
     * @param httpCallBack 响应回调
     */
    public void requestSimilarQuestions(String questionId, int topNum, HttpCallBack httpCallBack) {
        // topNum is sent under num with resType json, e.g. topNum 3 becomes num 3.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("questionId", questionId);
        requestParams.addBodyParam("num", topNum);
        requestParams.addBodyParam("resType", "json");
        this.sendJsonPost(AskBusinessConfig.QUESTION_SIMILAR_TRAINING, requestParams, httpCallBack);
    }

    /**
     * Sends csId and type to the conversation summary endpoint.
     */
    public void requestQuestionSummaryInfo(String csId, int type, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("csId", csId);
        requestParams.addBodyParam("type", type);
        this.sendJsonPost(AskBusinessConfig.QUESTION_CONVERSATION_SUMMARY, requestParams, httpCallBack);
    }

    /**
     * 批改作文
     */
    public void requestPaperCorrection(String imageUrl, int type, HttpStreamCallBack httpCallBack) {
        // Delegates with hwId null, so the hwId field is left out.
        requestPaperCorrection(imageUrl, type, null, httpCallBack);
    }

    /**
     * 批改作文
     */
    public void requestPaperCorrection(String imageUrl, int type, String hwId, HttpStreamCallBack httpCallBack) {
        // The timeout is raised to 60 for this streamed request; type is sent as isExample, and
        // hwId only when non-empty.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.setWriteAndreadTimeOut(60);
        requestParams.addBodyParam("image_url", imageUrl);
        requestParams.addBodyParamObj("isExample", type);
        if(!TextUtils.isEmpty(hwId)) {
            requestParams.addBodyParam("hwId", hwId);
        }
        this.sendJsonStreamPost(AskBusinessConfig.PAPER_CORRECTION, requestParams, httpCallBack);
    }


    /**
     * 讲解作文
     */
    public void requestPaperExplain(String imageUrl, int isExample, HttpStreamCallBack httpCallBack) {
        // Same shape as requestPaperCorrection without hwId, streamed from PAPER_EXPLAIN.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.setWriteAndreadTimeOut(60);
        requestParams.addBodyParam("image_url", imageUrl);
        requestParams.addBodyParamObj("isExample", isExample);
        this.sendJsonStreamPost(AskBusinessConfig.PAPER_EXPLAIN, requestParams, httpCallBack);
    }

    /**
     * 作文批改详情
     */
    public void requestPaperCorrectionInfo(String imageId, HttpCallBack httpCallBack) {
        // A single imageId selects the stored correction record.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("imageId", imageId);
        this.sendJsonPost(AskBusinessConfig.PAPER_CORRECTION_RECORD, requestParams, httpCallBack);
    }

    /**
     * 判断是否有老师空间信息之后将数据清空
     */
    public void updateTeacherTransferFlag(HttpCallBack httpCallBack) {
        // Posts an empty body; the endpoint alone carries the intent.
        HttpRequestParams requestParams = new HttpRequestParams();
        this.sendJsonPost(AskBusinessConfig.UPDATE_TEACHER_TRANSFER_FLAG, requestParams, httpCallBack);
    }

    /**
     * 保存学习时长
     */
    public void saveStudyDuration(String bizType, String bizId, HttpCallBack httpCallBack) {
        // bizType is always sent; bizId is added only when non-empty, so null and "" both leave it
        // out.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("bizType", bizType);
        if (!TextUtils.isEmpty(bizId)) {
            requestParams.addBodyParam("bizId", bizId);
        }
        this.sendJsonPost(AskBusinessConfig.SAVE_STUDY_DURATION, requestParams, httpCallBack);
    }

}
