/*
 * Handles a click on a resident notification. onCreate accepts only intents whose schemaType is
 * "schemaResident", parses the JSON extra into NotificationStatistics and, for type 0, asks
 * ResidentNotificationManager to update the server. getJumpInfo then resolves the target schema,
 * either directly from the xesschema extra or through a jumpKey request. protocolGoSchema starts
 * that schema from the activity that was on top when this one opened. The outcomes end in finish,
 * which is overridden to skip the closing animation.
 */
package com.evrirex.common.resident.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.common.activitymanager.ActivityManager;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.resident.ResidentNotificationManager;
import com.evrirex.common.resident.entity.NotificationJumpEntity;
import com.evrirex.common.resident.entity.NotificationStatistics;
import com.evrirex.common.resident.http.ResidentNotificationHttpManager;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.xesrouter.route.StartPath;

public class ResidentJumpActivity extends XesBaseActivity {


    private ResidentNotificationHttpManager mResidentNotificationHttpManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //关闭转场动画（含入场出场动画均关闭）
        overridePendingTransition(0, 0);
        // Captured before super.onCreate and used as the context for starting the target; when it
        // is null, this activity is used instead.
        mTopActivity = ActivityManager.getInstance().getTopActivity(true);
        super.onCreate(savedInstanceState);
        mResidentNotificationHttpManager = new ResidentNotificationHttpManager(this);
        Loger.i("ResidentNotify", "进入到了 ResidentJumpActivity 页面了");
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        final String schemaType = intent.getStringExtra("schemaType");
        //判断统计事件
        if (TextUtils.equals(schemaType, "schemaResident")) {

            final String jsonStr = intent.getStringExtra("extrakey_jsonparam");
            final NotificationStatistics statistics = (NotificationStatistics) JsonUtil.jsonToObject(jsonStr,
                    NotificationStatistics.class);

            if (statistics == null) {
                finish();
                return;
            }
            // Type 0 both notifies the manager here and later fetches its target by jumpKey in
            // getJumpInfo.
            if (statistics.type == 0) {
                ResidentNotificationManager.getInstance().updateResidentServer();
            }

            // Only type 1 uses this schema; for type 0 it is read, but the server's jumpUrl is
            // opened instead.
            final String schema = intent.getStringExtra("xesschema");

            Loger.i("ResidentNotify", "统计事件：" + statistics.toString());
            getJumpInfo(statistics, schema);

        } else {
            finish();
        }

    }


    private void getJumpInfo(NotificationStatistics statistics, String schema) {
        // Type 1 carries its schema in the intent; type 0 needs a server lookup by jumpKey. Any
        // other type starts nothing and closes the activity.
        if (statistics.type == 1) {
            protocolGoSchema(schema);
        } else if (statistics.type == 0) {

            mResidentNotificationHttpManager.getResidentNotificationJump(statistics.jumpKey, new HttpCallBack() {
                @Override
                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                    //解析
                    final NotificationJumpEntity jumpEntity = (NotificationJumpEntity) JsonUtil.jsonToObject(responseEntity.getJsonObject().toString(),
                            NotificationJumpEntity.class);
                    if (jumpEntity == null) {
                        finish();
                        return;
                    } else {
                        protocolGoSchema(jumpEntity.jumpUrl);
                    }
                }

                @Override
                public void onFailure(String errMsg, Exception e, String requestCache) {
                    // Each failure callback keeps the base handling and then closes the activity,
                    // so a failed lookup opens nothing.
                    super.onFailure(errMsg, e, requestCache);
                    finish();
                }

                @Override
                public void onPmError(ResponseEntity responseEntity) {
                    super.onPmError(responseEntity);
                    finish();
                }

                @Override
                public void onPmFailure(Throwable error, String msg) {
                    super.onPmFailure(error, msg);
                    finish();
                }
            });

        } else {
            finish();
        }
    }


    private Activity mTopActivity;

    //跳转schema
    public void protocolGoSchema(String gotoSchema) {
        Loger.i("ResidentNotify", "点击通知栏：" + gotoSchema + "\n Activity：");
        if (mTopActivity != null) {
            Loger.i("ResidentNotify", "点击通知栏： Activity：" + mTopActivity.getClass().getSimpleName());
        }
        // TextUtils.isEmpty treats null and "" alike, so neither starts anything.
        if (TextUtils.isEmpty(gotoSchema)) {
            finish();
            return;
        }

        // The finally block closes this activity whether or not starting succeeded; a thrown
        // exception is only printed.
        try {
            if (mTopActivity == null) {
                StartPath.startResult(ResidentJumpActivity.this, gotoSchema, -1);
            } else {
                StartPath.startResult(mTopActivity, gotoSchema, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            finish();
        }
    }


    /**
     * Overridden so each exit path, including the HTTP callbacks and protocolGoSchema's finally
     * block, closes without a transition animation.
     */
    @Override
    public void finish() {
        overridePendingTransition(0, 0);
        super.finish();
    }
}
