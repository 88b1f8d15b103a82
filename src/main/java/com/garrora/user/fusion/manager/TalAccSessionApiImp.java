/*
 * Keeps the account session: login status (0 after clearing, 1 after login, 2 for a tourist),
 * token, token type and tal_id, held in volatile fields and mirrored to SharedPreferences, which
 * every getter reads first. User tokens enter through setModifiedToken and login. Tourist tokens
 * come from setModifiedTouristToken or from a tourist-login HTTP request, started by hand or
 * automatically depending on the SDK's tourist auto type. Each state change starts or stops a
 * heartbeat by sending a broadcast, which the receiver registered in initBroadCast turns into
 * TalAccHeartManager calls. initStorage restores the saved session at startup.
 */
package com.garrora.user.fusion.manager;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.garrora.user.fusion.config.TalAccConstant;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.http.TalAccCallBackImp;
import com.garrora.user.fusion.http.TalHttpCallBack;
import com.garrora.user.fusion.http.TalHttpManager;
import com.garrora.user.fusion.http.TalHttpRequestParams;
import com.garrora.user.fusion.ums.TalAccUmsManager;
import com.garrora.user.fusion.util.TalAccLoggerFactory;
import com.garrora.user.fusion.util.TalAccStoreUtil;
import com.garrora.user.fusion.util.TalDeviceUtils;

import java.util.HashMap;
import java.util.Map;

public class TalAccSessionApiImp implements ITalAccSessionApi  {
    /**
     * These fields are the fallback defaults for the SharedPreferences reads in the getters, so a
     * saved value always wins over the in-memory one; each setter writes both.
     */
    private volatile int loginStatus ; //登录状态码
    private volatile String token ;              //用户token
    private volatile int tokenType; //token类型
    private volatile String talId  = ""; //tal_id
    /**
     * Set just before a tourist-login request is posted and cleared in both of its callbacks, so
     * getToken does not start a second automatic tourist login while one is in flight.
     */
    private volatile boolean isRequestingToken;  //请求token
    /**
     * Driven only by the heart broadcast receiver in initBroadCast; the rest of the class starts
     * or stops it indirectly through controlHeart.
     */
    TalAccHeartManager heartManager = new TalAccHeartManager();

    private static volatile TalAccSessionApiImp instance;

    /**
     * Double-checked lazy singleton. The static field is volatile, so the unlocked read sees a fully
     * constructed instance.
     */
    static TalAccSessionApiImp getInstance() {
        if (instance == null) {
            synchronized (TalAccSessionApiImp.class) {
                if (instance == null) {
                    instance = new TalAccSessionApiImp();

                }
            }
        }
        return instance;
    }

    private TalAccSessionApiImp() {}

    @Override
    public boolean setModifiedToken(String token) {
        if(!TalAccSdk.getInstance().isInited()){
            TalAccLoggerFactory.getLogger("TalFusion").i("setModifiedToken失败: sdk未初始化完成");
            return false;
        }
        if(TextUtils.isEmpty(token)) {//token参数为空
            TalAccLoggerFactory.getLogger("TalFusion").i("setModifiedToken失败: token参数为空");
            setUms("setModifiedToken", "token参数为空", false);
            return false;
        }
        if(getLoginStatus()==1) {//已登陆
            TalAccLoggerFactory.getLogger("TalFusion").i("setModifiedToken失败: 当前登录状态为已登录");
            setUms("setModifiedToken", "已登录", false);
            return false;
        }
        TalAccLoggerFactory.getLogger("TalFusion").i("setToken");
        setUms("setModifiedToken", "setToken", true);
        setTokenType(0);
        login(token);
        return true;
    }

    @Override
    public boolean setModifiedTouristToken(String token) {
        //sdk 初始化成功
        if(!TalAccSdk.getInstance().isInited()){
            TalAccLoggerFactory.getLogger("TalFusion").i("setModifiedTouristToken失败: sdk未初始化完成");
            return false;
        }
        //token参数不为空
        if(TextUtils.isEmpty(token)) {
            TalAccLoggerFactory.getLogger("TalFusion").i("setModifiedTouristToken失败: token参数为空");
            setUms("setModifiedTouristToken", "token参数为空", false);
            return false;
        }
        //必须是手动游客类型
        if(TalAccSdk.getInstance().getTouristAutoType()!=0) {
            TalAccLoggerFactory.getLogger("TalFusion").i("setModifiedTouristToken失败: 必须是手动游客类型");
            setUms("setModifiedTouristToken", "必须是手动游客类型", false);
            return false;
        }
        //当前状态是未登录
        if(getLoginStatus()==1) {
            TalAccLoggerFactory.getLogger("TalFusion").i("setModifiedTouristToken失败: 当前登录状态为已登录");
            setUms("setModifiedTouristToken", "已登录", false);
            return false;
        }
        TalAccLoggerFactory.getLogger("TalFusion").i("setTouristToken");
        setUms("setModifiedTouristToken", "setTouristToken", true);
        setTouristStat(token);
        return true;
    }

    /**
     * Both token setters report under the same "setToken" event, telling calls apart by the
     * "method" entry; status is sent as the text "true" or "false".
     */
    private void setUms(String method, String msg, boolean status) {
        Map<String, String> map = new HashMap<>();
        map.put("method", method);
        map.put("msg", msg);
        map.put("status", String.valueOf(status));
        TalAccUmsManager.getInstance().onSystem(map, "setToken", "login");
    }

    /**
     * 登录
     * @param token
     */
    public void login(String token) {
        TalAccLoggerFactory.getLogger("TalFusion").i("login");
        loginStatus = 1;
        this.token = token;
        ((TalAccQuickLoginImp)TalAccApiFactory.getTalAccQuickLoginApi()).cancel();
        TalAccSdk.getInstance().setUpdateTime(System.currentTimeMillis());
        TalAccStoreUtil.getSharedPrefUtil(TalAccSdk.getInstance().getApplication()).setValue("sp_tal_acc_login_status",loginStatus);
        TalAccStoreUtil.getSharedPrefUtil(TalAccSdk.getInstance().getApplication()).setValue("sp_tal_acc_token",token);
        controlHeart(true);
    }

    /**
     * Same steps as login but with status 2, no quick-login cancel, and a delayed heartbeat start.
     */
    private void setTouristStat(String token)  {
        loginStatus = 2;
        this.token = token;
        TalAccSdk.getInstance().setUpdateTime(System.currentTimeMillis());
        TalAccStoreUtil.getSharedPrefUtil(TalAccSdk.getInstance().getApplication()).setValue("sp_tal_acc_login_status",loginStatus);
        TalAccStoreUtil.getSharedPrefUtil(TalAccSdk.getInstance().getApplication()).setValue("sp_tal_acc_token",token);
        controlHeart(true, true);
    }

    @Override
    public boolean logout(int type) {
        return logout(type,"");
    }

    @Override
    public boolean logout(int type,String msg) {
        return logout(type,msg,true);
    }

    /**
     * The UMS event records the status from before logout. With a user session the heartbeat
     * stops, the server logout is sent only when isUser is true, the logout action is broadcast
     * with type and msg, state is cleared, and in auto tourist mode (type 1) a new tourist login
     * starts at once. A tourist session is ended only in manual mode (type 0); in auto mode it is
     * kept. Any other status is just cleared. Returns true in every case once the SDK is
     * initialised.
     */
    public boolean logout(int type,String msg,boolean isUser) {
        if(!TalAccSdk.getInstance().isInited()){
            return false;
        }
        Map map = new HashMap();
        map.put("logout_type", type + "");
        map.put("logout_msg", msg);
        map.put("logout_status", getLoginStatus() + "");
        TalAccUmsManager.getInstance().onSystem(map, "logout", "登出");
        TalAccLoggerFactory.getLogger("").i("logout:"+type+"   "+msg);
        if (getLoginStatus() == 1){
            controlHeart(false);
            if (isUser) requestLogout();
            Intent intent = new Intent(TalAccSdk.getInstance().getLogoutAction());
            intent.putExtra("type",type);
            intent.putExtra("msg",msg);
            TalAccSdk.getInstance().getApplication().sendBroadcast(intent);
            clearLoginStatus();
            if(TalAccSdk.getInstance().getTouristAutoType() == 1){
                autoTouristLogin();
            }
        } else if(getLoginStatus() == 2) {
            if(TalAccSdk.getInstance().getTouristAutoType() == 0){
                controlHeart(false);
                if (isUser) requestTouristLogout();
                Intent intent = new Intent(TalAccSdk.getInstance().getLogoutAction());
                intent.putExtra("type",type);
                intent.putExtra("msg",msg);
                TalAccSdk.getInstance().getApplication().sendBroadcast(intent);
                clearLoginStatus();
            }
        } else{
            clearLoginStatus();
        }
        return true;
    }

    /**
     * 清除状态
     */
    private void clearLoginStatus() {
        TalAccLoggerFactory.getLogger("TalFusion").i("clear login status");
        loginStatus = 0;
        token = "";
        TalAccStoreUtil.getSharedPrefUtil(TalAccSdk.getInstance().getApplication()).setValue("sp_tal_acc_login_status",loginStatus);
        TalAccStoreUtil.getSharedPrefUtil(TalAccSdk.getInstance().getApplication()).setValue("sp_tal_acc_token",token);
        setTalId("");
        setTokenType(0);
        setToken("");
    }

    /**
     * 切换登陆时登出
     */
    protected void logoutByChangeLogin(){
        controlHeart(false);
        clearLoginStatus();
    }

    @Override
    public String getToken() {
        if(!TalAccSdk.getInstance().isInited()){
            return "";
        }
        String data = TalAccStoreUtil.getSharedPrefUtil(TalAccSdk.getInstance().getApplication()).getValue("sp_tal_acc_token",token);
        if(!isRequestingToken && TextUtils.isEmpty(data)){
            autoTouristLogin();
        }
        return data;
    }

    /**
     * 设置token值
     * @param token token
     */
    public void setToken(String token) {
        setToken(token,true);
    }

    @Override
    public int getTokenType() {
        if(!TalAccSdk.getInstance().isInited()){
            return 0;
        }
        return TalAccStoreUtil.getSharedPrefUtil(TalAccSdk.getInstance().getApplication()).getValue("sp_tal_acc_token_type",tokenType);
    }

    public void setTokenType(int tokenType) {
        this.tokenType = tokenType;
        TalAccStoreUtil.getSharedPrefUtil(TalAccSdk.getInstance().getApplication()).setValue("sp_tal_acc_token_type",tokenType);
    }

    /**
     * With needNotify true the SDK update action is broadcast after the token is saved; the
     * one-argument overload always notifies.
     */
    void setToken(String token, boolean needNotify) {
        this.token = token;
        TalAccStoreUtil.getSharedPrefUtil(TalAccSdk.getInstance().getApplication()).setValue("sp_tal_acc_token",token);
        if(needNotify){
            TalAccSdk.getInstance().getApplication().sendBroadcast(new Intent(TalAccSdk.getInstance().getUpdateAction()));
        }
    }

    @Override
    public int getLoginStatus() {
        if(!TalAccSdk.getInstance().isInited()){
            return -1;
        }
        return TalAccStoreUtil.getSharedPrefUtil(TalAccSdk.getInstance().getApplication()).getValue("sp_tal_acc_login_status",loginStatus);
    }

    void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
        TalAccStoreUtil.getSharedPrefUtil(TalAccSdk.getInstance().getApplication()).setValue("sp_tal_acc_login_status",loginStatus);
    }

    @Override
    public void touristLogin(TalAccApiCallBack<TalAccResp.TouristLoginResp> callBack) {
        manualTouristLogin(callBack);
    }

    /**
     * Reports error 13240 instead of requesting when the mode is automatic, a user is logged in,
     * or a tourist is already logged in while the SDK tourist type is 1.
     */
    private void manualTouristLogin(TalAccApiCallBack<TalAccResp.TouristLoginResp> callBack) {
        if(TalAccSdk.getInstance().getTouristAutoType() == 1){
            callBack.onError(new TalAccErrorMsg(13240,"自动类型不能手动登录游客",true));
            return;
        }
        if(getLoginStatus() == 1){
            callBack.onError(new TalAccErrorMsg(13240,"用户登录态未退出不能登录游客",true));
            return;
        }
        if(getLoginStatus() == 2 && TalAccSdk.getInstance().getTouristType()== 1){
            callBack.onError(new TalAccErrorMsg(13240,"不能重复登录",true));
            return;
        }
        requestTouristLogin(callBack);
    }

    /**
     * Silent counterpart of manualTouristLogin: the same three guards simply return, and the
     * result is ignored.
     */
    private void autoTouristLogin() {
        if(TalAccSdk.getInstance().getTouristAutoType() == 0){
            return;
        }
        if(getLoginStatus() == 1){
            return;
        }
        if(getLoginStatus() == 2 && TalAccSdk.getInstance().getTouristType()== 1){
            return;
        }
        requestTouristLogin(new TalAccApiCallBack<TalAccResp.TouristLoginResp>() {
            @Override
            public void onSuccess(TalAccResp.TouristLoginResp data) {

            }
        });
    }

    @SuppressWarnings({"unchecked","rawtypes"})
    private void requestTouristLogin(final TalAccApiCallBack<TalAccResp.TouristLoginResp> callback) {
        TalHttpRequestParams params = new TalHttpRequestParams();
        params.addBodyParam("d_id_old", TalDeviceUtils.getOldDeviceId());
        TalAccApiCallBack<TalAccResp.TouristLoginResp> apiCallBack = new TalAccApiCallBack<TalAccResp.TouristLoginResp>() {
            @Override
            public void onSuccess(TalAccResp.TouristLoginResp data) {
                isRequestingToken = false;
                // A user login that finished while this request was in flight (status 1) is not
                // overwritten by the tourist token. An empty tal_token leaves the state as it is,
                // and tal_id is stored on its own even without a token. The caller's callback is
                // called in every case.
                if (getLoginStatus() != 1) {
                    if(!TextUtils.isEmpty(data.tal_token)){
                        setLoginStatus(2);
                        setTokenType(3);
                        setToken(data.tal_token);
                        controlHeart(true, true);
                    }
                    if(!TextUtils.isEmpty(data.tal_id)){
                        setTalId(data.tal_id); //保存tal_id
                    }
                }
                callback.onSuccess(data);
            }

            @Override
            public void onError(TalAccErrorMsg resp) {
                super.onError(resp);
                isRequestingToken = false;
                callback.onError(resp);
            }
        };
        isRequestingToken = true;
        TalAccCallBackImp httpCallBack = new TalAccCallBackImp(apiCallBack).setDataClass(TalAccResp.TouristLoginResp.class);
        TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_TAL_URL_LOGIN_AS_TOURISTS(), params, httpCallBack);
    }
    /**
     * The fields are loaded in every process, but recovery runs only in the main process (package
     * name equals process name). Status 1 with a token replays login; status 0 or an empty token
     * tries an automatic tourist login; any other saved status with a token, such as 2, only
     * restarts the heartbeat, without delay.
     */
    void initStorage(){
        Application application = TalAccSdk.getInstance().getApplication();
        loginStatus = TalAccStoreUtil.getSharedPrefUtil(TalAccSdk.getInstance().getApplication()).getValue("sp_tal_acc_login_status",0);
        token = TalAccStoreUtil.getSharedPrefUtil(TalAccSdk.getInstance().getApplication()).getValue("sp_tal_acc_token","");
        if (!application.getPackageName().equals(TalDeviceUtils.getCurProcessName(application))) return;
        if(loginStatus == 1 && !TextUtils.isEmpty(token)){
            TalAccLoggerFactory.getLogger("TalFusion").i("init store");
            login(token);
        } else {
            if (loginStatus == 0 || TextUtils.isEmpty(token)) {
                autoTouristLogin();
            } else {
                controlHeart(true);
            }
        }
    }

    /**
     * 获取tal_id （tal id 登陆返回参数）
     * @return
     */
    @Override
    public String getTalId() {
        if(!TalAccSdk.getInstance().isInited()){
            return "";
        }
        return TalAccStoreUtil.getSharedPrefUtil(TalAccSdk.getInstance().getApplication()).getValue("sp_tal_acc_tal_id",talId);
    }

    /**
     * 设置tal id
     * @param talId
     */
    public void setTalId(String talId) {
        TalAccStoreUtil.getSharedPrefUtil(TalAccSdk.getInstance().getApplication()).setValue("sp_tal_acc_tal_id",talId);
        this.talId = talId;
    }

    /**
     * Heart broadcasts sent before this receiver is registered are not delivered to it, so this
     * must run before any state change that calls controlHeart. RECEIVER_NOT_EXPORTED limits
     * delivery to broadcasts from this app.
     */
    void initBroadCast(){
        Application application = TalAccSdk.getInstance().getApplication();
        if (!application.getPackageName().equals(TalDeviceUtils.getCurProcessName(application))) return;
        IntentFilter filter = new IntentFilter(TalAccSdk.getInstance().getHeartAction());

        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                if (!application.getPackageName().equals(TalDeviceUtils.getCurProcessName(application))) return;
                if(heartManager!=null) {
                    // A missing "start" extra counts as false, so any heart broadcast without it
                    // stops the heartbeat.
                    if (intent.getBooleanExtra("start", false)) {
                        heartManager.startHeart(intent.getBooleanExtra("delay", false));
                    } else {
                        heartManager.stopHeart();
                    }
                }
            }
        }, filter,Context.RECEIVER_NOT_EXPORTED);
    }

    private void controlHeart(boolean start) {
        controlHeart(start,false);
    }

    /**
     * Start and stop are delivered asynchronously through the broadcast, so the heartbeat changes
     * only after the receiver runs, not when this method returns.
     */
    private void controlHeart(boolean start, boolean delay) {
        Intent intent = new Intent(TalAccSdk.getInstance().getHeartAction());
        intent.putExtra("start", start);
        intent.putExtra("delay",delay);
        TalAccSdk.getInstance().getApplication().sendBroadcast(intent);
    }

    /**
     * Fire-and-forget: the reply body is ignored and local state has already been cleared by the
     * caller.
     */
    private void requestLogout() {
        TalHttpRequestParams params = new TalHttpRequestParams();
        TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_TAL_URL_LOG_OUT(), params, new TalHttpCallBack() {
            @Override
            public void onSuccess(Object data) {
            }
        });
    }

    private void requestTouristLogout() {
        TalHttpRequestParams params = new TalHttpRequestParams();
        params.addBodyParam("d_id_old", TalDeviceUtils.getOldDeviceId());
        TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_TAL_URL_TOURIST_LOG_OUT(), params, new TalHttpCallBack() {
            @Override
            public void onSuccess(Object data) {
            }
        });
    }

    @Override
    public boolean setIdentityMode(int mode) {
        if(!TalAccSdk.getInstance().isInited()){
            TalAccLoggerFactory.getLogger("TalFusion").i("setIdentityMode失败: sdk未初始化完成");
            return false;
        }
        TalAccLoggerFactory.getLogger("TalFusion").i("setIdentityMode");
        TalAccStoreUtil.getSharedPrefUtil(TalAccSdk.getInstance().getApplication()).setValue("sp_tal_acc_identity_mode",mode);
        return true;
    }

    @Override
    public int getIdentityMode() {
        if(!TalAccSdk.getInstance().isInited()){
            TalAccLoggerFactory.getLogger("TalFusion").i("setIdentityMode失败: sdk未初始化完成");
            return 0;
        }
        TalAccLoggerFactory.getLogger("TalFusion").i("getIdentityMode");
        return TalAccStoreUtil.getSharedPrefUtil(TalAccSdk.getInstance().getApplication()).getValue("sp_tal_acc_identity_mode",0);
    }

    @Override
    public boolean autoModifiedToken() {
        if(!TalAccSdk.getInstance().isInited()){
            TalAccLoggerFactory.getLogger("TalFusion").i("autoModifiedToken失败: sdk未初始化完成");
            return false;
        }
        if(!TalAccSdk.getInstance().isNetAvailable()){
            TalAccLoggerFactory.getLogger("TalFusion").i("autoModifiedToken失败: 网络连接失败");
            return false;
        }
        if(loginStatus == 1 && !TextUtils.isEmpty(token)){
            if(heartManager!=null) {
                return heartManager.autoCheckLogin();
            }
        }
        return false;
    }
}
