/*
 * Turns a raw response string into a ResponseEntity. It detects which JSON envelope the server
 * used and maps each shape to one status, where only 200 means success. On failure it logs the
 * code, message and URL to analytics and reacts to two business codes: one forces a logout and the
 * other posts an update event. Text that is not valid JSON gives a failed entity flagged as a JSON
 * error, and an error log is uploaded.
 */
package com.evrirex.common.http;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.event.AppEvent;
import com.evrirex.common.logerhelper.LogerTag;
import com.evrirex.common.login.LogOutBroadcast;
import com.evrirex.common.network.EvriRexNetError;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.base.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpResponseParser {

    protected static Logger logger = LoggerFactory.getLogger("HttpResponseParser");

    /**
     * 非标准格式
     */
    static ArrayList<String> whiteUrl = new ArrayList<>();
    /**
     * 后台返回json 额外增加参数
     */
    static ArrayList<String> blackUrl = new ArrayList<>();

    static {
        whiteUrl.add(AppConfig.HOST_TEACHER + "/CourseMall/getGradeList");
        whiteUrl.add(AppConfig.HOST_TEACHER + "/CourseMall/gradeSiftNew");
        whiteUrl.add(AppConfig.HOST_ASSEMBLY + "/operation/guide");
        whiteUrl.add(AppConfig.HOST_ASSEMBLY + "/base/grade");
        // Runs last, so whiteUrl is empty once the class is initialized.
        whiteUrl.clear();
    }

    protected static String TAG = "HttpResponseParser";

    /**
     * 解析服务端返回的json串公共头部status字段
     * 和msg字段
     */
    public static ResponseEntity baseParser(String url, String result) {
        if (AppConfig.DEBUG) {
            logger.i("url :=======" + url + "  result======" + result);
        }
        ResponseEntity responseEntity = new ResponseEntity();
        responseEntity.setResult(result);
        try {
            // The shapes are tried in order and the first match wins. Key checks come before URL
            // checks, so a body with "result" or "stat" uses those rules whatever its URL.
            JSONObject jsonAllObj = new JSONObject(result);
            int code;
            String msg;
            Object jsonObject = null;
            int status = -1;
            if (jsonAllObj.has("result")) {
                // A "result" that is not an object, or one without "data", throws JSONException
                // and lands in the catch. status defaults to 0 here, and msg is the data's text.
                JSONObject resultObj = jsonAllObj.getJSONObject("result");
                status = resultObj.optInt("status");
                jsonObject = resultObj.get("data");
                msg = jsonObject != null ? jsonObject.toString() : "";
                code = 0;
            } else if (jsonAllObj.has("stat")) {
                jsonObject = jsonAllObj.opt("data");
                code = jsonAllObj.optInt("code");
                msg = jsonAllObj.optString("msg");
                // For example, stat 1 becomes 200 and succeeds, while a missing stat gives -1.
                status = jsonAllObj.optInt("stat", -1);
                if (status == 1) {
                    status = 200;
                }
            } else if (url.contains("vision.example/aiimage/ocr/automatic-box")) {
                jsonObject = jsonAllObj.opt("data");
                code = jsonAllObj.optInt("code");
                msg = jsonAllObj.optString("msg");
                // For this OCR endpoint, both code 20000 and code 0 count as success.
                if (code == 20000 || code == 0) {
                    status = 200;
                } else {
                    status = 0;
                }
            } else if (url.contains("stream-one.example") || url.contains("calc.example")
                    || url.contains("scoring.example") || url.contains("scoring-test.example")
                    || url.contains("scoring-pre.example")) {
                jsonObject = jsonAllObj.opt("data");
                code = jsonAllObj.optInt("code");
                msg = jsonAllObj.optString("message");
                // Here only code 20000 is success, the message comes from "message", and a server
                // timestamp is copied when present.
                status = (code == 20000) ? 200 : 0;
                if (jsonAllObj.has("timestamp")) {
                    responseEntity.setTimestamp(jsonAllObj.optLong("timestamp"));
                }
            } else {
                // A body with no "status" key gets -1 and is treated as a failure.
                status = jsonAllObj.optInt("status", -1);
                jsonObject = jsonAllObj.opt("data");
                code = jsonAllObj.optInt("code");//业务返回出错码
                msg = jsonAllObj.optString("message");
            }
            // An empty message falls back to the data's text, and null data gives "null".
            if (XesStringUtils.isEmpty(msg)) {
                msg = jsonObject + "";
            }
            responseEntity.setmStatus(status);
            if (status == 200) {
                responseEntity.setStatus(true);
                // The business code and data are kept on both branches, so callers can read them
                // on failure too.
                responseEntity.setBusinessCode(code);
                responseEntity.setJsonObject(jsonObject);
            } else {
                UmsAgentManager.umsAgentDebug(BaseApplication.getInstance(), LogerTag.DEBUG_USER_ACTION_LOG, "code=" + code + ",msg=" + msg + ",url=" + url);
                responseEntity.setStatus(false);
                responseEntity.setErrorMsg(msg);
                responseEntity.setJsonObject(jsonObject);
                responseEntity.setBusinessCode(code);
                // Code 2001 replaces the error message with the localized token-expired text and
                // logs the user out as a kick. Code 800010 posts a PartUpdateEvent with the
                // message and URL. Any other code only sets the fields above.
                switch (code) {
                    case 2001:
                        msg = BaseApplication.getInstance().getString(R.string.login_token_expire);
                        responseEntity.setErrorMsg(msg);
                        //强制踢出
                        AppBll.getInstance().loginOut(LogOutBroadcast.TYPE_KICK, msg);
                        break;
                    case 800010:
                        EventBus.getDefault().post(new AppEvent.PartUpdateEvent(responseEntity.getErrorMsg(), url));
                        break;
                }

            }


        } catch (JSONException e) {
            e.printStackTrace();
            responseEntity.setStatus(false);
            responseEntity.setErrorMsg("出了点儿错误，请重试");
            responseEntity.setJsonError(true);
            EvriRexNetError.upLoadLog(url, 2, "");
        }
        return responseEntity;
    }
}
