/*
 * Handles the logout broadcast and does not check the intent's action. It reads the "type" and
 * "msg" extras, then logs the user out through AppBll and clears the database on a light pool
 * thread. After that it hops back to the main thread to open the login splash and post a
 * LoginActionEvent(false) with the type. It also sends LOGIN_USER with arg1 0 and clears red
 * points, the resident notification and the draft. The type constants are the values callers put
 * in the "type" extra.
 */
package com.evrirex.common.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.inputmenu.draft.DraftUtil;
import com.evrirex.common.logerhelper.LogerTag;
import com.evrirex.common.msg.MsgCenterManager;
import com.evrirex.common.redpoint.DigitRedPointMsgManager;
import com.evrirex.common.resident.ResidentNotificationManager;
import com.evrirex.common.sharedata.db.DBManager;
import com.evrirex.common.util.LoginEnter;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * 登出广播
 */
public class LogOutBroadcast extends BroadcastReceiver {
    protected static String TAG = "LogOutBroadcast";
    protected static Logger logger = LoggerFactory.getLogger(TAG);


    /**
     * 广播Action action
     */
    public static String LOGOUT_ACTION = AppConfig.APPLICATION_ID + ".logout";

    /**
     * 被踢回到登录
     */
    public static int TYPE_KICK = 1;

    /**
     * 主动退出登录
     */
    public static int TYPE_USER_EXIT = 0;

    /**
     * 游客退出重新登录
     */
    public static int TYPE_TOURIST_EXIT_AND_RELOGIN = 5;

    /**
     * 主动退出登录
     */
    public static int TYPE_USER_EXIT_SPLASH = 2;

    /**
     * 主动退出重新登录
     */
    public static int TYPE_USER_RELOGIN = 3;

    /**
     * token 为空或失效
     */
    public static int TYPE_TOKEN_EMPTY = 4;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);

        // A missing "type" extra reads as 0, which is TYPE_USER_EXIT; "msg" may be null.
        int type = intent.getIntExtra("type", 0);
        String msg = intent.getStringExtra("msg");
        UmsAgentManager.umsAgentDebug(context, LogerTag.DEBUG_USER_ACTION_LOG, "登出广播 >> logoutType=" + type + "；showMessage=" + msg);


        // logOutUser and the database clear run one after the other off the main thread. The
        // follow-up is posted only once both return, so the login page and the logout event come
        // after the session data is gone.
        ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AppBll.getInstance().logOutUser();
                DBManager.getInstance().clear();

                // Back on the main thread, where onAfterLoginOut starts the login activity and
                // posts events.
                AppMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onAfterLoginOut(context, intent);
                    }
                });
            }
        });

    }

    private void onAfterLoginOut(Context context, Intent intent) {
        // Re-reads the extras from the same intent rather than receiving them as arguments, so the
        // values match those logged in onReceive.
        int type = intent.getIntExtra("type", 0);
        String msg = intent.getStringExtra("msg");

        String curProcessName = BaseApplication.getCurProcessName(context);
        if (TextUtils.equals(context.getPackageName(), curProcessName)) {
            //主进程
        }

        logger.i("登出广播 logoutType=" + type +
                "；" + "showMessage=" + msg);

        // The login page is requested before the logout event is posted, so subscribers run while
        // the splash is already being started.
        openLogin( context, type, msg);

        //登出事件 发送出去
        EventBus.getDefault().post(new LoginActionEvent(false).setLogoutType(type));


        //登出取消消息推送
        Message msgCenterMsg = new Message();
        // arg1 0 is the logout counterpart of the 1 that LogInBroadcast sends under the same
        // LOGIN_USER key.
        msgCenterMsg.arg1 = 0;
        MsgCenterManager.getInstance().postMsg("LOGIN_USER", msgCenterMsg);
        DigitRedPointMsgManager.getInstance().clear();//红点是与个人相关切换账号 清除

        // Drops the resident notification. The draft is then cleared for every logout type,
        // whether the user left or was kicked.
        ResidentNotificationManager.getInstance().cancelReesidentNotify();

        //主动和被踢下线都清发送弹幕草稿消息
        DraftUtil.clearDraft();
    }

    /**
     * Packs the message and logout type into the bundle, with isTourist fixed at 0. For example, a
     * kick with message "X" passes logoutType 1 and msg "X" to openLoginSplash with true.
     */
    private void openLogin(Context context, int logoutType, String msg) {
        UmsAgentManager.umsAgentDebug(context, LogerTag.DEBUG_USER_ACTION_LOG, "登出广播 >> 跳转到登录页面");
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        bundle.putInt("logoutType", logoutType);
        bundle.putInt("isTourist", 0);
        LoginEnter.openLoginSplash(context, true, bundle);
    }

    /**
     * Builds the same bundle as openLogin, but goes through LoginEnter.openLogin with false
     * instead of openLoginSplash with true.
     */
    private void openPhoneLogin(Context context, int logoutType, String msg) {
        UmsAgentManager.umsAgentDebug(context, LogerTag.DEBUG_USER_ACTION_LOG, "登出广播 >> 跳转到真实登录页面");
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        bundle.putInt("logoutType", logoutType);
        bundle.putInt("isTourist", 0);
        LoginEnter.openLogin(context, false, bundle);
    }
}
