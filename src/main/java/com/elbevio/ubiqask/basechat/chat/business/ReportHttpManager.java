/*
 * Offers three ways to form-post feedback to the REPORT_COLLECT endpoint, each using the keys
 * object_id, object_type, evaluation, reason and suggestion. The methods differ in which of these
 * values are fixed and which come from the caller. submitTalFeedBack also adds a contact key.
 */
package com.elbevio.ubiqask.basechat.chat.business;

import android.content.Context;

import com.elbevio.ubiqask.modules.BusinessConfig;
import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;

/**
 * @描述： 举报请求接口管理类
 */
@Deprecated()
public class ReportHttpManager extends BaseHttpBusiness {

    public ReportHttpManager(Context context) {
        super(context);
    }

    /**
     * 对聊天内容进行举报
     *
     * @param messageId 消息对应的ID
     * @param reason    举报的说明
     * @param callBack  回调
     */
    public void submitReportMsg(String messageId, String reason, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // For a message report, object_type is fixed to "message_report", evaluation to "1" and
        // reason to "0", and the user's text goes in suggestion.
        requestParams.addBodyParam("object_id", messageId);
        requestParams.addBodyParam("object_type", "message_report");//可以加一个枚举类列举所有的关键字
        requestParams.addBodyParam("evaluation", "1");
        requestParams.addBodyParam("reason", "0");//固定为0
        requestParams.addBodyParam("suggestion", reason);//反馈原因
        sendPost(BusinessConfig.REPORT_COLLECT, requestParams, callBack);
    }

    /**
     * 对某类型的请求进行举报
     *
     * @param id    需要举报的ID，如果是举报模型，填写模型ID，举报消息填写消息ID
     * @param type  举报类型，具体参阅后台服务定义
     * @param score 评分
     * @param callBack 回调
     */
    public void submitFeedBack(String id, String type, int score, String reason, String suggestion, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("object_id", id);
        requestParams.addBodyParam("object_type", type);//可以加一个枚举类列举所有的关键字
        // The score is converted to a string, so 4 is sent as "4".
        requestParams.addBodyParam("evaluation", String.valueOf(score));
        requestParams.addBodyParam("reason", reason);
        requestParams.addBodyParam("suggestion", suggestion);//反馈原因
        sendPost(BusinessConfig.REPORT_COLLECT, requestParams, callBack);
    }


    /**
     * 对该产品的模型回答进行打分，其实是一种进行评分反馈的举报
     *
     * @param evaluation 评分
     * @param suggestion 具体的反馈内容
     * @param callBack   回调
     */
    public void submitTalFeedBack(int reason, int evaluation, String suggestion, String contact, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // object_id is fixed to "108" and object_type to "app". Unlike the other two methods,
        // evaluation and reason are added as ints rather than strings.
        requestParams.addBodyParam("object_id", "108");
        requestParams.addBodyParam("object_type", "app");
        requestParams.addBodyParam("evaluation", evaluation);//评估是用户的打分
        requestParams.addBodyParam("reason", reason);
        requestParams.addBodyParam("suggestion", suggestion);//反馈原因
        requestParams.addBodyParam("contact", contact);
        sendPost(BusinessConfig.REPORT_COLLECT, requestParams, callBack);
    }
}
