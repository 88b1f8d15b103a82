/*
 * Runs a runtime-permission request for a list of PermissionItem entries and reports each outcome
 * through a PermissionCallback. An explanation dialog is shown first, from onActivityCreated or
 * setListItems, and its button calls requestPermissions. onRequestPermissionsResult reports each
 * grant or denial, removes granted items from the shared list, then either finishes or, through
 * checkPermissions, offers a dialog that opens the app's system settings page. Each way out goes
 * through finish, which closes a PermissionFragmentActivity host or removes the fragment from any
 * other host, then calls onClose and, if not yet sent, onFinish. The isShow flag set by checkTest
 * before the request and the isFinish flag are the state shared between these steps; callbacks are
 * skipped while mCallback is null, and setCallback resets isFinish.
 */
package com.evrirex.lib.xespermission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.frameutils.os.XesCrashReport;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.xespermission.config.PermissionConfig;
import com.evrirex.ui.dialog.LiveAlertDialog;

import java.util.HashMap;
import java.util.List;

/**
 * 权限申请Fragment<br>
 * <p>
 * 额外说明:<br>
 * setListItems 可能在非UI线程调用，弹窗会切回主线程显示。<br>
 */
public class PermissionFragment extends Fragment {
    /**
     * 权限申请的回调码
     */
    public static final int REQUEST_CODE_MUTI_SINGLE = 10003;

    /**
     * Request code passed to requestPermissions by the explanation dialog's button;
     * onRequestPermissionsResult does not check it, so any permission result runs the same
     * handling.
     */
    private static final int REQUEST_CODE_MUTI = 10002;
    /**
     * Request code for the app-details settings screen; onActivityResult ends the flow when a
     * result arrives with this code, whatever the result code.
     */
    private static final int REQUEST_SETTING = 1000110;

    private Logger logger = LoggerFactory.getLogger("PermissionFragment");

    /**
     * Receiver of every outcome; each call site null-checks it, so events are dropped until
     * setCallback is called.
     */
    private PermissionCallback mCallback;

    private String mTitle;
    private String mMsg;
    private LiveAlertDialog mDialog;
    /**
     * Shared list of items still being asked for: onRequestPermissionsResult removes each granted
     * item, so later titles and messages from getPermissionName name only the permissions that
     * were not granted.
     */
    private List<PermissionItem> mCheckPermissions;
    /**
     * Resolved once when the fragment object is built, then inserted into the default dialog
     * texts.
     */
    private CharSequence mAppName = AppUtils.getAppName(ContextManager.getContext());
    private Activity activity;
    /**
     * Accumulates "name," for every item passed to setListItems, e.g. "Camera,Microphone,"; it is
     * only written into error log events, and repeated calls keep appending.
     */
    private String perNames = "";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cached for dialogs, analytics and finish, which use this field rather than
        // getActivity(); it stays null until this callback runs, which is why setListItems only
        // shows the dialog once it is set.
        activity = getActivity();
        if (mCheckPermissions != null) {
            // Must run before requestPermissions: afterwards the rationale flag reflects the new
            // answer, so only this snapshot records whether any permission had been denied once
            // before.
            checkTest("pre");
            showPermissionDialog();
        }
    }

    /**
     * Cleared by checkTest and never set back to true on this instance; while false,
     * checkPermissions skips the settings dialog.
     */
    boolean isShow = true;

    public void checkTest(String from) {
        String[] permissionArray = getPermissionStrArray();
        if (permissionArray != null && permissionArray.length > 0) {
            for (int i = 0; i < permissionArray.length; i++) {
                // permission deny 会true
                // permission deny Don't ask again 会false
                boolean state = shouldShowRequestPermissionRationale(permissionArray[i]);
                if (state) {
                    // One permission that was denied earlier without "don't ask again" is enough
                    // to mark the whole request as not needing the settings dialog.
                    isShow = false;
                    break;
                }
            }
        }

    }

    /**
     * 检查权限
     *
     * @param permissions 需要检查的权限
     * @return true：显示去设置弹窗；false：不显示弹窗，回调onNoAlert；
     */
    public boolean checkPermissions(String[] permissions) {
        //检查是否勾副选框“不再提示弹框”
        //permission deny 会true
        //permission deny Don't ask again 会false
        boolean showAlert = true;
        // Title and message are built before branching so every outcome hands the same texts to
        // onNoAlert; with "Camera" and "Microphone" still in the list, the title format receives
        // "Camera、Microphone".
        String permissionName = getPermissionName();
        String title = String.format(ContextManager.getApplication().getResources().getString(R.string.permission_title), permissionName);
        String msg = String.format(ContextManager.getApplication().getResources().getString(R.string.permission_denied_with_naac), mAppName, permissionName, mAppName);

        // If the pre-request snapshot saw a rationale, the user is not sent to settings even if
        // this answer was "don't ask again".
        if (isShow == false) {
            if (null != mCallback) {
                mCallback.onNoAlert(title, msg);
            }
            return false;
        }

        if (permissions != null) {
            for (int i = 0; i < permissions.length; i++) {
                // permission deny 会true
                // permission deny Don't ask again 会false
                boolean state = shouldShowRequestPermissionRationale(permissions[i]);
                // A rationale still being shown means the user can be asked again in-app, so no
                // settings dialog; a false flag for every entry, whether granted or permanently
                // denied, leads to the settings dialog.
                if (state) {
                    showAlert = false;
                    break;
                }
            }
        }

        if (showAlert) {
            showAlertDialog(title, msg);
            if (permissions != null && permissions.length > 0) {
                // Reports the first requested permission at position 0 as denied; off=false keeps
                // the fragment open so the settings dialog's buttons decide how the flow ends.
                onDeny(permissions[0], 0, false);
            }
        } else {
            if (null != mCallback) {
                mCallback.onNoAlert(title, msg);
            }
        }
        // True tells onRequestPermissionsResult not to finish yet; the settings dialog's buttons
        // or onActivityResult end the flow later.
        return showAlert;
    }

    /**
     * 弹框提示
     */
    private void showPermissionDialog() {
        logger.d("showPermissionDialog");
        // onActivityCreated and setListItems can both get here, so this guard keeps a second call
        // from stacking another dialog while one exists; the button handler clears the field.
        if (mDialog == null) {
            if (mCheckPermissions != null) {
                String title = getPermissionTitle();

                String msg = TextUtils.isEmpty(mMsg) ? String.format(ContextManager.getApplication().getResources().getString(R.string.permission_dialog_msg), mAppName) : mMsg;
                mDialog = new LiveAlertDialog(activity, ContextManager.getApplication(), false, 4, 1);
                mDialog.initInfo(title, msg);
                mDialog.setVerifyShowText("下一步");
                mDialog.setVerifyBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed and forgotten before the system prompt, so a
                        // later showPermissionDialog call would build a new one.
                        if (mDialog != null && mDialog.isDialogShow()) {
                            mDialog.cancelDialog();
                            mDialog = null;
                        }
                        UmsAgentManager.umsAgentDebug(activity, "xes_permission_check", "permission_first_show" + JSON.toJSONString(mCheckPermissions));
                        String[] permissions = getPermissionStrArray();
                        // requestPermissions needs an attached host; when detached the request is
                        // skipped and only logged, so no result and no callback follow.
                        if (getActivity() != null) {
                            requestPermissions(permissions, REQUEST_CODE_MUTI);
                        } else {
                            logger.e("activity = null");
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                mDialog.showDialog();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_request_permission, container, false);
    }

    /**
     * 权限弹窗标题，未设置时使用默认标题
     */
    private String getPermissionTitle() {
        return TextUtils.isEmpty(mTitle) ? String.format(ContextManager.getApplication().getResources().getString(R.string.permission_dialog_title), mAppName) : mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setMsg(String msg) {
        this.mMsg = msg;
    }

    public void setCallback(PermissionCallback callback) {
        mCallback = callback;
        // Resetting isFinish lets a fragment given a new callback send onFinish again.
        isFinish = false;
    }

    /**
     * Stores the list without showing anything or touching perNames; onActivityCreated picks it up
     * if the fragment attaches afterwards.
     */
    public void setListItemsOnly(List<PermissionItem> list) {
        mCheckPermissions = list;
        if (list == null) {
            XesCrashReport.d("PermissionFragment", "setListItemsOnly:null");
        } else {
            XesCrashReport.d("PermissionFragment", "setListItemsOnly:size=" + list.size());
        }
    }

    public void setListItems(List<PermissionItem> list) {
        mCheckPermissions = list;
        if (mCheckPermissions != null) {
            for (int i = 0; i < mCheckPermissions.size(); i++) {
                PermissionItem permissionItem = mCheckPermissions.get(i);
                XesCrashReport.d("PermissionFragment", "setListItems:permissionItem=" + permissionItem.PermissionName);
                perNames += permissionItem.PermissionName + ",";
            }
        }
        // Before onActivityCreated the activity is null and that callback shows the dialog itself;
        // afterwards the dialog is shown here, posted to the main thread when called from another
        // thread because dialog UI must run there.
        if (activity != null) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                showPermissionDialog();
            } else {
                AppMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showPermissionDialog();
                    }
                });
            }
        }
        if (list == null) {
            XesCrashReport.d("PermissionFragment", "setListItems:null");
        } else {
            XesCrashReport.d("PermissionFragment", "setListItems:size=" + list.size());
        }
    }

    /**
     * Maps items to their Permission strings in list order, so result indices line up with list
     * positions at the time of the request.
     */
    private String[] getPermissionStrArray() {
        if (mCheckPermissions == null) {
            // A null list is reported as a caught exception and becomes an empty array, so callers
            // never get null.
            XesCrashReport.postCatchedException(new Exception());
            return new String[]{};
        }

        String[] permissions = new String[mCheckPermissions.size()];
        for (int i = 0; i < mCheckPermissions.size(); i++) {
            PermissionItem permissionItem = mCheckPermissions.get(i);
            permissions[i] = permissionItem.Permission;
        }
        // An empty list still yields an empty array; the event records the accumulated names and
        // host activity for diagnosis.
        if (permissions.length == 0) {
            try {
                HashMap hashMap = new HashMap<>();
                hashMap.put("logtype", "permissionsnull");
                hashMap.put("pernames", "" + perNames);
                hashMap.put("activity", "" + activity);
                UmsAgentManager.umsAgentDebug(ContextManager.getApplication(), PermissionConfig.LOG_PERM_ERROR, hashMap);
            } catch (Exception e) {
                logger.e("getPermissionStrArray:debug", e);
                CrashReport.postCatchedException(e);
            }
        }
        return permissions;
    }

    boolean isFinish = false;

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        logger.d("onRequestPermissionsResult:requestCode=" + requestCode);
        // Stays true if every result is granted or if grantResults is empty, which Android uses
        // when the request was interrupted; both cases finish immediately.
        boolean allpermission = true;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                // Looks the item up by permission string rather than by index, because removals
                // earlier in this loop shift list indices.
                PermissionItem permissionItem = getPermissionItem(permissions[i]);
                UmsAgentManager.umsAgentDebug(activity, "xes_permission_check-fragment", "REQUEST_CODE_MUTI_onGuarantee" + JSON.toJSONString(permissionItem));

                if (mCheckPermissions != null) {
                    mCheckPermissions.remove(permissionItem);
                }

                onGuarantee(permissions[i], i);
            } else {
                allpermission = false;
                onDeny(permissions[i], i, false);
            }
        }

        //全部允许 || 有权限被拒且未显示去设置弹窗 时 finish
        if (allpermission || !checkPermissions(permissions)) {
            // Reached when everything was granted or checkPermissions showed no settings dialog;
            // e.g. CAMERA granted and RECORD_AUDIO denied with "don't ask again" and no earlier
            // rationale removes CAMERA, shows the settings dialog for RECORD_AUDIO and returns
            // true, so onFinish waits.
            onFinish();
        }
    }

    private void showAlertDialog(String title, String msg) {
        // Built fresh on each call and not stored, so only its own buttons close it.
        LiveAlertDialog dialog = new LiveAlertDialog(activity, ContextManager.getApplication(), false, 1, 1);
        dialog.setVerifyBtnListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgentManager.umsAgentDebug(activity, "xes_permission_check", "permission_result_go_setting" + JSON.toJSONString(mCheckPermissions));
                //去设置界面
                try {
                    // Opens this package's app details page; the result comes back to
                    // onActivityResult with REQUEST_SETTING.
                    Uri packageURI = Uri.parse("package:" + activity.getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    startActivityForResult(intent, REQUEST_SETTING);
                } catch (Exception e) {
                    UmsAgentManager.umsAgentDebug(activity, "xes_permission_check", "permission_result_setting_exception" + JSON.toJSONString(mCheckPermissions));
                    e.printStackTrace();
                    //打开设置界面失败，直接关闭
                    onClose();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }));

        dialog.setCancelBtnListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgentManager.umsAgentDebug(activity, "xes_permission_check", "permission_result_cancel_setting" + JSON.toJSONString(mCheckPermissions));
                //取消 直接关闭
                finish("showAlertDialog");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }));
        dialog.setVerifyShowText("去设置").initInfo(title, msg).showDialog();
    }

    private void requestPermission(String[] permissions, int requestCode) {
        if (isAdded()) {
            requestPermissions(permissions, requestCode);
        } else {
            try {
                HashMap hashMap = new HashMap<>();
                hashMap.put("logtype", "isAdded_false");
                hashMap.put("pernames", "" + perNames);
                hashMap.put("activity", "" + activity);
                UmsAgentManager.umsAgentDebug(ContextManager.getApplication(), PermissionConfig.LOG_PERM_ERROR, hashMap);
            } catch (Exception e) {
                logger.e("getPermissionStrArray:debug", e);
                CrashReport.postCatchedException(e);
            }
        }
    }

    /**
     * Returns the first item whose Permission equals the string, or null when none matches or the
     * list is null or empty.
     */
    private PermissionItem getPermissionItem(String permission) {
        PermissionItem permissionItem = null;
        if (!XesEmptyUtils.isEmpty(mCheckPermissions)) {
            for (PermissionItem item : mCheckPermissions) {
                if (item.Permission.equals(permission)) {
                    permissionItem = item;
                    break;
                }
            }
        }
        return permissionItem;
    }

    /**
     * off=true would also end the flow; both calls in this class pass false, so denials alone
     * never finish it.
     */
    private void onDeny(String permission, int position, boolean off) {
        if (null != mCallback) {
            mCallback.onDeny(permission, position);
        }
        if (off) {
            onFinish();
        }
    }

    private void onGuarantee(String permission, int position) {
        if (null != mCallback) {
            mCallback.onGuarantee(permission, position);
        }
    }

    /**
     * Same as onFinish but without the statistics call; reached only when launching settings
     * fails.
     */
    private void onClose() {
        isFinish = true;
        if (null != mCallback) {
            mCallback.onFinish();
        }
        finish("onClose");
    }

    private void onFinish() {
        // Set before finish runs so finish sends onClose without a second onFinish.
        isFinish = true;
        if (null != mCallback) {
            mCallback.onFinish();
        }
        XesPermission.allPermissionStatistics(ContextManager.getContext());
        finish("onFinish");

    }

    private void finish(String method) {
        logger.d("finish:method=" + method);
        // A dedicated host activity is closed whole; otherwise only this fragment is removed, with
        // commitAllowingStateLoss so the removal does not throw if the host has already saved its
        // state.
        if (activity instanceof PermissionFragmentActivity) {
            ((PermissionFragmentActivity) activity).finish();
        } else {
            FragmentManager fragmentManager = activity.getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(this);
            transaction.commitAllowingStateLoss();
        }
        // The callback gets onClose after the host is closed or the removal committed, and
        // onFinish at most once per setCallback.
        if (null != mCallback) {
            mCallback.onClose();
            //尚未回调onFinish时补发
            if (!isFinish) {
                isFinish = true;
                mCallback.onFinish();
            }
        }

    }

    /**
     * Joins names with "、", e.g. "Camera、Microphone"; a null or empty list gives "".
     */
    private String getPermissionName() {
        if (mCheckPermissions == null || mCheckPermissions.isEmpty()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mCheckPermissions.size(); i++) {
            if (i != 0) {
                sb.append("、");
            }
            PermissionItem permissionItem = mCheckPermissions.get(i);
            sb.append(permissionItem.PermissionName);
        }
        return sb.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logger.d("onActivityResult--requestCode:" + requestCode + ",resultCode:" + resultCode);
        //从设置界面返回后结束
        if (requestCode == REQUEST_SETTING) {
            onFinish();
        }
    }

    /**
     * These lifecycle overrides only forward events to the Sensors Data autotrack helper and do
     * not affect the permission flow.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
