/*
 * Sends signed form posts and file uploads on a background pool and delivers the parsed results to
 * callbacks on the main thread. postWithDefaultParam, postWithDefaultParamV2 and
 * uploadFileWithDefaultParam first add device, client, language, cookie and trace headers, encrypt
 * sensitive body values and sign the body. They then call post or uploadFile with one retry
 * allowed. handleHttpResult stores the session and sequence ids from response headers, which
 * setSessionParam sends back on later V2 posts, and maps the JSON envelope of errcode, data and
 * errmsg to onSuccess, onError or onFail. Each stage reports analytics events through onEvent.
 */
package com.garrora.user.fusion.http;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.garrora.user.fusion.R;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.garrora.user.fusion.manager.TalAccSdk;
import com.garrora.user.fusion.ums.TalAccUmsManager;
import com.garrora.user.fusion.util.JNISecurity;
import com.garrora.user.fusion.util.MD5Utils;
import com.garrora.user.fusion.util.TalAccLanguageUtils;
import com.garrora.user.fusion.util.TalAccLoggerFactory;
import com.garrora.user.fusion.util.TalAccStoreUtil;
import com.garrora.user.fusion.util.TalDeviceUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton; all requests share one executor and the inherited useIp flag.
 */
public class TalHttpManager extends TalAccBaseHttp {

    private static volatile TalHttpManager instance;
    /**
     * Body keys whose non-empty values filterSpecial encrypts before signing; the match is exact
     * and case-sensitive, so "Phone" is sent as plain text.
     */
    private static final String[] FILTER_PARAMS = { //需要加密的参数数组
            "phone", "password", "symbol", "detail", "name", "realname",
            "new_pwd", "old_pwd", "number", "pwd", "bank_card",
            "credit_card", "mobile", "fax", "address", "id_card", "email",
            "pp_question", "pp_answer", "telephone", "fingerprint",
            "account", "pwd_pay", "express_number",
            "order_number", "id", "bank_no", "unique_id"
    };
    /**
     * Response header names; their first values are saved to shared preferences and later sent
     * back as "Session-Id" and "Sequence-Id".
     */
    private final String SET_SESSION_ID = "Set-Session-Id";
    private final String SET_SEQUENCE_ID = "Set-Sequence-Id";
    private ExecutorService mExecutorService;

    private TalHttpManager(){
        // The queue is unbounded and the core size is zero, so the pool starts a worker only when
        // none is running; queued requests then run one after another on that worker, which stops
        // after 10 idle seconds.
        mExecutorService = new ThreadPoolExecutor(0, 10, 10, TimeUnit.SECONDS, new LinkedBlockingDeque<>());
    }


    /**
     * Lazy singleton built with double-checked locking; instance is volatile.
     */
    public static TalHttpManager getInstance(){
        if(null==instance){
            synchronized (TalHttpManager.class){
                if(null==instance){
                    instance = new TalHttpManager();
                }
            }
        }
        return instance;
    }



    private void post(final String url, final TalHttpRequestParams params,
                      final int retryTimes, final boolean isFirstRequest, final TalHttpCallBack callBack){
        // callBack is dereferenced here without a null check, so post needs a non-null callback,
        // unlike the result paths, which check for null.
        callBack.setUrl(url);
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                try{
                    // Retries pass false, so requestStart is reported once per logical request,
                    // not once per attempt.
                    if(isFirstRequest){
                        onEvent(params.getBodyParam(),url,"requestStart","\u53d1\u8d77\u8bf7\u6c42",null);
                    }
                    TalHttpResponse res = sendPost(url,params);
                    TalAccLoggerFactory.getLogger("TalFusion").i("url:"+url+"  param:"+JSON.toJSONString(params.getBodyParam())+"   res:"+res.getCode()+res.getResult());
                    handleHttpResult(params.getBodyParam(),url,res, callBack,"");

                }catch (Exception e){
                    // Retries only while attempts remain and the SDK reports a network; with
                    // retryTimes 1 a failure resubmits once with 0, and a second failure reaches
                    // the else branch.
                    if(retryTimes>0&& TalAccSdk.getInstance().isNetAvailable()){
                        onEvent(new HashMap<>(),url,"requestRestart","\u53d1\u8d77\u91cd\u8bd5",
                                new TalAccErrorMsg(getErrorCode(e),e.toString(),false));
                        // Flips the shared inherited flag before the retry, so the next attempt
                        // and its events report the opposite useIp value.
                        useIp = !useIp;
                        // Resubmits a new task to the executor instead of looping in place, so the
                        // retry queues behind any waiting requests.
                        post(url,params,retryTimes-1,false, callBack);
                    }else {
                        TalAccLoggerFactory.getLogger("TalFusion").i("url:"+url+"   err:"+e);
                        int code = getErrorCode(e);
                        // Sends a response built from the mapped error code and the localized
                        // network-error text, along with the exception text that the failure event
                        // records.
                        handleHttpResult(params.getBodyParam(),url,new TalHttpResponse(code,
                                TalAccSdk.getInstance().getApplication().getResources().getString(R.string.tal_acc_net_error)),callBack,e.toString());

                    }

                }
            }
        });


    }

    /**
     * 文件上传
     */
    public void uploadFile(final String url, final TalHttpRequestParams params,
                      final int retryTimes, final boolean isFirstRequest, final TalHttpCallBack callBack){
        // Rejects a missing or empty file map right away on the caller's thread, without using the
        // executor or the main-thread handler.
        if(null==params.getFileParam()||params.getFileParam().isEmpty()){
            if(null!=callBack){
                callBack.onFail(13202,"\u6587\u4ef6\u53c2\u6570\u4e3a\u7a7a");
            }

            return;
        }
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                try{
                    if(isFirstRequest){
                        onEvent(params.getBodyParam(),url,"requestStart","\u53d1\u8d77\u8bf7\u6c42",null);
                    }
                    TalHttpResponse res = realUpload(url,params);
                    TalAccLoggerFactory.getLogger("TalFusion").i("url:"+url+"  param:"+JSON.toJSONString(params.getBodyParam())+"   res:"+res.getCode()+res.getResult());
                    // The file map, not the body map, goes to handleHttpResult here, but onEvent
                    // builds its event from the url and error alone.
                    handleHttpResult(params.getFileParam(),url,res, callBack,"");

                }catch (Exception e){
                    if(retryTimes>0&& TalAccSdk.getInstance().isNetAvailable()){
                        onEvent(new HashMap<>(),url,"requestRestart","\u53d1\u8d77\u91cd\u8bd5",
                                new TalAccErrorMsg(getErrorCode(e),e.toString(),false));
                        useIp = !useIp;
                        uploadFile(url,params,retryTimes-1,false, callBack);
                    }else {
                        TalAccLoggerFactory.getLogger("TalFusion").i("url:"+url+"   err:"+e);
                        int code = getErrorCode(e);
                        handleHttpResult(params.getFileParam(),url,new TalHttpResponse(code,
                                TalAccSdk.getInstance().getApplication().getResources().getString(R.string.tal_acc_net_error)),callBack,e.toString());

                    }

                }
            }
        });
    }

    /**
     * Adds headers, encrypts and signs before the upload, allowing one retry.
     */
    public void uploadFileWithDefaultParam(String url, TalHttpRequestParams params, TalHttpCallBack callBack){
        setDefaultParam(params);
        uploadFile(url,params,1,true, callBack);
    }

    private void handleHttpResult(final Map<String,String> params,final String url, final TalHttpResponse res, final TalHttpCallBack callBack, String err){
        // Every callback below is posted through this handler, so results reach the callback on
        // the main thread and never on the executor thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        if(res.getCode()==200){
            try{
                // Session ids are stored before the body is parsed, so they are saved even when
                // parsing later fails.
                if(null!=res.getHeaderMap()&&res.getHeaderMap().size()>0){
                    if(null!=res.getHeaderMap().get(SET_SESSION_ID)){
                        if(res.getHeaderMap().get(SET_SESSION_ID).size()>0){
                            TalAccStoreUtil.getSharedPrefUtil(TalAccSdk.getInstance().getApplication()).setValue("sp_tal_session_id",res.getHeaderMap().get(SET_SESSION_ID).get(0));
                            TalAccLoggerFactory.getLogger("TalFusion").i("Set-Session-Id:"+res.getHeaderMap().get(SET_SESSION_ID).get(0));
                        }
                    }
                    if(null!=res.getHeaderMap().get(SET_SEQUENCE_ID)){
                        if(res.getHeaderMap().get(SET_SEQUENCE_ID).size()>0){
                            TalAccStoreUtil.getSharedPrefUtil(TalAccSdk.getInstance().getApplication()).setValue("sp_tal_sequence_id",res.getHeaderMap().get(SET_SEQUENCE_ID).get(0));
                            TalAccLoggerFactory.getLogger("TalFusion").i("Set-Sequence-Id:"+res.getHeaderMap().get(SET_SEQUENCE_ID).get(0));
                        }
                    }

                }
                JSONObject resObject = new JSONObject(res.getResult());
                // A missing field only logs a requestUnusual event and parsing goes on; a body
                // without errcode gives optInt 0, so it is treated as a success and data may be
                // null.
                if(!resObject.has("errcode")||!resObject.has("data")||!resObject.has("errmsg")){
                   onEvent(params,url,"requestUnusual","\u8bf7\u6c42\u5f02\u5e38",new TalAccErrorMsg(13203,res.getResult(),true));

                }
                final int status = resObject.optInt("errcode");
                final Object data = resObject.opt("data");
                final String msg = resObject.optString("errmsg");

                // errcode 0 means success; any other value goes to onError with the server's
                // errmsg.
                if(status==0){
                    onEvent(params,url,"requestSuccess","\u8bf7\u6c42\u6210\u529f",null);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(null!=callBack){
                                callBack.onSuccess(data);
                            }
                        }
                    });

                }else {
                    onEvent(params,url,"requestError","\u8bf7\u6c42\u5931\u8d25",new TalAccErrorMsg(status,msg,true));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(null!=callBack){
                                callBack.onError(status,msg);
                            }
                        }
                    });

                }
            }catch (JSONException e){
                // The event message holds the parser error plus the raw body when present, while
                // the callback receives only the localized parse-error text under code 13201.
                String msg = e.getMessage()+" request\uff1a";
                if(res.getResult()!=null) {
                    msg+=res.getResult();
                }
                onEvent(params,url,"requestError","\u8bf7\u6c42\u5931\u8d25",new TalAccErrorMsg(13201,msg,true));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(null!=callBack){
                            callBack.onError(13201,TalAccSdk.getInstance().getApplication().getResources().getString(R.string.tal_acc_data_parse_error));
                        }
                    }
                });

            }catch (Exception e){
                // Any other failure on a 200 response, such as a failure while writing
                // preferences, is reported as 13240 with the exception message.
                String msg = e.toString()+" request\uff1a"+res.getResult();
                onEvent(params,url,"requestError","\u8bf7\u6c42\u5931\u8d25",new TalAccErrorMsg(13240,msg,true));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(null!=callBack){
                            callBack.onFail(13240,e.getMessage());
                        }
                    }
                });
            }

        }else {
            // Non-200 responses, including the ones built after network failures, go to onFail;
            // err holds the exception text on that path and is empty for plain HTTP errors.
            onEvent(params,url,"requestError","\u8bf7\u6c42\u5931\u8d25",new TalAccErrorMsg(res.getCode(),err,false));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(null!=callBack){
                        callBack.onFail(res.getCode(),res.getResult());
                    }
                }
            });

        }
    }



    /**
     * Uses the default headers and signature without session headers, allowing one retry.
     */
    public void postWithDefaultParam(final String url, final TalHttpRequestParams params, final TalHttpCallBack callBack) {
        setDefaultParam(params);
        post(url,params,1,true, callBack);

    }

    /**
     * Same as postWithDefaultParam but also sends the stored session and sequence ids; these
     * headers are added after signing and are not part of the signature, which covers only the
     * body.
     */
    public void postWithDefaultParamV2(final String url, final TalHttpRequestParams params, final TalHttpCallBack callBack) {
        setDefaultParam(params);
        setSessionParam(params);
        post(url,params,1,true, callBack);

    }
    /**
     * Order matters: body values are encrypted before signParam runs, so the signature covers the
     * encrypted values that are actually sent.
     */
    private void setDefaultParam(TalHttpRequestParams param) {
        param.addHeaderParam("d-id", TalDeviceUtils.getOnlyDeviceId());
        param.addHeaderParam("package-name", TalAccSdk.getInstance().getPackageName());
        param.addHeaderParam("client-id", TalAccSdk.getInstance().getClienId());
        param.addHeaderParam("User-agent", getUa());
        param.addHeaderParam("language", TalAccLanguageUtils.getSupportLanguageStr(TalAccSdk.getInstance().getLocaleStr()));
        // A caller-supplied Cookie is kept; otherwise one is added only when the session holds a
        // non-empty token.
        if (!param.getHeaderParam().containsKey("Cookie")) {
            if (!TextUtils.isEmpty(TalAccApiFactory.getTalAccSession().getToken())) {
                param.addHeaderParam("Cookie", "tal_token=" + TalAccApiFactory.getTalAccSession().getToken());
            }
        }
        param.addHeaderParam("ver-num",TalDeviceUtils.getVersionName(TalAccSdk.getInstance().getApplication())+"|1.27.14");
        //加密算法标识
        param.addHeaderParam("Tal-Encrypt-Type", "single/1.1/" + JNISecurity.keyVersion());
        //traceid
        param.addHeaderParam("traceid", MD5Utils.disgest(TalDeviceUtils.getOnlyDeviceId()+System.currentTimeMillis()));
        //rpcid
        param.addHeaderParam("rpcid", "1");
        Map<String,String> map = param.getBodyParam();
        if(map!=null){
            for(Map.Entry<String,String> entry:map.entrySet()){
                String key = entry.getKey();
                String value = entry.getValue();
                // Replacing the value of an existing key does not change the map's structure, so
                // writing back during the iteration is allowed.
                map.put(key,filterSpecial(key,value));
            }
        }

        signParam(param);
    }

    /**
     * Reads the ids saved by handleHttpResult, sending empty strings before any response has set
     * them.
     */
    private void setSessionParam(TalHttpRequestParams param) {
        param.addHeaderParam("Session-Id", TalAccStoreUtil.getSharedPrefUtil(TalAccSdk.getInstance().getApplication()).getValue("sp_tal_session_id",""));
        param.addHeaderParam("Sequence-Id", TalAccStoreUtil.getSharedPrefUtil(TalAccSdk.getInstance().getApplication()).getValue("sp_tal_sequence_id",""));
    }

    /**
     * Signs the body keys in sorted order so the result does not depend on map order; for a body
     * of b=2 and a=1 the signed text is "a=1b=2", with no separator and null or empty values
     * written as nothing.
     */
    private void signParam(TalHttpRequestParams params) {
        try {
            StringBuilder body = new StringBuilder();
            String timestamp = System.currentTimeMillis() + "";
            if (params.getBodyParam() != null && !params.getBodyParam().isEmpty()) {
                List<String> keys = new ArrayList<>();
                for (Map.Entry<String, String> entry : params.getBodyParam().entrySet()) {
                    keys.add(entry.getKey());
                }
                Collections.sort(keys);
                for (String key : keys) {
                    String value = params.getBodyParam().get(key);
                    if (TextUtils.isEmpty(value)) {
                        value = "";
                    }
                    body.append(key).append("=").append(value);
                }
            }
            // The timestamp is added only after signJava returns, so if signing throws, neither
            // header is sent and the exception is only logged.
            params.addHeaderParam("signature", JNISecurity.signJava(body.toString(), timestamp));
            params.addHeaderParam("timestamp", timestamp);
        } catch (Exception e) {
            TalAccLoggerFactory.getLogger("TalFusion").i(e.getMessage());
        }

    }




    /**
     * Builds "appName/versionName(deviceName;android<release>;sdk<sdk version>)" and passes it
     * through decodeChinese so it holds only ASCII.
     */
    private String getUa() {
        Application app = TalAccSdk.getInstance().getApplication();

        StringBuilder sb = new StringBuilder();
        sb.append(TalDeviceUtils.getAppName(app))
                .append("/")
                .append(TalDeviceUtils.getVersionName(app))
                .append("(")
                .append(TalDeviceUtils.getDeviceName())
                .append(";android")
                .append(android.os.Build.VERSION.RELEASE)
                .append(";sdk")
                .append("1.27.14")
                .append(")");
        return decodeChinese(sb.toString());
    }

    private String decodeChinese(String origin) {
        // A string longer in bytes than in chars contains multi-byte characters; only then is the
        // whole string URL-encoded as UTF-8, so an ASCII-only agent comes back unchanged.
        if (origin.length() < origin.getBytes().length) {
            String value = "";
            try {
                value = URLEncoder.encode(origin,"UTF-8");
            } catch (Exception e) {
                TalAccLoggerFactory.getLogger("TalFusion").i(e.getMessage());
            }
            // If encoding fails, the error is logged and an empty agent string is returned.
            return value;
        } else {
            return origin;
        }
    }

    /**
     * 上报事件
     */
    private void onEvent(Map<String,String> params, String url, String eventId, String label, TalAccErrorMsg error){
        // Flattens the url, the current useIp value and, when given, the error code, message and
        // business flag into strings for the analytics call.
        Map<String,String> map = new HashMap<>();
        map.put("url",url);
        map.put("useIp",useIp+"");
        if(null!=error){
            map.put("errorCode",error.getCode()+"");
            map.put("errorMsg",error.getMsg());
            map.put("isBusinessError",error.isBusinessError()+"");
        }
        TalAccUmsManager.getInstance().onSystem(map,eventId,label);

    }



    /**
     * With no network, 13215 is returned whatever the exception is; anything that is not an
     * IOException keeps the default 13210.
     */
    private int getErrorCode(Exception e){
        int code = 13210;
        if (!TalAccSdk.getInstance().isNetAvailable()) {
            code = 13215;
        } else {
            if (e instanceof UnknownHostException) {
                code = 13212;
            } else if (e instanceof ConnectException) {
                code = 13214;
            } else if (e instanceof SocketException) {
                code = 13213;
            } else if (e instanceof SocketTimeoutException) {
                code = 13211;
            } else if (e instanceof IOException) {
                code = 13213;
            }
        }
        return code;
    }


    private String filterSpecial(String key, String param){
        for(String filter:FILTER_PARAMS){
            if(TextUtils.equals(key,filter)){
                if(!TextUtils.isEmpty(param)){
                    // Each encryption passes the current time as a string, so values are encrypted
                    // one at a time and null or empty values go through unchanged.
                    return new String(JNISecurity.aesEncodeJava(param,System.currentTimeMillis()+""));
                }
            }
        }
        return param;
    }



}
