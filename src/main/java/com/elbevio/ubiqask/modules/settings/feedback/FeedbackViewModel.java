/*
 * Serves the feedback screens through LiveData: it fetches feedback categories and feedback type
 * data, and posts the results of several feedback submission calls. Each request goes through a
 * lazily created AskHttpManager, and its HttpCallBack writes the outcome into a LiveData that the
 * UI observes. Submission results go to mStateEnum and type-list load state goes to mStateList;
 * the callbacks write those fields directly, so getStateEnum or getStateList must be called first
 * to create them. Category loading falls back to a built-in list when the server response fails or
 * is empty.
 */
package com.elbevio.ubiqask.modules.settings.feedback;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.reflect.TypeToken;
import com.elbevio.ubiqask.basechat.chat.business.AskHttpManager;
import com.elbevio.ubiqask.basechat.chat.business.ReportHttpManager;
import com.elbevio.ubiqask.basechat.domain.MainDataStateEnum;
import com.elbevio.ubiqask.modules.setting.feedback.FeedBackData;
import com.elbevio.ubiqask.modules.setting.feedback.UpLoadLabel;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.log.Loger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackViewModel extends ViewModel {
    private ReportHttpManager httpManager;
    private AskHttpManager askHttpManager;
    /**
     * Created eagerly, so the getter's null check only matters if the field is set to null later.
     */
    private MutableLiveData<FeedBackData>mFeedBackTypeList = new MutableLiveData<>();
    /**
     * Holds the URL from getQrcodeUrl of a successful type-list response.
     */
    public MutableLiveData<String>imgUrl = new MutableLiveData();
    public MutableLiveData<FeedBackData> getFeedBackTypeList(){
        if (mFeedBackTypeList == null) {
            mFeedBackTypeList = new MutableLiveData<>();
        }
        return mFeedBackTypeList;
    }
    public MutableLiveData<String>getImgUrl(){
        if (imgUrl == null) {
            imgUrl = new MutableLiveData<>();
        }
        return imgUrl;
    }

    /**
     * Shared by all submit methods; the activity observes it to show a toast and close the page.
     */
    private MutableLiveData<MainDataStateEnum> mStateEnum; //提交结果状态
    /**
     * Written only by the getFeedbackTypeList callbacks.
     */
    private MutableLiveData<MainDataStateEnum> mStateList; //list状态

    public MutableLiveData<MainDataStateEnum> getStateEnum() {
        if (mStateEnum == null) {
            mStateEnum = new MutableLiveData<>();
        }
        return mStateEnum;
    }

    public MutableLiveData<MainDataStateEnum> getStateList() {
        if (mStateList == null) {
            mStateList = new MutableLiveData<>();
        }
        return mStateList;
    }

    /**
     * Category chips for the feedback page, filled by getFeedbackList(Context) from the server or
     * from the built-in defaults.
     */
    private MutableLiveData<List<FeedbackTypeBean>> mFeedbackList;

    /**
     * 获取反馈类型
     * @return
     */
    public MutableLiveData<List<FeedbackTypeBean>> getFeedbackList() {
        if (mFeedbackList == null) {
            mFeedbackList = new MutableLiveData<>();
        }
        return mFeedbackList;
    }

    /**
     * 获取httpManager
     */
    public ReportHttpManager getHttpManager(Context context) {
        // The manager is built with the first context passed in; later calls reuse it and ignore
        // their context argument.
        if (httpManager == null) {
            httpManager = new ReportHttpManager(context);
        }
        return httpManager;
    }

    /**
     * 获取askHttpManager
     */
    public AskHttpManager getAskHttpManager(Context context) {
        // Same lazy pattern: the first caller's context is kept for all later requests.
        if (askHttpManager == null) {
            askHttpManager = new AskHttpManager(context);
        }
        return askHttpManager;
    }

    /**
     * 提交反馈内容 新接口
     */
    public void submitFeedbackContent(Context context, String psId, String title, List<String> attachments, String contact, int feedbackTag,List<UpLoadLabel> labels){
        // SUCCESS is posted only when the response status is true, yet the analytics event is
        // logged on every onPmSuccess. Protocol errors and transport failures post UPLOAD_ERROR
        // rather than ERROR.
        getAskHttpManager(context).submitNewFeedBack(feedbackTag, labels,title, contact, attachments, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (responseEntity.isStatus()) {
                    mStateEnum.setValue(MainDataStateEnum.SUCCESS);
                }
                // 意见反馈
                Map<String, String> options = new HashMap<>();
                // The event type is always sent as "system", whoever started the submission.
                options.put("type", "system");// 类型，用户主动触发输入system：系统弹出输入……
                options.put("psId", psId);// 电子书包接口返回的psId
                options.put("content", title);// 输入内容
                options.put("contact", contact);// 反馈联系方式
                UmsAgentManager.systemLog(BaseApplication.getContext(), "jz_feedback_submit", options);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                mStateEnum.setValue(MainDataStateEnum.UPLOAD_ERROR);
            }

            @Override
            public void onFailure(String errorNo, Exception e, String strMsg) {
                super.onFailure(errorNo, e, strMsg);
                mStateEnum.setValue(MainDataStateEnum.UPLOAD_ERROR);
            }
        });
    }

    /**
     * 回答问题 - 答案无解反馈问题
     * @param feedbackTag  意图反馈标签
     * @param psId 任务id
     * @param questionContent 问句
     * @param contact  反馈联系方式
     * @param content 反馈内容 文本
     */
    public void submitMessageFeedbackContentQuestion(Context context, int feedbackTag, String psId, String questionContent, String contact, String content, String answerSessionId, String requestNo) {
        // Same result pattern as the other submit methods: SUCCESS on a true status, ERROR on a
        // protocol error or failure, and nothing when the status is false.
        getAskHttpManager(context).submitMessageFeedbackContentQuestion(feedbackTag,psId, questionContent, contact, content, answerSessionId,requestNo, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (responseEntity.isStatus()) {
                    mStateEnum.setValue(MainDataStateEnum.SUCCESS);
                }
            }
            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                mStateEnum.setValue(MainDataStateEnum.ERROR);
            }

            @Override
            public void onFailure(String errorNo, Exception e, String strMsg) {
                super.onFailure(errorNo, e, strMsg);
                mStateEnum.setValue(MainDataStateEnum.ERROR);
            }
        });
    }

    /**
     * 回答问题 - 无用反馈问题
     * @param feedbackTag  意图反馈标签
     * @param psId 任务id
     * @param questionContent 问句
     * @param contact  反馈联系方式
     * @param content 反馈内容 文本
     */
    public void submitMessageFeedbackContentQuestionHeader(Context context, int feedbackTag, String psId, String questionContent, String contact, String content, String answerSessionId, String requestNo) {
        // Identical flow to the method above, but it goes through the header-specific endpoint on
        // AskHttpManager.
        getAskHttpManager(context).submitMessageFeedbackContentQuestionHeader(feedbackTag,psId, questionContent, contact, content, answerSessionId,requestNo, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (responseEntity.isStatus()) {
                    mStateEnum.setValue(MainDataStateEnum.SUCCESS);
                }
            }
            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                mStateEnum.setValue(MainDataStateEnum.ERROR);
            }

            @Override
            public void onFailure(String errorNo, Exception e, String strMsg) {
                super.onFailure(errorNo, e, strMsg);
                mStateEnum.setValue(MainDataStateEnum.ERROR);
            }
        });
    }

    /**
     * 回答问题- 答案无用反馈评价 - 文字填写
     * @param feedbackTag  意图反馈标签
     * @param psId 任务id
     * @param questionContent 问句
     * @param contact  反馈联系方式
     * @param content 反馈内容 文本
     */
    public void submitMessageFeedbackContent(Context context, int feedbackTag, String psId, String questionContent, String contact, String content, String answerSessionId) {
        // Differs from the two methods above in that there is no requestNo, and it calls
        // submitEvaluateNoHelpValue.
        getAskHttpManager(context).submitEvaluateNoHelpValue(feedbackTag,psId, questionContent, contact, content, answerSessionId, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (responseEntity.isStatus()) {
                    mStateEnum.setValue(MainDataStateEnum.SUCCESS);
                }
            }
            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                mStateEnum.setValue(MainDataStateEnum.ERROR);
            }

            @Override
            public void onFailure(String errorNo, Exception e, String strMsg) {
                super.onFailure(errorNo, e, strMsg);
                mStateEnum.setValue(MainDataStateEnum.ERROR);
            }
        });
    }

    /**
     * 从服务器获取反馈类型
     */
    public void getFeedbackList(Context context) {
        // The response body is parsed as a JSON array of strings, and each title gets its position
        // as its id. For example, ["a","b","c"] becomes ids 0, 1 and 2. A false status posts
        // nothing, so the chip area stays empty.
        getAskHttpManager(context).getFeedbackList(4,new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseOk) throws Exception {
                if (responseOk != null && responseOk.isStatus()) {
                    try {
                        String jsonStr = responseOk.getJsonObject().toString();
                        Type listType = new TypeToken<List<String>>() {
                        }.getType();
                        List<String> list = GsonUtils.fromJson(jsonStr, listType);
                        // A null or empty array falls back to the defaults instead of posting an
                        // empty list.
                        if (list != null && list.size() > 0) {
                            List<FeedbackTypeBean> result = new ArrayList<>();
                            int index = 0;
                            for (String item : list) {
                                FeedbackTypeBean bean = new FeedbackTypeBean(item, index++);
                                result.add(bean);
                            }
                            getFeedbackList().setValue(result);
                        } else {
                            showDefault();
                        }
                    } catch (Exception e) {
                        // Any parse failure, such as a body that is not a string array, also falls
                        // back to the defaults.
                        showDefault();
                    }
                }
            }

            // The defaults carry fixed ids 0, 2, 4 and 8 rather than positions, unlike the ids the
            // server path produces.
            private void showDefault() {
                List<FeedbackTypeBean> list = new ArrayList<>();
                list.add(new FeedbackTypeBean("来捉bug", 0));
                list.add(new FeedbackTypeBean("我要吐槽", 2));
                list.add(new FeedbackTypeBean("有好点子", 4));
                list.add(new FeedbackTypeBean("其他", 8));
                getFeedbackList().setValue(list);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                // Protocol errors fall back to the defaults; transport failures take
                // HttpCallBack's own onFailure handling, which is not overridden here.
                showDefault();
            }
        });
    }

    public void getFeedbackTypeList(Context context) {
        getAskHttpManager(context).getFeedbackTypeList(new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseOk) throws Exception {
                if (responseOk != null && responseOk.isStatus()) {
                    try {
                        // SUCCESS is posted before parsing. If parsing then throws, including when
                        // feedBackData is null at getLabelList, ERROR follows, so observers can
                        // see SUCCESS and then ERROR.
                        mStateList.setValue(MainDataStateEnum.SUCCESS);
                        String jsonStr = responseOk.getJsonObject().toString();
                        FeedBackData feedBackData = GsonUtils.fromJson(jsonStr,FeedBackData.class);
                        Loger.d("initFeedBackTypeinitFeedBackType","initFeedBackTypeinitFeedBackType"+feedBackData.getLabelList().toString());
                        Loger.d("initFeedBackTypeinitFeedBackType","initImgUrlinitImgUrl3"+feedBackData.getQrcodeUrl());
                        // The QR URL is posted before the full data, so imgUrl observers run
                        // first.
                        getImgUrl().setValue(feedBackData.getQrcodeUrl());
                        getFeedBackTypeList().setValue(feedBackData);
                    } catch (Exception e) {

                        showDefault();
                    }
                }
            }

            // Unlike the category fallback, this one posts no default data and only marks the load
            // as ERROR.
            private void showDefault() {
                mStateList.setValue(MainDataStateEnum.ERROR);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                mStateList.setValue(MainDataStateEnum.ERROR);
            }

            // Both failure paths, onPmFailure and onFailure, post ERROR, so every way the request
            // can fail reaches mStateList.
            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                mStateList.setValue(MainDataStateEnum.ERROR);
            }

            @Override
            public void onFailure(String errorNo, Exception e, String strMsg) {
                super.onFailure(errorNo, e, strMsg);
                mStateList.setValue(MainDataStateEnum.ERROR);
            }
        });
    }
}
