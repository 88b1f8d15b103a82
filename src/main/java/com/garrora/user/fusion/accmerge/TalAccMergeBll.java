/*
 * Wraps the account-merge and passport SMS endpoints as calls that return nothing. Each method
 * builds a TalAccCallBackImp around the caller's callback, tagged with the response class to
 * expect. It then fills a TalHttpRequestParams with header and body fields and posts it through
 * the TalHttpManager singleton's postWithDefaultParam, so the outcome reaches the caller only
 * through that wrapped callback. merge, sendSmsCode, check and cancel identify the session by a
 * tal_token cookie, while smsSend, smsValid and manualMerge send no cookie. The class keeps no
 * state, and each merge page creates its own instance.
 */
package com.garrora.user.fusion.accmerge;

import com.garrora.user.fusion.config.TalAccConstant;
import com.garrora.user.fusion.entity.TalAccMergeResult;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.http.TalAccCallBackImp;
import com.garrora.user.fusion.http.TalHttpManager;
import com.garrora.user.fusion.http.TalHttpRequestParams;

public class TalAccMergeBll {

    /**
     * 账号合并
     *
     * @param tal_token 账号token
     * @param tag       账号搜索词
     * @param callBack  //详情{@link TalAccResp.TokenResp}
     */
    public void merge(String tal_token,
            String tag,
            TalAccApiCallBack<TalAccResp.TokenResp> callBack) {
        // The class given to setDataClass matches the callback's type parameter, here TokenResp on
        // both sides.
        TalAccCallBackImp<TalAccResp.TokenResp> objectCallBackImp = new TalAccCallBackImp<TalAccResp.TokenResp>(
                callBack).setDataClass(TalAccResp.TokenResp.class);
        TalHttpRequestParams talHttpParam = new TalHttpRequestParams();
        // The token travels only as a cookie; a null tal_token is concatenated as the text
        // "tal_token=null" rather than failing.
        talHttpParam.addHeaderParam("Cookie", "tal_token=" + tal_token);
        talHttpParam.addBodyParam("tal_tag", tag);
        // merge and check post to the same merge URL; check differs only by also sending tal_code
        // and by setting its own timeouts.
        TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_TAL_URL_ACCOUNT_MERGE(), talHttpParam,
                objectCallBackImp);
    }

    /**
     * 账号合并验证码
     *
     * @param tal_token 账号token
     * @param send_type 发送方式
     * @param callBack  使用onSuccess方法判断成功
     */
    public void sendSmsCode(String tal_token,
            String send_type,
            TalAccApiCallBack<TalAccResp.StringResp> callBack) {
        TalAccCallBackImp<TalAccResp.StringResp> objectCallBackImp = new TalAccCallBackImp<TalAccResp.StringResp>(
                callBack).setDataClass(TalAccResp.StringResp.class);
        TalHttpRequestParams talHttpParam = new TalHttpRequestParams();
        talHttpParam.addHeaderParam("Cookie", "tal_token=" + tal_token);
        // Unlike smsSend, which posts to the passport SMS URL without a cookie, this goes to the
        // merge send-code URL with the token cookie.
        talHttpParam.addBodyParam("send_type", send_type);
        TalHttpManager.getInstance()
                .postWithDefaultParam(TalAccConstant.GET_TAL_URL_ACCOUNT_MERGE_SEND_CODE(), talHttpParam,
                        objectCallBackImp);
    }

    /**
     * 账号合并验证码判断
     *
     * @param tal_token 账号token
     * @param tag       账号搜索词
     * @param sms_code  合并验证码
     * @param callBack  详情{@link TalAccResp.TokenResp}
     */
    public void check(String tal_token,
            String tag,
            String sms_code,
            TalAccApiCallBack<TalAccResp.TokenResp> callBack) {
        TalAccCallBackImp<TalAccResp.TokenResp> objectCallBackImp = new TalAccCallBackImp<TalAccResp.TokenResp>(
                callBack).setDataClass(TalAccResp.TokenResp.class);
        TalHttpRequestParams talHttpParam = new TalHttpRequestParams();
        // Only check overrides the connect and read times (3000 and 1000); every other method
        // keeps the defaults of TalHttpRequestParams.
        talHttpParam.setCONNECT_TIME(3000);
        talHttpParam.setREAD_TIME(1000);
        talHttpParam.addHeaderParam("Cookie", "tal_token=" + tal_token);
        talHttpParam.addBodyParam("tal_tag", tag);
        // The entered code goes in tal_code next to tal_tag, so the server receives both the
        // search word and the code in one request.
        talHttpParam.addBodyParam("tal_code", sms_code);
        TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_TAL_URL_ACCOUNT_MERGE(), talHttpParam,
                objectCallBackImp);
    }

    /**
     * 合并蒙版点击调用
     *
     * @param tal_token 账号token
     * @param tal_sign  取消类型
     * @param callBack  详情{@link TalAccMergeResult}
     */
    public void cancel(String tal_token, int tal_sign, TalAccApiCallBack<TalAccMergeResult> callBack) {
        TalAccCallBackImp<TalAccMergeResult> objectCallBackImp = new TalAccCallBackImp<TalAccMergeResult>(callBack)
                .setDataClass(TalAccMergeResult.class);
        TalHttpRequestParams talHttpParam = new TalHttpRequestParams();
        talHttpParam.addHeaderParam("Cookie", "tal_token=" + tal_token);
        // tal_sign is an int, so it is turned into its decimal text with + "", e.g. 2 becomes "2".
        talHttpParam.addBodyParam("tal_sign", tal_sign + "");
        TalHttpManager.getInstance()
                .postWithDefaultParam(TalAccConstant.GET_TAL_URL_ACCOUNT_MERGE_CANCEL(), talHttpParam,
                        objectCallBackImp);
    }

    /**
     * 发送通行证短信验证码
     *
     * @param code_type 验证码类型
     */
    public void smsSend(String code_type,
            String send_type,
            TalAccApiCallBack<TalAccResp.StringResp> callBack) {
        TalAccCallBackImp<TalAccResp.StringResp> objectCallBackImp = new TalAccCallBackImp<TalAccResp.StringResp>(
                callBack).setDataClass(TalAccResp.StringResp.class);
        TalHttpRequestParams talHttpParam = new TalHttpRequestParams();
        // code_type and send_type are passed through unchanged; TalAccUserMergeCheckSMS calls this
        // with code_type "2" and the SDK's send type as text.
        talHttpParam.addBodyParam("code_type", code_type);
        talHttpParam.addBodyParam("send_type", send_type);
        TalHttpManager.getInstance()
                .postWithDefaultParam(TalAccConstant.GET_TAL_URL_SMS_SENDK(), talHttpParam, objectCallBackImp);
    }

    /**
     * 效验通行证短信验证码
     *
     * @param sms_code  验证码
     * @param code_type 验证码类型
     * @param callBack  详情{@link TalAccResp.TokenResp}
     */
    public void smsValid(String sms_code,
            String code_type,
            TalAccApiCallBack<TalAccResp.TokenResp> callBack) {
        TalAccCallBackImp<TalAccResp.TokenResp> objectCallBackImp = new TalAccCallBackImp<TalAccResp.TokenResp>(
                callBack).setDataClass(TalAccResp.TokenResp.class);
        TalHttpRequestParams talHttpParam = new TalHttpRequestParams();
        // The SMS check page passes code_type "2" here, the same value it used for smsSend.
        talHttpParam.addBodyParam("sms_code", sms_code);
        talHttpParam.addBodyParam("code_type", code_type);
        TalHttpManager.getInstance()
                .postWithDefaultParam(TalAccConstant.GET_TAL_URL_SMS_VALID(), talHttpParam, objectCallBackImp);
    }

    /**
     * 人工合并
     *
     * @param manual_code 人工合并码，作为tal_tag提交
     * @param callBack    详情{@link TalAccResp.TokenResp}
     */
    public void manualMerge(String manual_code,
            TalAccApiCallBack<TalAccResp.TokenResp> callBack) {
        TalAccCallBackImp<TalAccResp.TokenResp> objectCallBackImp = new TalAccCallBackImp<TalAccResp.TokenResp>(
                callBack).setDataClass(TalAccResp.TokenResp.class);
        TalHttpRequestParams talHttpParam = new TalHttpRequestParams();
        // The manual merge code is sent under the tal_tag key, the same field name merge and check
        // use for the search word, and with no token cookie.
        talHttpParam.addBodyParam("tal_tag", manual_code);
        TalHttpManager.getInstance()
                .postWithDefaultParam(TalAccConstant.GET_TAL_URL_MANUAL_MERGE(), talHttpParam, objectCallBackImp);
    }


}
