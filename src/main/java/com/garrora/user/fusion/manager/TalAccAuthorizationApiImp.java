/*
 * Implements the authorization flow of the account SDK. It launches another app with an encrypted
 * client and device payload, turns an incoming auth code from a link into either a login page or a
 * phone-binding dialog, shows an authorization dialog for a received request, and posts the unbind
 * and destroy calls. Each public method first checks TalAccSdk.getInstance().isInited() and
 * reports code 13200 to its callback or listener when it fails. Every network call goes through
 * TalHttpManager.postWithDefaultParam with a TalAccCallBackImp that is given the response class
 * via setDataClass and forwards to the caller's callback. The class keeps no state of its own, and
 * openAuthorization reads the same query keys that sendAuthRequest writes.
 */
package com.garrora.user.fusion.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.garrora.user.fusion.authorize.TalAccAuthorizationDialog;
import com.garrora.user.fusion.binding.TalAccBindingPhoneNumberDialog;
import com.garrora.user.fusion.config.TalAccAuthorizationConfig;
import com.garrora.user.fusion.config.TalAccBaseBindUIConfig;
import com.garrora.user.fusion.config.TalAccConstant;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.entity.TalAccThirdBindLoginResp;
import com.garrora.user.fusion.entity.TallAccCanceMsg;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.http.TalAccCallBackImp;
import com.garrora.user.fusion.http.TalHttpManager;
import com.garrora.user.fusion.http.TalHttpRequestParams;
import com.garrora.user.fusion.listener.TalAccAuthorizationListener;
import com.garrora.user.fusion.util.JNISecurity;
import com.garrora.user.fusion.util.TalAccLoggerFactory;
import com.garrora.user.fusion.util.TalDeviceUtils;

import org.json.JSONObject;

/**
 * @Description 授权管理实现类
 **/
class TalAccAuthorizationApiImp implements ITalAccAuthorizationApi {

    /**
     * Builds a link to the authorizing app and starts it. Nothing is reported to callBack on
     * success; only the init check and the missing-URL check call onError.
     */
    @Override
    public void sendAuthRequest(Context mContext, final TalAccReq.SendAuthReq req, final TalAccApiCallBack<TalAccResp.StringResp> callBack) {
        if (!TalAccSdk.getInstance().isInited()) {
            if (callBack != null) {
                callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
            }
            return;
        }
        // Only authAPPUrl and backAPPUrl are checked here; backAPPAction, backAPPContent and
        // authAPPContent may be empty.
        if (req == null || TextUtils.isEmpty(req.authAPPUrl) || TextUtils.isEmpty(req.backAPPUrl)) {
            callBack.onError(new TalAccErrorMsg(13202,"授权方协议url或者被授权方协议url参数缺失",true));
            return;
        }
        //调起被授权方协议
        try {
            // The payload carries the client id, the device id, the package name, and the host
            // app's version name joined with "|" to a fixed suffix.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("client_id", TalAccSdk.getInstance().getClienId());
            jsonObject.put("device_id", TalAccSdk.getInstance().getDeviceId());
            jsonObject.put("package_name", TalAccSdk.getInstance().getPackageName());
            jsonObject.put("ver_num", TalDeviceUtils.getVersionName(TalAccSdk.getInstance().getApplication())+"|1.27.14");
            String data = jsonObject.toString();

            // The current time in milliseconds, as a string, is passed with the data to the native
            // AES encoder. The returned bytes become a String using the platform default charset.
            String encrypted_data = new String(JNISecurity.aesEncodeJava(data, System.currentTimeMillis()+""));

            // The result has the form single/1.1/<keyVersion>/<ciphertext>.
            String encryptedData = "single/1.1/"+ JNISecurity.keyVersion()+"/"+encrypted_data;
            TalAccLoggerFactory.getLogger("TalFusion").i("encrypted_data=="+encryptedData);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("backAPPUrl=").append(Uri.encode(req.backAPPUrl))
                    .append("&backAPPAction=").append(Uri.encode(req.backAPPAction))
                    .append("&backAPPContent=").append(Uri.encode(req.backAPPContent))
                    .append("&encrypted_data=").append(Uri.encode(encryptedData));
            String jumpurl = req.authAPPUrl + "?" + stringBuilder;

            // authAPPContent is appended raw, not encoded, after an extra "&". It must therefore
            // already be a valid query fragment such as "k=v".
            if(!TextUtils.isEmpty(req.authAPPContent)){
                jumpurl = req.authAPPUrl+"?"+stringBuilder+"&"+req.authAPPContent;
            }
            TalAccLoggerFactory.getLogger("TalFusion").i("jumpurl=="+jumpurl);
            // authAPPAction becomes the intent action and the built URL becomes its data.
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
            Intent intent = new Intent(req.authAPPAction, Uri.parse(jumpurl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }catch (Exception e){
            // An ActivityNotFoundException from startActivity lands here, as does any failure
            // while building the payload. The only effect is a toast asking the user to install
            // the app; callBack is not told.
            Toast.makeText(mContext, "没有匹配的APP，请下载安装", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Exchanges the encrypted_data auth code from an incoming link for a login result. The
     * server's action then decides which UI is shown on activity, and the final token or error
     * reaches callBack either from that UI or directly.
     */
    @Override
    public void openAuthCodeBind(final Activity activity, final TalAccBaseBindUIConfig talAccBaseBindUIConfig, Uri reqUrl, final TalAccApiCallBack<TalAccResp.TokenResp> callBack) {
        if (!TalAccSdk.getInstance().isInited()) {
            if (callBack != null) {
                callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
            }
            return;
        }
        if(activity == null){
            callBack.onError(new TalAccErrorMsg(13202,"参数缺失",true));
            return;
        }
        // When the link has no encrypted_data, authCode is not assigned. An empty authCode leaves
        // auth_code out of the body, and the request is still posted.
        String encrypted_data = reqUrl.getQueryParameter("encrypted_data");
        TalAccReq.AuthCodeBindReq authCodeBindReq = new TalAccReq.AuthCodeBindReq();
        if (encrypted_data != null) {
            authCodeBindReq.authCode = encrypted_data;
        }
        TalHttpRequestParams httpRequestParams = new TalHttpRequestParams();
        if (!TextUtils.isEmpty(authCodeBindReq.authCode)) {
            httpRequestParams.addBodyParam("auth_code", authCodeBindReq.authCode);
        }
        TalAccCallBackImp<TalAccThirdBindLoginResp> accCallBackImp = new TalAccCallBackImp<TalAccThirdBindLoginResp>(new TalAccApiCallBack<TalAccThirdBindLoginResp>() {
            @Override
            public void onSuccess(TalAccThirdBindLoginResp resp) {
                //根据action分发：1 进入登录信息页，3 弹出绑定手机号弹窗
                if(!activity.isFinishing() && resp != null){
                    switch (resp.action){
                        case 1:
                            if(resp.login_info == null){
                                callBack.onError(null);
                                return;
                            }
                            // The finish button color and radius from the UI config are copied
                            // onto login_info before dispatch, so the page built from login_info
                            // can use them.
                            if (talAccBaseBindUIConfig != null) {
                                resp.login_info.color = talAccBaseBindUIConfig.getFinishButtonColor();
                                resp.login_info.radius = talAccBaseBindUIConfig.getFinishButtonRadius();
                            }
                            TalAccSessionUtils.dispatchPage(activity,resp.login_info, callBack);
                            break;
                        case 3:
                            if(resp.bind_info == null){
                                callBack.onError(null);
                                return;
                            }
                            // The values 2 and resp.action are passed to the dialog unchanged.
                            // Each of the dialog's three results is forwarded one-to-one to
                            // callBack.
                            new TalAccBindingPhoneNumberDialog(activity, 2,resp.action,talAccBaseBindUIConfig,resp.recommend_info, resp.bind_info, new TalAccApiCallBack<TalAccResp.TokenResp>() {
                                @Override
                                public void onSuccess(TalAccResp.TokenResp resp) {
                                    callBack.onSuccess(resp);
                                }

                                @Override
                                public void onCancel(TallAccCanceMsg resp) {
                                    callBack.onCancel(resp);
                                }

                                @Override
                                public void onError(TalAccErrorMsg resp) {
                                    callBack.onError(resp);
                                }
                            }).show();
                            break;
                        // Any action other than 1 or 3 is reported as onError(null).
                        default:
                            callBack.onError(null);
                            break;
                    }
                }else {
                    callBack.onError(null);
                }
            }

            // Errors at the HTTP level are forwarded to callBack unchanged.
            @Override
            public void onError(TalAccErrorMsg resp) { callBack.onError(resp);}
        }).setDataClass(TalAccThirdBindLoginResp.class);
        TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_LOGIN_AUTH_CODE(),
                httpRequestParams,
                accCallBackImp);
    }

    /**
     * Sends the same auth-code request to the same endpoint as openAuthCodeBind. Here the response
     * is parsed as a StringResp and handed straight to callBack, with no page or dialog.
     */
    @Override
    public void sendAuthCodeBind(Uri reqUrl, final TalAccApiCallBack<TalAccResp.StringResp> callBack) {
        if (!TalAccSdk.getInstance().isInited()) {
            if (callBack != null) {
                callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
            }
            return;
        }
        String encrypted_data = reqUrl.getQueryParameter("encrypted_data");
        TalAccReq.AuthCodeBindReq authCodeBindReq = new TalAccReq.AuthCodeBindReq();
        if (encrypted_data != null) {
            authCodeBindReq.authCode = encrypted_data;
        }
        TalHttpRequestParams httpRequestParams = new TalHttpRequestParams();
        if (!TextUtils.isEmpty(authCodeBindReq.authCode)) {
            httpRequestParams.addBodyParam("auth_code", authCodeBindReq.authCode);
        }
        TalAccCallBackImp<TalAccResp.StringResp> accCallBackImp = new TalAccCallBackImp<TalAccResp.StringResp>(callBack).setDataClass(TalAccResp.StringResp.class);
        TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_LOGIN_AUTH_CODE(),
                httpRequestParams,
                accCallBackImp);
    }

    /**
     * Posts an empty parameter set to the unbind endpoint. The body holds only what
     * postWithDefaultParam adds itself.
     */
    @Override
    public void unBindRelation(final TalAccApiCallBack<TalAccResp.StringResp> callBack) {
        if (!TalAccSdk.getInstance().isInited()) {
            if (callBack != null) {
                callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
            }
            return;
        }
        TalAccCallBackImp<TalAccResp.StringResp> accCallBackImp = new TalAccCallBackImp<TalAccResp.StringResp>(callBack).setDataClass(TalAccResp.StringResp.class);
        TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_LOGIN_AUTH_UNBIND(),
                new TalHttpRequestParams(),
                accCallBackImp);
    }

    @Override
    public void openAuthorization(Activity activity, Uri reqUrl, TalAccAuthorizationConfig config, TalAccAuthorizationListener listener) {
        if (!TalAccSdk.getInstance().isInited()) {
            if (listener != null) {
                listener.onOpenAuthFail(new TalAccErrorMsg(13200, "please init first", true));
            }
            return;
        }
        // Only status 1 continues. Any other login status returns without calling the listener.
        int status = TalAccApiFactory.getTalAccSession().getLoginStatus();
        if (status != 1) {
            return;
        }
        try{
            // Rebuilds the request from the query parameters of reqUrl. authAPPUrl, authAPPAction
            // and authAPPContent are not filled here.
            TalAccReq.SendAuthReq sendAuthReq = new TalAccReq.SendAuthReq();
            sendAuthReq.backAPPUrl = reqUrl.getQueryParameter("backAPPUrl");
            sendAuthReq.backAPPAction = reqUrl.getQueryParameter("backAPPAction");
            sendAuthReq.backAPPContent = reqUrl.getQueryParameter("backAPPContent");
            sendAuthReq.encryptedData = reqUrl.getQueryParameter("encrypted_data");
            TalAccAuthorizationDialog dialog = new TalAccAuthorizationDialog(activity,config,sendAuthReq,listener);
            // The dialog is constructed even when the activity is finishing, but it is shown only
            // when the activity is not finishing.
            if(!activity.isFinishing()){
                dialog.show();
            }
        }catch (Exception e){
            //弹窗异常时忽略
        }
    }

    /**
     * Works like unBindRelation but posts to the destroy endpoint. The string response goes
     * straight to callBack.
     */
    @Override
    public void unBindAuthorize(final TalAccApiCallBack<TalAccResp.StringResp> callBack) {
        if (!TalAccSdk.getInstance().isInited()) {
            if (callBack != null) {
                callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
            }
            return;
        }
        TalAccCallBackImp<TalAccResp.StringResp> accCallBackImp = new TalAccCallBackImp<TalAccResp.StringResp>(callBack).setDataClass(TalAccResp.StringResp.class);
        TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_LOGIN_AUTH_DESTORY(),
                new TalHttpRequestParams(),
                accCallBackImp);
    }
}
