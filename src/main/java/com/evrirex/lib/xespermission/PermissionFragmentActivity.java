/*
 * Hosts a PermissionFragment in its own screen and relays its results as broadcasts. onCreate
 * reads the title, message, PermissionItem list, isShow flag and a broadcast action from the
 * launching intent, attaches or reuses the fragment under the tag "xes_permission", wires its
 * callback and hands it the list. Each callback becomes an Intent for that action whose "type"
 * extra is BROAD_TYPE_1 on finish, BROAD_TYPE_2 on denial or BROAD_TYPE_3 on grant, the last two
 * carrying "permission" and "position"; with no action set, nothing is sent.
 */
package com.evrirex.lib.xespermission;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;

import java.util.List;

public class PermissionFragmentActivity extends FragmentActivity {
    private List<PermissionItem> mCheckPermissions;
    private String mTitle;
    private String mMsg;
    private boolean isFinish = false;
    LinearLayout llContent;
    /**
     * Only when the launcher set "isShow" to true are the custom title and message passed on;
     * otherwise the fragment falls back to its default texts.
     */
    boolean isShow;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinish is set only by the fragment's onFinish, so BROAD_TYPE_11 tells the listener the
        // screen closed without that event, e.g. after a background tap or back press; a
        // configuration change recreates the screen and sends nothing.
        if (!isFinish && callaction != null && !isChangingConfigurations()) {
            Intent intent = new Intent(callaction);
            intent.putExtra("type", XesPermission.BROAD_TYPE_11);
            sendBroadcast(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permmision);
        llContent = (LinearLayout) findViewById(R.id.ll_permission_content);
        // Tapping the content area closes the screen with no fragment callback, leaving isFinish
        // false so onDestroy reports BROAD_TYPE_11.
        llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgentManager.umsAgentDebug(PermissionFragmentActivity.this, "xes_permission_check", "permission_init_exception" + JSON.toJSONString(mCheckPermissions));
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        getDatas();
        FragmentManager fm = getFragmentManager();
        // Reusing the fragment found by tag avoids a second copy after the platform restores it on
        // recreation; a restored instance comes back without these fields, so title, callback and
        // list are set again below either way.
        PermissionFragment permissionFragment = ((PermissionFragment) fm.findFragmentByTag("xes_permission"));
        if (null == permissionFragment) {
            permissionFragment = new PermissionFragment();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.add(permissionFragment, "xes_permission");
            fragmentTransaction.commit();
        }

        if (isShow) {
            permissionFragment.setTitle(mTitle);
            permissionFragment.setMsg(mMsg);
        }

        permissionFragment.setCallback(new PermissionCallback() {
            @Override
            public void onFinish() {
                isFinish = true;
                if (callaction != null) {
                    Intent intent = new Intent(callaction);
                    intent.putExtra("type", XesPermission.BROAD_TYPE_1);
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onDeny(String permission, int position) {
                if (callaction != null) {
                    Intent intent = new Intent(callaction);
                    intent.putExtra("type", XesPermission.BROAD_TYPE_2);
                    intent.putExtra("permission", permission);
                    intent.putExtra("position", position);
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onGuarantee(String permission, int position) {
                if (callaction != null) {
                    Intent intent = new Intent(callaction);
                    intent.putExtra("type", XesPermission.BROAD_TYPE_3);
                    intent.putExtra("permission", permission);
                    intent.putExtra("position", position);
                    sendBroadcast(intent);
                }
            }
        });
        // Set before the add transaction runs, so the fragment's onActivityCreated finds the list
        // and shows its dialog.
        permissionFragment.setListItemsOnly(mCheckPermissions);
        PermissionFragment finalPermissionFragment = permissionFragment;
        llContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so this runs for the first frame only; returning false cancels
                // that one draw pass.
                llContent.getViewTreeObserver().removeOnPreDrawListener(this);
                // setListItems fills the fragment's name log and, if the fragment is attached by
                // now, asks for the dialog, which is skipped while one is already showing.
                finalPermissionFragment.setListItems(mCheckPermissions);
                return false;
            }
        });
    }

    private String callaction;

    private void getDatas() {
        Intent intent = getIntent();
        mTitle = intent.getStringExtra("data_title");
        mMsg = intent.getStringExtra("data_msg");
        // Unchecked cast of the serializable extra; a missing extra leaves the list null, which
        // the fragment treats as nothing to request.
        mCheckPermissions = (List<PermissionItem>) intent.getSerializableExtra("data_permissions");
        isShow = intent.getBooleanExtra("isShow", false);
        callaction = intent.getStringExtra("callaction");
        if (mCheckPermissions != null) {
            UmsAgentManager.umsAgentDebug(this, "xes_permission_check", "permission_apply" + JSON.toJSONString(mCheckPermissions));

        }
    }

    @Override
    public void finish() {
        // Suppresses the exit animation on every close path, including the back key and the
        // fragment's own finish call.
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly, the same way as a tap on the content area.
        finish();
    }

    private String getPermissionName() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < mCheckPermissions.size(); i++) {
            if (i != 0) {
                sb.append("、");
            }
            PermissionItem permissionItem = mCheckPermissions.get(i);
            sb.append(permissionItem.PermissionName);
        }
        return sb.toString();
    }
}
