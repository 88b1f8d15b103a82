/*
 * Builds key-value payloads for app events and hands them to UmsAgentManager, usually through
 * umsAgentDebug with a LogerTag event tag. The events cover mini-program payments, HTTP responses
 * with no data or a business error, chat SDK problems, homework uploads, audio timing and play
 * counts, web console messages and activity unregistration. Every method is static and the class
 * keeps no state, so calls may come in any order. Most methods build a fresh map per call, but
 * answerPathLog writes into the map the caller passes. The shorter overloads of answerPathLog and
 * webConsoleMessageFile fill in defaults and delegate to the fullest one.
 */
package com.evrirex.common.logerhelper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.evrirex.common.business.UserBll;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.log.LoggerFactory;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 统计日志辅助类
 */
public class UmsAgentUtil {


    /**
     * 【小程序】本地支付成功
     */
    public static void xesmallLocalPaySuccess(Context activity, String orderId) {
        // A null or empty order id skips the report entirely, unlike the service variant below,
        // which always reports.
        if (!TextUtils.isEmpty(orderId)) {
            UmsAgentManager.umsAgentDebug(activity, LogerTag.DEBUG_LOCAL_PAY_SUCCESS, orderId);
        }
    }

    /**
     * 【小程序】service支付成功
     */
    public static void xesmallServicePaySuccess(Context activity, String orderId, String orderPrice) {
        Map<String, String> content = new HashMap<>();
        // Only non-empty values become keys, so with both arguments empty the event is still sent,
        // with an empty map.
        if (!TextUtils.isEmpty(orderId)) {
            content.put("orderID", orderId);
        }
        if (!TextUtils.isEmpty(orderPrice)) {
            content.put("orderPrice", orderPrice);
        }
        UmsAgentManager.umsAgentDebug(activity, LogerTag.DEBUG_SERVICE_PAY_SUCCESS, content);
    }


    /**
     * 接口响应没有数据
     */
    public static void httpResponseNoData(Context activity, String url, String json) {
        Map<String, String> content = new HashMap<>();
        // Values go in as given; HashMap accepts nulls, so a null url or json is stored as a null
        // value rather than skipped.
        content.put("url", url);
        content.put("json", json);
        UmsAgentManager.umsAgentDebug(activity, LogerTag.DEBUG_HTTPRESPONSE_NO_DATA, content);
    }

    /**
     * 业务错误，服务器在 response 中返回的业务异常
     */
    public static void httpResponseBussinessError(Context activity, String url, String json, String requestParams) {
        Map<String, String> content = new HashMap<>();
        content.put("url", url);
        content.put("json", json);
        content.put("requestParams", requestParams);
        UmsAgentManager.umsAgentDebug(activity, LogerTag.DEBUG_HTTPRESPONSE_BUSSINESS_ERROR, content);
    }

    /**
     * IRS SDK 消息文件出现问题时记录 path
     */
    public static void xesChatPathDebug(Context activity, String message) {
        Map<String, String> content = new HashMap<>();
        content.put("content", message);
        UmsAgentManager.umsAgentDebug(activity, LogerTag.DEBUG_CHAT_PATH_INFO, content);
    }

    /**
     * IRS SDK session 异常
     */
    public static void xesSessionException(Context activity, String message) {
        Map<String, String> content = new HashMap<>();
        content.put("content", message);
        UmsAgentManager.umsAgentDebug(activity, LogerTag.DEBUG_CHAT_SESSION_EXCEPTION, content);
    }

    /**
     * 随堂测试题答案内容提交作业
     */
    public static void uploadExerciseTestHomeWorkCountMethod(Context context,
                                                             long useTime,
                                                             String stuId,
                                                             String courseId,
                                                             String stuCouId,
                                                             String evaluateId,
                                                             String liveId,
                                                             String testId,
                                                             String commit_id,
                                                             int new_commit,
                                                             String inputmessage,
                                                             List<String> filelist,
                                                             List<String> audiolist,
                                                             long upLoadImageFileSize,
                                                             long upLoadAudioFileSize,
                                                             boolean isHaveNetWork,
                                                             String codeMsg) {
        Map<String, String> map = new HashMap<>();
        // The message key is set outside the try, so it survives even when building the JSON
        // fails.
        map.put("message", "随堂测试题上传作业");
        // A null filelist or audiolist, or a failure reading the session, throws here; the
        // exception is printed and the map is sent without a content key.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("failTime", useTime);
            jsonObject.put("enstuId", stuId);
            jsonObject.put("courseId", String.valueOf(courseId));
            jsonObject.put("stuCouId", stuCouId);
            jsonObject.put("outlineId", evaluateId);
            jsonObject.put("planId", liveId);
            jsonObject.put("workId", testId);
            jsonObject.put("inputmessage", inputmessage);
            // Counts are stored as strings while byte sizes stay numeric; three image paths give
            // "imgNum":"3".
            jsonObject.put("imgNum", String.valueOf(filelist.size()));
            jsonObject.put("imgFileSize", upLoadImageFileSize);
            jsonObject.put("audioFileSize", upLoadAudioFileSize);
            jsonObject.put("audioNum", String.valueOf(audiolist.size()));
            jsonObject.put("isHaveNetwork", isHaveNetWork);
            jsonObject.put("codeMsg", codeMsg);
            jsonObject.put("commit_id", commit_id);
            jsonObject.put("new_commit", String.valueOf(new_commit));
            // The session id is read from the current user at call time, not passed in by the
            // caller.
            jsonObject.put("sessid", UserBll.getInstance().getMyUserInfoEntity().getSessionId());
            map.put("content", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits after the try, so the event is reported even when the JSON content could not be
        // built.
        UmsAgentManager.umsAgentDebug(context, LogerTag.DEBUG_UPLOAD_OBJECTIVE_HOMEWORK_ANDROID, map);
    }

    /**
     * 随堂测试题订正内容提交作业
     */
    public static void uploadExerciseReductionHomeWorkCountMethod(Context context,
                                                                  long useTime,
                                                                  String stuId,
                                                                  String commitId,
                                                                  String testId,
                                                                  List<String> filelist,
                                                                  List<String> audiolist,
                                                                  long upLoadImageFileSize,
                                                                  long upLoadAudioFileSize,
                                                                  boolean isHaveNetWork,
                                                                  String codeMsg) {
        Map<String, String> map = new HashMap<>();
        // Same pattern as the upload method above, but with fewer fields and some different key
        // spellings: imageFileSize instead of imgFileSize, and isHaveNetWork instead of
        // isHaveNetwork.
        map.put("message", "随堂测试题订正上传作业");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("failTime", useTime);
            jsonObject.put("enstuId", stuId);
            jsonObject.put("commitId", commitId);
            jsonObject.put("workId", testId);
            jsonObject.put("imgNum", String.valueOf(filelist.size()));
            jsonObject.put("audioNum", String.valueOf(audiolist.size()));
            jsonObject.put("imageFileSize", upLoadImageFileSize);
            jsonObject.put("audioFileSize", upLoadAudioFileSize);
            jsonObject.put("isHaveNetWork", isHaveNetWork);
            jsonObject.put("codeMsg", codeMsg);
            jsonObject.put("sessid", UserBll.getInstance().getMyUserInfoEntity().getSessionId());
            map.put("content", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        UmsAgentManager.umsAgentDebug(context, LogerTag.DEBUG_UPLOAD_OBJECTIVE_REDUCE_HOMEWORK_ANDROID, map);
    }


    /**
     * 题目讲解音频准备时间
     */
    public static void homeworkQuestionAudioPrepareTime(Context context, String questionId, int useTime) {
        Map<String, String> map = new HashMap<>();
        // The question id itself is the key, so question "q1" taking 350 gives {"q1":"350"}, and a
        // null id becomes a null key.
        map.put(questionId, String.valueOf(useTime));
        UmsAgentManager.umsAgentDebug(context, LogerTag.DEBUG_HOMEWORK_QUESTION_AUDIO_PREPARE_TIME, map);
    }

    /**
     * 音频下载出错捕获抛错
     */
    public static void homeworkQuestionAudioError(Context context, String url, String e) {
        Map<String, String> map = new HashMap<>();
        // The URL is the key and the error text is the value, so one map holds exactly one
        // failure.
        map.put(url, e);
        UmsAgentManager.umsAgentDebug(context, LogerTag.DEBUG_HOMEWORK_QUESTION_AUDIO_DOWNLOAD_ERROR, map);
    }

    /**
     * 答题卡路径
     */
    public static void answerPathLog(Context context, HashMap<String, String> hashMap) {
        // Writes into the caller's map, replacing any existing businessid. It is then sent through
        // umsAgentOtherBusiness with fixed identifiers instead of a LogerTag.
        hashMap.put("businessid", "oa_question");
        UmsAgentManager.umsAgentOtherBusiness(context, "1000031", "b.gif", hashMap);
    }

    /**
     * Wraps an event id and content into a new map, so the caller's data is not changed.
     */
    public static void answerPathLog(Context context, String eventId, String content) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("eventId", eventId);
        hashMap.put("content", content);
        answerPathLog(context, hashMap);
    }

    /**
     * Uses the default event id debug_answer_path.
     */
    public static void answerPathLog(Context context, String content) {
        answerPathLog(context, "debug_answer_path", content);
    }

    /**
     * 订正音频播放次数
     */
    public static void reduceCorrectAudioCount(Context context, int homeworkstatus, int reduceplaycountNum) {
        Map<String, String> map = new HashMap<>();
        // Both integers are stringified, so a status of 1 with 4 plays gives
        // {"homeworkstatus":"1","reduceplaycountNum":"4"}.
        map.put("homeworkstatus", String.valueOf(homeworkstatus));
        map.put("reduceplaycountNum", String.valueOf(reduceplaycountNum));
        UmsAgentManager.umsAgentDebug(context, LogerTag.DEBUG_REDUCE_CORRECT_AUDIO_COUNT, map);
    }

    /**
     * 批改音频播放次数
     */
    public static void commitCorrectAudioCount(Context context, int status, int commitPlayCountNum) {
        Map<String, String> map = new HashMap<>();
        map.put("status", String.valueOf(status));
        map.put("commitPlayCountNum", String.valueOf(commitPlayCountNum));
        UmsAgentManager.umsAgentDebug(context, LogerTag.DEBUG_COMMIT_CORRECT_AUDIO_COUNT, map);
    }

    /**
     * 录音播放次数
     */
    public static void commitRecordAudioCount(Context context, int status, int commitRecordVoiceCountNum) {
        Map<String, String> map = new HashMap<>();
        map.put("status", String.valueOf(status));
        map.put("commitRecordVoiceCountNum", String.valueOf(commitRecordVoiceCountNum));
        UmsAgentManager.umsAgentDebug(context, LogerTag.DEBUG_COMMIT_RECORD_AUDIO_COUNT, map);
    }

    /**
     * 订正录音播放次数
     */
    public static void reduceRecordAudioCount(Context context, int status, int reduceRecordVoiceCountNum) {
        Map<String, String> map = new HashMap<>();
        map.put("status", String.valueOf(status));
        map.put("reduceRecordVoiceCountNum", String.valueOf(reduceRecordVoiceCountNum));
        UmsAgentManager.umsAgentDebug(context, LogerTag.DEBUG_REDUCE_RECORD_AUDIO_COUNT, map);
    }


    /**
     * 记录网页控制台信息，islog 为 true 时上报，否则只写本地日志
     */
    public static void webConsoleMessage(final Context context, final String tag, final String url, final ConsoleMessage consoleMessage, final boolean islog) {
        // Delegates with no local file, so the localFile key is left out.
        webConsoleMessageFile(context, tag, url, consoleMessage, islog, null);
    }

    public static void webConsoleMessageFile(final Context context, final String tag, final String url, final ConsoleMessage consoleMessage, final boolean islog, final File localFile) {
        // Delegates with no extra map, so only the fixed keys are sent.
        webConsoleMessageFile(context, tag, url, consoleMessage, islog, localFile, null);
    }

    public static void webConsoleMessageFile(final Context context, final String tag, final String url, final ConsoleMessage consoleMessage, final boolean islog, final File localFile, final HashMap<String, String> extraMap) {
        Map<String, String> map = new HashMap<>();
        // Extras are copied first so the fixed keys below overwrite any extra entry with the same
        // name.
        if (extraMap != null) {
            map.putAll(extraMap);
        }
        // Concatenating with "" turns a null value into the text "null", so no map value is null.
        // consoleMessage itself must not be null.
        map.put("tag", "" + tag);
        map.put("url", "" + url);
        map.put("level", "" + consoleMessage.messageLevel());
        map.put("lineNumber", "" + consoleMessage.lineNumber());
        map.put("message", "" + consoleMessage.message());
        map.put("sourceId", "" + consoleMessage.sourceId());
        // The localFile key is present only when a file is given.
        if (localFile != null) {
            map.put("localFile", "" + localFile.getPath());
        }
        // With islog true the map is uploaded as an analytics event; otherwise it only goes to the
        // local logger under the same tag.
        if (islog) {
            UmsAgentManager.umsAgentDebug(context, LogerTag.DEBUG_WEBVIEW_CONSOLE, map);
        } else {
            LoggerFactory.getLogger(LogerTag.DEBUG_WEBVIEW_CONSOLE).d(map);
        }
    }

    public static void unregisterActivity(final Activity activity) {
        Map<String, String> map = new HashMap<>();
        // Only the activity's class name is recorded; the activity also serves as the Context for
        // the report.
        map.put("activity", activity.getClass().getName());
        UmsAgentManager.umsAgentDebug(activity, LogerTag.APP_ACTIVITY_EVENT, map);
    }
}
