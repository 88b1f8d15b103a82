/*
 * Maps integer permission type codes to lists of PermissionItem entries, checks which are already
 * granted, and starts a request flow for the rest. Each public check method builds its list with
 * permissions(), tests every item with hasSelfPermissions, and hands any missing ones to
 * checkCustomMutilPermission. That method drops granted items, builds a prompt text, then either
 * attaches a headless PermissionFragment to the calling activity or launches
 * PermissionFragmentActivity, with results coming back through a broadcast receiver. The
 * notification pseudo-permission is handled apart from this flow, through
 * NotificationManagerCompat and a settings dialog. The one piece of shared mutable state is
 * isCancelRequest, which cancelPreRequestPermission sets and the request loop reads.
 */
package com.evrirex.lib.xespermission;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SimpleArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.os.floatpermission.FloatPermissionManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.ui.dialog.LiveAlertDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @description: 权限检测统一管理类
 */
public class XesPermission {
    private static final String XES_PERMISSION_LOCATION_CHECK_FLAG = "xes_permission_location_check_flag";
    private static Logger logger = LoggerFactory.getLogger("XesPermission");
    /**
     * Values of the "type" extra that the receiver in checkCustomMutilPermission handles: 1
     * unregisters and calls onFinish, 2 calls onDeny, 3 calls onGuarantee, and 11 only
     * unregisters. They are package-private, so other classes in this package can read them.
     */
    static int BROAD_TYPE_1 = 1;
    static int BROAD_TYPE_2 = 2;
    static int BROAD_TYPE_3 = 3;
    static int BROAD_TYPE_11 = 11;
    /**
     * Maps a permission name to the lowest API level on which it exists. The initial capacity of 8
     * matches the eight entries added below. A permission that is not listed counts as existing on
     * every API level.
     */
    private static final SimpleArrayMap<String, Integer> sMinSdkPermissions = new SimpleArrayMap<>(8);
    private static final String XIAOMI_MODE = "Xiaomi";
    /**
     * Volatile, so a cancel set on one thread is seen by the request loop running on another.
     */
    private static volatile boolean isCancelRequest = false;

    static {
        sMinSdkPermissions.put("com.android.voicemail.permission.ADD_VOICEMAIL", 14);
        sMinSdkPermissions.put("android.permission.BODY_SENSORS", 20);
        sMinSdkPermissions.put("android.permission.READ_CALL_LOG", 16);
        sMinSdkPermissions.put("android.permission.READ_EXTERNAL_STORAGE", 16);
        sMinSdkPermissions.put("android.permission.USE_SIP", 9);
        sMinSdkPermissions.put("android.permission.WRITE_CALL_LOG", 16);
        sMinSdkPermissions.put("android.permission.SYSTEM_ALERT_WINDOW", 23);
        sMinSdkPermissions.put("android.permission.WRITE_SETTINGS", 23);
    }

    /**
     * Checks whether current Android OS supports the runtime permission.
     */
    private static boolean permissionExists(String permission) {
        // Example: BODY_SENSORS maps to 20, so on API 19 this returns false, and
        // hasSelfPermissions then treats that permission as granted and never requests it.
        Integer minSdk = sMinSdkPermissions.get(permission);
        return minSdk == null || Build.VERSION.SDK_INT >= minSdk;
    }

    private static void checkMutilPermission(final Context context, final PermissionCallback permissionCallback,
                                             List<PermissionItem> mCheckPermissions, boolean isShow) {
        // An empty defaultMessage makes the prompt text come from the items' own descriptions.
        checkCustomMutilPermission(context, permissionCallback, mCheckPermissions, isShow, "");
    }

    private static void checkCustomMutilPermission(final Context context, final PermissionCallback permissionCallback,
                                                   List<PermissionItem> mCheckPermissions, boolean isShow, String defaultMessage) {
        // Cleared first, so a cancel issued before this call has no effect on this request.
        isCancelRequest = false;
        String title = "";
        String msg = "";
        String name = "";
        // Removes granted items from the caller's list in place, through the iterator. If a cancel
        // arrives mid-loop, the loop stops, and the items not yet visited stay in the list without
        // being checked or described.
        Iterator<PermissionItem> iterator = mCheckPermissions.listIterator();
        while (iterator.hasNext() && !isCancelRequest) {
            PermissionItem permission = iterator.next();
            if (hasSelfPermissions(context, permission.Permission)) {
                iterator.remove();
            } else {
                // Descriptions are joined with "," and names with "、". For missing items A then B
                // this gives msg "descA,descB" and name "A、B".
                if (!TextUtils.isEmpty(msg)) {
                    msg += ",";
                }

                if (!TextUtils.isEmpty(name)) {
                    name += "、" + permission.PermissionName;
                } else {
                    name = permission.PermissionName;
                }
                msg += permission.PermissionDes;
                // Overwritten on each missing item, so the title ends up as the last missing
                // item's complete description.
                title = permission.PermissionCompleteDes;
            }
        }

        // Cleared again, so a cancel only cuts short the loop that was running when it was set.
        isCancelRequest = false;

        // Only when no custom message is given, the joined descriptions and names are wrapped in
        // the resource template.
        if (TextUtils.isEmpty(defaultMessage) && !TextUtils.isEmpty(msg)) {
            msg = String.format(ContextManager.getApplication().getResources().getString(R.string.permission_tips_desc_msg), msg, name);
        }

        // Title precedence is the custom message first, then the last complete description, then
        // the formatted msg.
        if (!TextUtils.isEmpty(defaultMessage)) {
            title = defaultMessage;
        } else if (TextUtils.isEmpty(title)) {
            title = msg;
        }

        logger.d("mCheckPermissions" + mCheckPermissions.size());
        // A non-empty list here means something is still missing. If the list is empty, the
        // callback gets onFinish at once and no UI is shown.
        if (mCheckPermissions.size() > 0) {
            if (context instanceof Activity) {
                try {
                    Activity activity = (Activity) context;
                    // A child activity hosts nothing itself, so its parent becomes the fragment
                    // host.
                    if (null != activity.getParent()) {
                        activity = activity.getParent();
                    }

                    boolean show = false;

                    // data starts at 0, so if reading the theme attribute throws, the activity is
                    // still treated as non-floating.
                    TypedValue t = new TypedValue();

                    try {
                        TypedArray typedArray = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsFloating});
                        typedArray.getValue(0, t);
                        logger.d("checkMutilPermission:activity=" + activity + ",typedValue=" + t.type + ",data=" + t.data + ",id=" + t.resourceId);
                        typedArray.recycle();
                    } catch (Exception e) {
                        CrashReport.postCatchedException(e);
                        logger.e("obtainStyledAttributes", e);
                    }

                    // Only non-floating activities host the permission fragment
                    if (t.data == 0) {

                        // Uses the framework android.app FragmentManager, not the AndroidX one,
                        // because PermissionFragment is cast from an android.app Fragment.
                        FragmentManager fragmentManager = activity.getFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();

                        PermissionFragment fragment = null;

                        // An existing tagged fragment is reused and given the new list and
                        // callback. Nothing is added to the transaction, so the commit below is
                        // empty.
                        Fragment frag = fragmentManager.findFragmentByTag("xes_permission");
                        if (frag == null) {
                            fragment = new PermissionFragment();
                            // When the content view has no children yet, the fragment is added
                            // only if isShow is false. Every caller in this class passes true, so
                            // an activity with empty content falls through to launching
                            // PermissionFragmentActivity.
                            if (((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() == 0) {
                                if (!isShow) {
                                    transaction.add(fragment, "xes_permission");
                                    show = true;
                                }
                            } else {
                                transaction.add(fragment, "xes_permission");
                                show = true;
                            }
                        } else {
                            fragment = (PermissionFragment) frag;
                            show = true;
                        }

                        if (show) {
                            // Title and message are set only in the prompt-showing mode.
                            if (isShow) {
                                fragment.setTitle("权限申请");
                                fragment.setMsg(title);
                            }
                            fragment.setCallback(permissionCallback);
                            fragment.setListItems(mCheckPermissions);
                            try {
                                // Allowing state loss lets the commit go through after
                                // onSaveInstanceState. A successful commit returns early and skips
                                // the activity fallback, while a throw falls through to it.
                                transaction.commitAllowingStateLoss();
                                return;
                            } catch (Exception e) {
                                CrashReport.postCatchedException(e);
                            }

                        }
                    }

                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                    logger.e("checkMutilPermission", e);
                }
            }

            // Stays null when there is no callback, so no receiver is registered and the launched
            // activity gets a null action.
            String callaction = null;

            if (null != permissionCallback) {
                IntentFilter intentFilter = new IntentFilter();
                // The action is unique per process and callback. Example: pid 1234 and callback
                // hash 5678 give "Permission_pid_1234_code_5678". Only types 1 and 11 unregister
                // the receiver, so it stays registered across any number of deny and guarantee
                // messages.
                callaction = "Permission_pid_" + Process.myPid() + "_code_" + permissionCallback.hashCode();
                intentFilter.addAction(callaction);
                context.registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                        // A missing extra defaults to 0, which matches none of the branches and is
                        // ignored.
                        int type = intent.getIntExtra("type", 0);
                        logger.d("checkMutilPermission:onReceive:type=" + type);
                        if (type == BROAD_TYPE_1) {
                            try {
                                context.unregisterReceiver(this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            permissionCallback.onFinish();
                        } else if (type == BROAD_TYPE_2) {
                            String permission = intent.getStringExtra("permission");
                            // The "position" extra is passed on to the callback as its request
                            // code, with 0 as the default.
                            int requestCode = intent.getIntExtra("position", 0);
                            permissionCallback.onDeny(permission, requestCode);
                        } else if (type == BROAD_TYPE_3) {
                            String permission = intent.getStringExtra("permission");
                            int requestCode = intent.getIntExtra("position", 0);
                            permissionCallback.onGuarantee(permission, requestCode);
                        } else if (type == BROAD_TYPE_11) {
                            try {
                                context.unregisterReceiver(this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, intentFilter);
            }

            // Reached for contexts that are not activities, for floating activities, and when the
            // fragment was not shown or its commit failed.
            startActivity(context, mCheckPermissions, permissionCallback, isShow, callaction, title);
            logger.d("startActivity");
        } else {
            if (permissionCallback != null) {
                permissionCallback.onFinish();
            }
        }
    }

    /**
     * The manufacturer string must equal "Xiaomi" exactly to take the app-ops path. On other
     * devices, a RuntimeException from PermissionChecker counts as not granted.
     */
    public static boolean hasSelfPermission(Context context, String permission) {
        switch (Build.MANUFACTURER) {
            case XIAOMI_MODE:
                return checkSelfPermissionForXiaomi(context, permission);
            default:
                boolean has = false;
                try {
                    has = PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
                } catch (RuntimeException e) {
                    has = false;
                }
                return has;
        }
    }

    /**
     * Counts a permission as granted only when both the runtime permission check and the app-op
     * mode agree. A null context returns false.
     */
    private static boolean checkSelfPermissionForXiaomi(Context context, String permission) {
        if (context == null) {
            return false;
        }
        boolean result;
        //获取是否有权限
        int checkSelfPermission = ActivityCompat.checkSelfPermission(context, permission);
        AppOpsManager appOpsManager = (AppOpsManager) (context.getSystemService(Context.APP_OPS_SERVICE));

        int currentMode = appOpsManager.checkOp(AppOpsManager.permissionToOp(permission), Process.myUid(), context.getPackageName());
        result = (currentMode == AppOpsManager.MODE_ALLOWED && checkSelfPermission == PackageManager.PERMISSION_GRANTED);
        return result;
    }

    /**
     * Unknown type codes add nothing, so the result can be empty. Repeated codes add repeated
     * items, and items keep the order of the codes passed in. Code 205 yields three media
     * permissions on API 33 and above and WRITE_EXTERNAL_STORAGE below that, while 210 yields
     * READ_MEDIA_IMAGES alone.
     */
    private static List<PermissionItem> permissions(boolean isActivation, int... permissionTypes) {
        List<PermissionItem> listItems = new ArrayList<>();
        for (int permissionType : permissionTypes) {
            if (201 == permissionType) {
                listItems.add(new PermissionItem(Manifest.permission.CAMERA, "拍照", R.drawable.ic_permission_carmera, "正常拍摄照片", String.format("九章随时问一键拍照答疑功能，需开启相机权限", AppBaseInfo.getAppName())));
            }
            if (permissionType == 202) {
                listItems.add(new PermissionItem(Manifest.permission.RECORD_AUDIO, "录音", R.drawable.ic_permission_audio, "录制音频", String.format("是否允许访问您的麦克风，用于语音识别。如果您拒绝将无法使用上述与之对应的功能，但不影响您使用其他功能。", AppBaseInfo.getAppName())));
            }
            if (permissionType == 205) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    listItems.add(new PermissionItem(Manifest.permission.READ_MEDIA_IMAGES, "存储", R.drawable.ic_permission_storage, "降低流量消耗、缓存图片和视频", String.format("如需存取图片，请开启存储权限", AppBaseInfo.getAppName())));
                    listItems.add(new PermissionItem(Manifest.permission.READ_MEDIA_VIDEO, "存储", R.drawable.ic_permission_storage, "降低流量消耗、缓存图片和视频", String.format("如需存取图片，请开启存储权限", AppBaseInfo.getAppName())));
                    listItems.add(new PermissionItem(Manifest.permission.READ_MEDIA_AUDIO, "存储", R.drawable.ic_permission_storage, "降低流量消耗、缓存图片和视频", String.format("如需存取图片，请开启存储权限", AppBaseInfo.getAppName())));
                } else {
                    listItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储", R.drawable.ic_permission_storage, "降低流量消耗、缓存图片和视频", String.format("如需存取图片，请开启存储权限", AppBaseInfo.getAppName())));
                }
            }
            if (permissionType == 210) {
                listItems.add(new PermissionItem(Manifest.permission.READ_MEDIA_IMAGES, "存储", R.drawable.ic_permission_storage, "降低流量消耗、缓存图片和视频", String.format("如需存取图片，请开启存储权限", AppBaseInfo.getAppName())));
            }
            if (permissionType == 207) {
                // "xes_type_notice" is not an Android permission; checkPermissionHave and
                // checkPermission intercept it and check notifications instead of running a
                // permission check.
                listItems.add(new PermissionItem("xes_type_notice", "通知", R.drawable.ic_permission_phone_status, "及时收到优惠信息"));
            }

        }

        return listItems;
    }

    /**
     * Returns true for an empty argument list and stops at the first missing permission.
     * Permissions the OS lacks count as granted.
     */
    private static boolean hasSelfPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (permissionExists(permission) && !hasSelfPermission(context, permission)) {
                return false;
            }
        }

        return true;
    }

    /**
     * A null context returns without starting anything, so the callback is never invoked on that
     * path.
     */
    private static void startActivity(Context activity, List<PermissionItem> mCheckPermissions, PermissionCallback permissionCallback, boolean isShow, String callaction, String title) {
        if (null == activity) {
            return;
        }

        Intent intent = new Intent(activity, PermissionFragmentActivity.class);
        intent.putExtra("data_title", "权限申请");
        intent.putExtra("data_permission_type", -1);
        intent.putExtra("data_msg", title);

        intent.putExtra("data_color_filter", 1);
        intent.putExtra("data_style_id", -1);
        intent.putExtra("data_anim_style", 1);
        intent.putExtra("isShow", isShow);

        intent.putExtra("callaction", callaction);
        // The list travels as a Serializable extra, so PermissionItem must be serializable for the
        // intent to be delivered.
        intent.putExtra("data_permissions", (Serializable) mCheckPermissions);

        // NEW_TASK is required because the context may be an application context rather than an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Checks only and never shows UI. An empty list, for example from unknown codes only, returns
     * false rather than true.
     */
    public static boolean checkPermissionHave(Context activity, int... permissionTypes) {
        List<PermissionItem> mCheckPermissions = permissions(false, permissionTypes);
        if (mCheckPermissions == null || mCheckPermissions.size() == 0) {
            return false;
        }
        boolean isGuranteePermission = true;
        for (PermissionItem permission : mCheckPermissions) {
            // The notice item is checked with checkNotice instead of a runtime check.
            if (TextUtils.equals(permission.Permission, "xes_type_notice")) {
                if (!checkNotice()) {
                    isGuranteePermission = false;
                }
                continue;
            }
            if (!hasSelfPermissions(activity, permission.Permission)) {
                isGuranteePermission = false;
            }
        }
        return isGuranteePermission;
    }

    public static boolean checkNotice() {
        // Reads the global application context, not the context passed to callers.
        return NotificationManagerCompat.from(ContextManager.getContext()).areNotificationsEnabled();
    }

    /**
     * Once the notice item is reached, the callback gets onFinish and the notice result is
     * returned at once, and no runtime permission is requested. Example: codes (201, 207) check
     * the camera, then return only whether notifications are enabled.
     */
    public static boolean checkPermission(Context activity, PermissionCallback permissionCallback, int... permissionTypes) {
        List<PermissionItem> mCheckPermissions = permissions(false, permissionTypes);
        if (mCheckPermissions == null || mCheckPermissions.size() == 0) {
            return false;
        }
        boolean isGuranteePermission = true;
        for (PermissionItem permission : mCheckPermissions) {
            if (TextUtils.equals(permission.Permission, "xes_type_notice")) {
                if (permissionCallback!=null) permissionCallback.onFinish();
                return checkNoticePermission(permissionCallback);
            }
            if (!hasSelfPermissions(activity, permission.Permission)) {
                isGuranteePermission = false;
            }
        }
        if (!isGuranteePermission) {
            // Passes the full list; granted items are dropped inside checkCustomMutilPermission.
            checkMutilPermission(activity, permissionCallback, mCheckPermissions, true);
        }
        return isGuranteePermission;
    }

    /**
     * If notifications are enabled, this calls onGuarantee and returns true. Otherwise it calls
     * onDeny before the user acts, shows a dialog whose confirm button opens notification
     * settings, and returns false.
     */
    public static boolean checkNoticePermission(PermissionCallback permissionCallback) {
        //判断通知权限
        if (checkNotice()) {
            if (permissionCallback != null)
                permissionCallback.onGuarantee("xes_type_notice", 0);
            return true;
        } else {
            if (permissionCallback != null)
                permissionCallback.onDeny("xes_type_notice", 0);
        }
        LiveAlertDialog verifyDialog = new LiveAlertDialog(ContextManager.getContext(), ContextManager.getApplication(), false, 1);
        verifyDialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An empty channel id with isChannel false opens the app-level notification
                    // page.
                    startNotificationOrChannel(ContextManager.getContext(), "", false);
                    verifyDialog.cancelDialog();
                } catch (Exception e) {
                }
                // Click tracking runs whether or not opening settings threw.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        verifyDialog.setVerifyShowText("去设置").initInfo("请允许获取通知权限", "为了您不错过直播，清授权通知权限").showDialog();
        return false;
    }



    /**
     * Like checkPermission, but it rejects a null context and uses defaultMessage as the prompt
     * title.
     */
    public static boolean checkCustomPermission(Context activity, String defaultMessage, PermissionCallback permissionCallback, int... permissionTypes) {
        List<PermissionItem> mCheckPermissions = permissions(false, permissionTypes);
        if (mCheckPermissions == null || mCheckPermissions.size() == 0) {
            return false;
        }
        if (activity == null) {
            return false;
        }

        boolean isGuranteePermission = true;
        for (PermissionItem permission : mCheckPermissions) {
            if (!hasSelfPermissions(activity, permission.Permission)) {
                isGuranteePermission = false;

            }
        }
        if (!isGuranteePermission) {
            checkCustomMutilPermission(activity, permissionCallback, mCheckPermissions, true, defaultMessage);
        }
        return isGuranteePermission;
    }

    public static boolean checkPermissionActive(Context activity, String defaultMessage, PermissionCallback permissionCallback, int... permissionTypes) {
        // Builds the list with the activation flag set; otherwise it follows the same path as
        // checkCustomPermission.
        List<PermissionItem> mCheckPermissions = permissions(true, permissionTypes);
        if (mCheckPermissions == null || mCheckPermissions.size() == 0) {
            return false;
        }
        boolean isGuranteePermission = true;
        for (PermissionItem permission : mCheckPermissions) {
            if (!hasSelfPermissions(activity, permission.Permission)) {
                isGuranteePermission = false;
            }
        }
        if (!isGuranteePermission) {
            checkCustomMutilPermission(activity, permissionCallback, mCheckPermissions, true, defaultMessage);
        }
        return isGuranteePermission;
    }

    /**
     * Returns a separate list of missing items. The full list goes to the request flow, which
     * prunes it itself.
     */
    public static List<PermissionItem> checkPermissionUnPerList(Context activity, PermissionCallback permissionCallback, int... permissionTypes) {
        List<PermissionItem> mCheckPermissions = permissions(false, permissionTypes);
        List<PermissionItem> mCheckPermissionsUn = new ArrayList<>();
        boolean isGuranteePermission = true;
        for (PermissionItem permission : mCheckPermissions) {
            if (!hasSelfPermissions(activity, permission.Permission)) {
                mCheckPermissionsUn.add(permission);
                isGuranteePermission = false;
            }
        }
        if (!isGuranteePermission) {
            checkMutilPermission(activity, permissionCallback, mCheckPermissions, true);
        }
        return mCheckPermissionsUn;
    }

    /**
     * Same as checkPermissionUnPerList, but it returns permission name strings.
     */
    public static List<String> checkPermissionUnPerListString(Context activity, PermissionCallback permissionCallback, int... permissionTypes) {
        List<PermissionItem> mCheckPermissions = permissions(false, permissionTypes);
        List<String> mCheckPermissionsUn = new ArrayList<>();
        boolean isGuranteePermission = true;
        for (PermissionItem permission : mCheckPermissions) {
            if (!hasSelfPermissions(activity, permission.Permission)) {
                mCheckPermissionsUn.add(permission.Permission);
                isGuranteePermission = false;
            }
        }
        if (!isGuranteePermission) {
            checkMutilPermission(activity, permissionCallback, mCheckPermissions, true);
        }
        return mCheckPermissionsUn;
    }

    public static boolean checkPermissionNoAlert(Context activity, PermissionCallback permissionCallback, int... permissionTypes) {
        List<PermissionItem> mCheckPermissions = permissions(false, permissionTypes);
        if (mCheckPermissions == null || mCheckPermissions.size() == 0) {
            return false;
        }
        List<PermissionItem> mCheckPermissionsTemp = new ArrayList<>();
        boolean isGuranteePermission = true;
        for (PermissionItem permission : mCheckPermissions) {
            if (!hasSelfPermissions(activity, permission.Permission)) {
                mCheckPermissionsTemp.add(permission);
                isGuranteePermission = false;
            }
        }
        if (!isGuranteePermission) {
            // Only the missing items are handed to the request flow, as a new list.
            checkMutilPermission(activity, permissionCallback, mCheckPermissionsTemp, true);
        }
        return isGuranteePermission;
    }

    public static List<PermissionItem> checkPermissionNoAlertUnPerList(Context activity, PermissionCallback permissionCallback, int... permissionTypes) {
        List<PermissionItem> mCheckPermissions = permissions(false, permissionTypes);
        List<PermissionItem> mCheckPermissionsUn = new ArrayList<>();
        boolean isGuranteePermission = true;
        for (PermissionItem permission : mCheckPermissions) {
            if (!hasSelfPermissions(activity, permission.Permission)) {
                mCheckPermissionsUn.add(permission);
                isGuranteePermission = false;
            }
        }
        if (!isGuranteePermission) {
            // The returned list is the same instance handed to the request flow, which re-checks
            // it and may remove from it.
            checkMutilPermission(activity, permissionCallback, mCheckPermissionsUn, true);
        }
        return mCheckPermissionsUn;
    }

    /**
     * For a FragmentActivity the application context is passed, so the Activity branch is skipped
     * and PermissionFragmentActivity is launched. With no callback, no receiver is registered.
     */
    public static boolean checkPermission(Context activity, int... permissionTypes) {
        if (activity instanceof FragmentActivity) {
            return checkPermission(activity.getApplicationContext(), null, permissionTypes);
        }
        return checkPermission(activity, null, permissionTypes);
    }

    public static boolean checkPermissionNoAlert(Context context, int... permissionTypes) {
        List<PermissionItem> mCheckPermissions = permissions(false, permissionTypes);
        if (mCheckPermissions == null || mCheckPermissions.size() == 0) {
            return false;
        }
        List<PermissionItem> mCheckPermissionsTemp = new ArrayList<>();
        boolean isGuranteePermission = true;
        for (PermissionItem permission : mCheckPermissions) {
            if (!hasSelfPermissions(context, permission.Permission)) {
                mCheckPermissionsTemp.add(permission);
                isGuranteePermission = false;
            }
        }
        if (!isGuranteePermission) {
            // No callback, so no receiver is registered and the outcome is not reported back.
            checkMutilPermission(context, null, mCheckPermissionsTemp, true);
        }
        return isGuranteePermission;
    }

    /**
     * 检测各项权限状态并统一上报。
     */
    public static void allPermissionStatistics(Context context) {
        // Any exception is printed and swallowed, so nothing is reported on failure. Location is
        // reported from ACCESS_FINE_LOCATION only.
        try {
            boolean camera = hasSelfPermission(context, Manifest.permission.CAMERA);
            boolean audio = hasSelfPermission(context, Manifest.permission.RECORD_AUDIO);
            // Like type 205, media permissions are checked on API 33 and above, and
            // WRITE_EXTERNAL_STORAGE below that.
            boolean storage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? hasSelfPermissions(context, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO)
                    : hasSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean location = hasSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            Map map = new HashMap<>();
            map.put("camera", camera);
            map.put("audio", audio);
            map.put("storage", storage);
            map.put("location", location);
            // Reports four booleans under one event name.
            UmsAgentManager.systemLog(context, "xes_permission_check_all", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean applyFloatWindow(Context context) {
        // Delegates to the FloatPermissionManager singleton.
        return FloatPermissionManager.getInstance().applyFloatWindow(context);
    }

    public static boolean applyFloatWindow(Context context, FloatPermissionManager.OnBusinessConfirmResult result) {
        return FloatPermissionManager.getInstance().applyFloatWindow(context, result);
    }

    public static void startNotificationOrChannel(Context context, String channelId, boolean isChannel) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // The channel extra is added only when both isChannel is true and the id is non-empty.
        if (isChannel && !TextUtils.isEmpty(channelId)) {
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
        }
        // The package extra names this app, so the settings page opens for it rather than for the
        // system.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Fall back to the app details page
            Intent detailsIntent = new Intent();
            detailsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            detailsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            detailsIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
            // This fallback launch is not wrapped, so a failure here propagates to the caller; the
            // dialog click handler catches it.
            context.startActivity(detailsIntent);
        }
    }

    public static void checkLocation() {
    }

    public static void locationPush(int type) {
    }

    public static void cancelPreRequestPermission() {
        // Read only by the loop in checkCustomMutilPermission, which clears the flag at both ends,
        // so it has effect only while that loop is running.
        isCancelRequest = true;
    }
}
