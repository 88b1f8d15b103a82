/*
 * Takes an incoming link or push notification, turns it into a jump task, and either opens the
 * target at once or brings up the launch screen with the task already queued. onCreate passes the
 * intent to initData. initData prefers a "pushData" URI from the push JSON extra and falls back to
 * the intent's own data URI. It logs tracking parameters, then asks JumpBll to build and queue the
 * task. If the home activity is already in the task stack it jumps directly; otherwise, on an
 * unusable URI, or on any exception, resumApp starts LaunchActivity and finishes this activity.
 */
package com.evrirex.parentsmeeting.modules.launch.home;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.JumpBll;
import com.evrirex.common.entity.ActivityJumpEntity;
import com.evrirex.common.http.HttpCall;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.launch.login.LaunchActivity;

import org.json.JSONObject;

public class JumpActivity extends XesBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(getIntent());
    }

    /**
     * Picks the URI, queues the jump and routes; every branch ends in finish(), either directly or
     * through resumApp.
     */
    private void initData(Intent intent){
        String data = null;
        Uri uri;
        try {
            // The "extraMap" extra must hold a JSON string; a non-String value or bad JSON is
            // caught and leaves data null.
            if (intent.getExtras() != null && intent.getExtras().containsKey("extraMap")){//解析推送参数
                JSONObject jsonObject = new JSONObject((String)intent.getExtras().get("extraMap"));
                data = jsonObject.optString("pushData");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // A push URI wins over intent data; a missing "pushData" key makes optString return "",
        // which falls back to intent.getData().
        if (!TextUtils.isEmpty(data)){
            uri = Uri.parse(data);
        }else{
            uri = intent.getData();
        }
        // The scheme is read from the intent itself, not from the chosen URI, so a push-only
        // launch can log no scheme yet still carry a URI.
        String scheme=intent.getScheme();
        if(scheme!=null) {
            UmsAgentManager.umsAgentDebug(this, "XrsJumpCenter", "scheme:" + scheme);
        }
        if(uri!=null) {
            UmsAgentManager.umsAgentDebug(this, "XrsJumpCenter", "Uri:" + uri.toString());
            // getQueryParameter returns null for absent keys, so missing tracking values appear as
            // "null" in this log line.
            UmsAgentManager.umsAgentDebug(this, "XrsJumpCenter", "sourceId:" + uri.getQueryParameter("xeswx_sourceid") + ",adSiteId:" + uri.getQueryParameter("xeswx_adsiteid") + ",siteId:" + uri.getQueryParameter("xeswx_siteid") + ",xetra:" + uri.getQueryParameter("xeswx_extra"));
        }
        try {
            ActivityJumpEntity activityJumpEntity = JumpBll.getInstance(this).createJumpEntity(uri);
            // Both a non-null URI and a built entity are required before anything is queued.
            if (uri != null && activityJumpEntity != null) {
                // The task is queued before routing, so both the direct jump and the launch-screen
                // path start with it in JumpBll.
                JumpBll.getInstance(this).addJumpTask(activityJumpEntity);

                if (isHomeActivityInTask() ) {
                    JumpBll.getInstance(this).jump2TargetActivity();
                    Loger.e("JumpActivity","=====> direct jump:");

                    finish();
                }
                else {
                    resumApp();
                    Loger.e("JumpActivity","=====>cache jumpTask and resumApp :");

                }
            }
            else {
                resumApp();
                Loger.e("JumpActivity","=====>scheme  not leagl  just reasum app");

            }
        }catch (Exception e){
            e.printStackTrace();
            resumApp();
        }
    }

    /**
     * REORDER_TO_FRONT brings an existing LaunchActivity forward rather than stacking a new one;
     * finish() then removes this pass-through activity.
     */
    private void resumApp(){
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setComponent(new ComponentName(this, LaunchActivity.class));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK  // 如果这个界面已经启动过了，就不会再次启动了
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(intent);
        finish();
    }

    /**
     * Builds the same launcher intent as resumApp, adding only a log line.
     */
    private void startLogin(){
        Loger.e("JumpActivity","========>startLogin ");

        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setComponent(new ComponentName(this, LaunchActivity.class));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK  // 如果这个界面已经启动过了，就不会再次启动了
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(intent);
        finish();
    }

    /**
     * Reads the login state from AppBll and logs it before returning.
     */
    public boolean isUserLogin(){
         boolean boo = AppBll.getInstance().isAlreadyLogin();
        Loger.e("JumpActivity","=====>isUserLogin:"+boo);

        return boo;
    }


    /**
     * Matches by fully qualified class name through JumpBll, so the string must track that
     * activity's real name.
     */
    private boolean isHomeActivityInTask(){
        return JumpBll.getInstance(this).isActivityInTask("com.elbevio.ubiqask.modules.main.AskMainActivity") ;
    }

    /**
     * This activity does not track HTTP calls, so both hooks are empty.
     */
    @Override
    public void addHttpRequest(HttpCall httpCall) {

    }

    @Override
    public void removeHttpRequest(HttpCall httpCall) {

    }
}
