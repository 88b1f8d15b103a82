/*
 * Runs invitation-code login for a screen that observes the LiveData from getLoadState and calls
 * loginByInvitation. The request goes through one lazily created LoginHttpManager. A successful
 * status stores the parsed user and token, saves the login type and phone, opens home and sets
 * SUCCESS; it then binds analytics and sends a login broadcast. Other outcomes set ERROR. The
 * error path also shows a custom toast for three business codes. The manager and the state
 * LiveData persist across calls as shared state.
 */
package com.evrirex.parentsmeeting.module.metalogin.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tencent.bugly.crashreport.CrashReport;
import com.synevex.bury.xrsbury.XrsBury;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.login.LogOutBroadcast;
import com.evrirex.common.util.MainEnter;
import com.evrirex.common.widget.BackUpTokenUtil;
import com.evrirex.lib.analytics.umsagent.UmsAgent;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.module.metalogin.R;
import com.evrirex.parentsmeeting.module.metalogin.business.LoginProcessBll;
import com.evrirex.parentsmeeting.module.metalogin.business.LoginProcessController;
import com.evrirex.parentsmeeting.module.metalogin.http.LoginHttpManager;
import com.evrirex.parentsmeeting.module.metalogin.http.LoginResponseParser;
import com.evrirex.parentsmeeting.module.metalogin.utils.AESCBCDecryptor;
import com.evrirex.parentsmeeting.module.metalogin.utils.BroadcastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 邀请码登陆
 */
public class InvitationCodeLoginViewModel extends ViewModel {

    private static final String TAG = "InvitationCodeLoginViewModel";

    /**
     * Starts null and is created in getLoadState, so every read and write in this class goes
     * through that getter.
     */
    private MutableLiveData<InvitationStateEnum> loadState;

    private LoginHttpManager httpManager;

   /**
    * Only the first call creates the manager, so it keeps the first Context passed; later contexts
    * are ignored. The delayed task in loginByInvitation reads the field directly and relies on
    * this having run first.
    */
   private LoginHttpManager getHttpManager(Context context) {
        if (httpManager == null) {
            httpManager = new LoginHttpManager(context);
        }
        return httpManager;
    }

    public MutableLiveData<InvitationStateEnum> getLoadState() {
        if (null == loadState) {
            loadState = new MutableLiveData<>();
        }
        return loadState;
    }

    /**
     *  业务登录
     * @param phone
     */
    public void loginByInvitation(Context context, String studentCode,  String nickname, String phone) {
        // The phone is encrypted only when it is non-empty; otherwise the request carries this
        // initial value unchanged.
        String  encrPhone ="";
        if (!XesStringUtils.isEmpty(phone)) {
            encrPhone  = AESCBCDecryptor.encodeWithIV(phone);
        }

        // LOADING is published before the request starts, so observers see it before any callback
        // can set SUCCESS or ERROR.
        getLoadState().setValue(InvitationStateEnum.LOADING);
        getHttpManager(context).requestBussLogin(studentCode, nickname, encrPhone, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // A response can reach onPmSuccess with a false status; that path clears the
                // session through loginOut and sets ERROR.
                if(responseEntity.isStatus()){
                    // The parsed user goes into user storage, which is initialised with its
                    // student id first. Later reads through UserBll.getMyUserInfoEntity, here and
                    // in loginSuccess, return this entity.
                    MyUserInfoEntity myInfo = LoginResponseParser.loginCodeParser(responseEntity);
                    AppBll.getInstance().initUserSp(myInfo.getStuId());
                    UserBll.getInstance().saveMyUserInfo(myInfo);
                    String token = myInfo.getTalToken();
                    Loger.d(TAG,"业务登录成功");
                    UmsAgent.bindUserid(UserBll.getInstance().getMyUserInfoEntity().getStuId());
                    UmsAgent.bindUserName(AppBll.getInstance().getAppInfoEntity().getLoginUserName());

                    // The token is stored before loginSuccess runs and before the delayed check
                    // below reads it back.
                    BackUpTokenUtil.setToken(token);
                    // This publishes SUCCESS and opens the home screen before the analytics
                    // binding and the broadcast that follow.
                    loginSuccess(context, phone);

                    // Any exception from the binding or the broadcast is reported to Bugly and the
                    // analytics debug log and goes no further, so the SUCCESS already set stands.
                    try {
                        UmsAgent.bindUserid(UserBll.getInstance().getMyUserInfoEntity().getStuId());
                        UmsAgent.bindUserName(AppBll.getInstance().getAppInfoEntity().getLoginUserName());

                        BroadcastUtils.sendLoginBroadcast(BaseApplication.getContext());
                    } catch (Exception e) {
                        CrashReport.postCatchedException(new Exception("LoginExcepiton", e));
                        UmsAgentManager.umsAgentDebug(ContextManager.getContext(),"loginProcess","realLogin:"+e);
                    }
                   // After 100 ms on the main handler, app config and user info are fetched again,
                   // but only when the stored backup token is empty at that moment.
                   AppMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (XesStringUtils.isEmpty(BackUpTokenUtil.getToken())) {
                                LoginProcessBll bll = new LoginProcessBll(httpManager);
                                bll.getAppConfig();
                                bll.getUserInfo();
                            }
                        }
                    }, 100L);

                }else{
                    AppBll.getInstance().loginOut(LogOutBroadcast.TYPE_USER_RELOGIN, "业务登陆失败");
                    getLoadState().setValue(InvitationStateEnum.ERROR);
                }
            }


            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                getLoadState().setValue(InvitationStateEnum.ERROR);
                // Only these three business codes get a toast, each mapped to its own
                // invitation-code string resource. Any other code sets ERROR and shows no toast
                // from this method.
                switch (responseEntity.getBusinessCode()){
                    case 10008:
                        showToast(context, context.getString(R.string.text_invitation_code_error));
                        break;
                    case 10009:
                        showToast(context, context.getString(R.string.text_invitation_code_in_user));
                        break;
                    case 10010:
                        showToast(context, context.getString(R.string.text_invitation_empty));
                        break;

                }
            }
            @Override
            public void onPmFailure(Throwable error, String msg) {
                // A transport failure only sets ERROR here; no toast is shown by this override.
                super.onPmFailure(error, msg);
                getLoadState().setValue(InvitationStateEnum.ERROR);
            }
        });
    }

    /**
     * 登录成功
     * @param context
     * @param phone
     */
    private void loginSuccess(Context context, String phone) {
        //保存登录方式
        AppBll appBll = AppBll.getInstance();
        // The raw phone argument is saved, not the encrypted value that was sent, and it may be
        // null or empty.
        appBll.saveLoginType(1);
        appBll.savePhoneNumber(phone);
        // These two values feed only the log line below.
        String nickname = UserBll.getInstance().getMyUserInfoEntity().getNickName();
        String hasTutor = UserBll.getInstance().getMyUserInfoEntity().getGradeName();
        Loger.d(TAG, "Service 验证码登录成功 nickname=" + nickname + ",hasTutor=" + hasTutor);
        // The order is home screen, then the finish tag, then SUCCESS, so observers see SUCCESS
        // only after navigation has started and the tag is saved.
        MainEnter.openHome(context);
        LoginProcessController.getInstance().saveProcessFinishTag();
        getLoadState().setValue(InvitationStateEnum.SUCCESS);
    }

    private void showToast(Context context, String error) {
        // The toast shows an inflated custom layout rather than default text, so the context must
        // be able to inflate R.layout.toast_layout.
        Toast toast = new Toast(context);
        LayoutInflater inflate = LayoutInflater.from(context);
        View view = inflate.inflate(R.layout.toast_layout, null, false);
        TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        tv_msg.setText(error);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, XesDensityUtils.dp2px(174));// 距离底部的距离
        toast.setView(view);
        toast.show();
    }

    /**
     * 埋点
     * @param context
     * @param remindCount
     * @param loginStatus
     * @param info
     */
    private void buryLogin(Context context, int remindCount, String loginStatus, MyUserInfoEntity info) {
        // Any exception while building or sending the event is printed and swallowed, so tracking
        // never interrupts the caller.
        try {
            Map<String, String> params = new HashMap<>();
            params.put("login_status", loginStatus);
            if (null != info) {
                params.put("user_name", info.getNickName());
            }
            // The device_up_to_max key is added only for limit status 1 (value "0") or 2 (value
            // "1"); for other statuses it is left out.
            if (LoginActivity.loginLimitStatus == 1) {
                params.put("device_up_to_max", "0");

            } else if (LoginActivity.loginLimitStatus == 2) {
                params.put("device_up_to_max", "1");
            }
            // remindCount selects the event id and any value outside 1 to 3 sends nothing. For
            // example, remindCount 2 with limit status 1 sends click_34_03_002 with login_status,
            // device_up_to_max "0" and, when info is present, user_name.
            switch (remindCount) {
                case 1:
                    XrsBury.showBury4id(context.getString(R.string.click_34_02_001), params);
                    break;
                case 2:
                    XrsBury.showBury4id(context.getString(R.string.click_34_03_002), params);
                    break;
                case 3:
                    XrsBury.showBury4id(context.getString(R.string.click_34_04_001), params);
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
