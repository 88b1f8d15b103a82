/*
 * Tracks the app's open activities in a list that callers add to and remove from, offers lookups
 * by class name, and reacts to login and logout. On logout it clears a cached value through
 * reflection, logs a debug analytics event, finishes tracked activities, may end the whole process
 * for some process names, and clears the log user id. On login it copies the student id into the
 * crash reporter and the unified log and logs the matching event. refreshActivty keeps pages from
 * a fixed class-name set open while look-around mode is on.
 */
package com.evrirex.common.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.unifylog.UnifyLog;
import com.evrirex.lib.xesrouter.route.ReflexCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity生命周期管理
 *
 */
public class ActivityLife {
    String TAG = "ActivityLife";
    protected Logger logger = LoggerFactory.getLogger(TAG);
    /**
     * 保存打开的所有Activity，便于日后关闭所有的
     */
    protected List<Activity> mListActivity = new ArrayList<Activity>();
    private String logEventid = "debug_login_out";
    /**
     * Full class names of the pages that refreshActivty leaves open while AppBll reports
     * look-around mode.
     */
    private ArrayList<String> shoLookActivity = new ArrayList<>();

    ActivityLife() {
        shoLookActivity.add("com.evrirex.parentsmeeting.module.home.HomeV2Activity");
        shoLookActivity.add("com.evrirex.parentsmeeting.module.home.HomeActivity");
        shoLookActivity.add("com.evrirex.parentsmeeting.modules.creative.newdiscover.ui.activity.CtDiscoverMainActivity");
        shoLookActivity.add("com.evrirex.parentsmeeting.modules.xesmall.home.activity.MallHomeActivity");
        shoLookActivity.add("com.evrirex.parentsmeeting.modules.personals.activity.mine2.Mine2Activity");
        shoLookActivity.add("com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity.StudyCenterActivity");
    }

    /**
     * Matches on the simple class name, such as "HomeActivity", while getOpenedActivity needs the
     * full name with its package.
     */
    public boolean isOpenedActivity(String name) {
        for (Activity activity : mListActivity) {
            if (activity.getClass().getSimpleName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    public Activity getOpenedActivity(String name) {
        for (Activity activity : mListActivity) {
            if (activity.getClass().getName().equals(name)) {
                return activity;
            }
        }
        return null;
    }

    public void addActivty(Activity activity) {
        mListActivity.add(activity);
        logger.d("addActivty:activity=" + activity);
    }

    public void removeActivty(Activity activity) {
        boolean remove = mListActivity.remove(activity);
        logger.d("removeActivty:activity=" + activity + ",remove=" + remove + ",size=" + mListActivity.size());
    }

    /**
     * Returns the live list itself, so changes made by the caller affect what this class tracks.
     */
    public List<Activity> getListActivity() {
        return mListActivity;
    }

    /**
     * 账号登录,注销提醒
     */
    public void onEventMainThread(boolean islogin, int job, final String pid) {
        if (!islogin) {
            logger.i("=========logout:processName=" + pid);
            ReflexCenter.invokeMethod("com.evrirex.parentsmeeting.modules.personals.PersonalsEnter",
                    "clearMyGoldCache");
            try {
                Map<String, String> hashtable = new HashMap<String, String>();
                hashtable.put("logtype", "logout");
                hashtable.put("processName", "" + pid);
                // size is the count of tracked activities before any of them are finished below.
                hashtable.put("size", "" + getListActivity().size());
                UmsAgentManager.umsAgentDebug(ContextManager.getContext(), logEventid, hashtable);
            } catch (Exception e) {
                XrsCrashReport.postCatchedException(e);
            }
            // Activities are finished unless look-around mode is on and job is 0.
            if (!AppBll.getInstance().isShowLookAroud() || job != 0) {
                refreshActivty();
            }
            // Concatenation turns a null pid into "null", so this check never throws.
            if (("" + pid).contains("live")) {
                logger.i("=========logout:exit");
                // System.exit is posted to the main looper with an 800 ms delay instead of being
                // called here.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.exit(0);
                    }
                }, 800);

            }
            /** 用户ID置为空 */
            UnifyLog.getSyslog().user_id = "";
        } else {
            try {
                MyUserInfoEntity myUserInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
                if (myUserInfoEntity != null) {
                    String stuId = myUserInfoEntity.getStuId();
                    // The previous crash-report user id is read only for the debug log line.
                    String buglyUserId = XrsCrashReport.getUserId();
                    logger.d("onEventMainThread:stuId=" + stuId + ",buglyUserId=" + buglyUserId);
                    XrsCrashReport.setUserId(stuId);
                    UnifyLog.getSyslog().user_id = stuId;
                }
            } catch (Exception e) {
                // Failures are reported wrapped in an Exception whose message is TAG.
                XrsCrashReport.postCatchedException(new Exception(TAG, e));
            }
            try {
                Map<String, String> hashtable = new HashMap<String, String>();
                hashtable.put("logtype", "login");
                hashtable.put("processName", "" + pid);
                hashtable.put("size", "" + getListActivity().size());
                UmsAgentManager.umsAgentDebug(ContextManager.getContext(), logEventid, hashtable);
            } catch (Exception e) {
                XrsCrashReport.postCatchedException(new Exception(TAG, e));
            }
            logger.i("=========login:processName=" + pid);
        }
    }

    /**
     * 主动退出所有的activity
     */
    public void refreshActivty() {
        // The original size is kept only for the summary log line after the loop.
        int size = mListActivity.size();
        for (int i = 0; i < mListActivity.size(); i++) {
            Activity activity = mListActivity.get(i);
            // Protected pages stay in the list and are not finished.
            if (AppBll.getInstance().isShowLookAroud() && shoLookActivity.contains(activity.getClass().getName())) {
                logger.i("======isShowLookAroud activity=" + activity.getClass().getName());
            } else {
                if (activity != null) {
                    logger.i("======finish activity=" + activity.getClass().getName());
                    // XesBaseActivity pages use their finish(int) overload with 8500; all other
                    // pages use the plain finish.
                    if (activity instanceof XesBaseActivity) {
                        ((XesBaseActivity) activity).finish(8500);
                    } else {
                        activity.finish();
                    }
                    mListActivity.remove(i);
                    // Stepping i back re-examines the index the next element shifted into: for [A,
                    // B, C], removing A at 0 leaves B at 0, which the loop checks next.
                    i--;
                }
            }
        }
        logger.i("refreshActivty:oldSize=" + size + ",mListActivity=" + mListActivity.size());
    }
}
