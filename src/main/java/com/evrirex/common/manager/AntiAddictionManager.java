/*
 * Singleton that counts the current day's usage minutes for the guardian and notifies listeners
 * when limits are reached. init copies a GuardianConfigBean into ConfigParams and enables
 * counting. countUpOneSecond gathers seconds and hands whole minutes to countUp. countUp persists
 * the minute and lock totals in ShareDataManager and resets them when the day of month changes. It
 * sends STATUS_LEVEL1 once at the reminder minute, or STATUS_LEVEL2 when the forbid minute or the
 * lock time is reached. Counting returns early until init has enabled support.
 */
package com.evrirex.common.manager;

import com.evrirex.common.manager.entity.GuardianConfigBean;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * 防沉迷方案管理器，计算时间和状态
 *
 */
public class AntiAddictionManager {
    private static final String TAG = "AntiAddictionManager";
    protected static Logger logger = LoggerFactory.getLogger(TAG);

    private static final int SECOND_PER_MINUTE = 60;
    /**
     * Seconds not yet turned into a whole minute. Held only in memory, so a partial minute is lost
     * when the process ends.
     */
    private int mSecond = 0;
    public static final int STATUS_LEVEL_NONE = 0;
    public static final int STATUS_LEVEL1 = 1;
    public static final int STATUS_LEVEL2 = 2;
    public static final int STATUS_LEVEL3 = 3;
    public static final int STATUS_LOCK = 4;
    public static final int STATUS_LEVEL1_THRESHOLD_VALUE = 60;//分钟
    public static final int STATUS_LEVEL2_THRESHOLD_VALUE = 120;//分钟

    public static final String SP_KEY_TIME = "SP_KEY_ANTI_ADDICTION_TIME";
    public static final String SP_LOCK_TIME = "SP_KEY_ANTI_ADDICTION_LOCK_TIME";
    public static final String SP_KEY_DAY_OF_MONTH = "SP_KEY_DAY_OF_MONTH";
    public static final String SP_KEY_SAVED_LEVEL1 = "SP_KEY_SAVED_LEVEL1";

    /**
     * Read by getLevel and countUp. Thresholds stay at 60 and 120 minutes until an init with the
     * guardian open overwrites them.
     */
    ConfigParams params = new ConfigParams();
    private boolean isSupportAntiAddi = false;
    private boolean isNoticeLevel1 = false;

    protected AntiAddictionManager() {
    }

    public ConfigParams getConfig() {
        return params;
    }

    public static AntiAddictionManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean init(GuardianConfigBean guardianConfigBean) {
        if (guardianConfigBean == null) {
            logger.e("守护模式初始化失败");
            return false;
        }

        // A reminder later than the forbid limit is rejected and leaves the previous config in
        // place. For example, remind 90 with forbid 60 returns false.
        if (guardianConfigBean.getRemindMins() > guardianConfigBean.getForbidMins()) {
            //时间配置出错
            logger.e("守护模式初始化失败" + guardianConfigBean.toString());
            return false;
        }

        logger.i("守护模式初始化成功" + guardianConfigBean);

        // A closed guardian disables counting and zeroes the stored minute and lock totals. The
        // thresholds keep their previous values.
        if (!guardianConfigBean.isIsOpen()) {
            isSupportAntiAddi = false;
            getConfig().isSupportAntiAddi = isSupportAntiAddi;
            getConfig().isLock = false;
            ShareDataManager.getInstance().put(SP_KEY_TIME, 0, 2);
            ShareDataManager.getInstance().put(SP_LOCK_TIME, 0, 2);
            return true;
        }
        isSupportAntiAddi = true;
        getConfig().isSupportAntiAddi = isSupportAntiAddi;
        getConfig().level1Time = guardianConfigBean.getRemindMins();
        getConfig().level2Time = guardianConfigBean.getForbidMins();
        getConfig().level1Desc = guardianConfigBean.getRemindTitle();
        getConfig().level2Desc = guardianConfigBean.getForbinTitle();
        // With locking off, the stored lock total is zeroed. Both branches copy lockTime and
        // isLock from the bean.
        if (!guardianConfigBean.isLock()) {
            ShareDataManager.getInstance().put(SP_LOCK_TIME, 0, 2);
            getConfig().lockTime = guardianConfigBean.getLockTime();
            getConfig().isLock = guardianConfigBean.isLock();
            return true;
        } else {
            getConfig().lockTime = guardianConfigBean.getLockTime();
            getConfig().isLock = guardianConfigBean.isLock();
            logger.d("time config " + getConfig().toString());
            return true;
        }
    }

    public int getLevel() {
        // Uses the persisted total, so seconds still in mSecond are not counted. With thresholds
        // 60 and 120, a total of 90 gives STATUS_LEVEL1 and 120 gives STATUS_LEVEL2.
        int minute = ShareDataManager.getInstance().getInt(SP_KEY_TIME, 0, 2);
        if (minute >= getConfig().level2Time) {
            return STATUS_LEVEL2;
        }
        if (minute >= getConfig().level1Time) {
            return STATUS_LEVEL1;
        }
        return STATUS_LEVEL_NONE;
    }

    public void countUp(int minute) {
        if (!isSupportAntiAddi) {
            logger.i("unsupport anti addiction.");
            return;
        }

        ShareDataManager sp = ShareDataManager.getInstance();
        // A stored day of -1 means no day has been saved yet. That case and a changed day of month
        // both reset the minute total, the lock total and the level-1 flag before adding.
        int savedDay = sp.getInt(SP_KEY_DAY_OF_MONTH, -1, 2);
        int savedMinute = sp.getInt(SP_KEY_TIME, 0, 2);
        int savedLockTime = sp.getInt(SP_LOCK_TIME, -1, 2);
        isNoticeLevel1 = sp.getBoolean(SP_KEY_SAVED_LEVEL1, false, 2);
        int dayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        if (savedDay < 0) {
            sp.put(SP_KEY_DAY_OF_MONTH, dayOfMonth, 2);
            isNoticeLevel1 = false;
            sp.put(SP_KEY_SAVED_LEVEL1, false, 2);
            savedLockTime = 0;
            savedMinute = 0;
        } else {
            if (savedDay != dayOfMonth) {
                sp.put(SP_KEY_DAY_OF_MONTH, dayOfMonth, 2);
                isNoticeLevel1 = false;
                sp.put(SP_KEY_SAVED_LEVEL1, false, 2);
                savedLockTime = 0;
                savedMinute = 0;
            }
        }
        // Usage always accumulates. Lock time accumulates only while isLock is set and otherwise
        // drops to 0.
        savedMinute += minute;
        if (getConfig().isLock) {
            savedLockTime += minute;
        } else {
            savedLockTime = 0;
        }
        sp.put(SP_LOCK_TIME, savedLockTime, 2);
        logger.d("" + minute + " " + savedMinute + " " + savedDay + " " + isNoticeLevel1 + " " + savedLockTime + " ");
        sp.put(SP_KEY_TIME, savedMinute, 2);
        // Level 2 is sent on every call once the limit is reached, not only at the crossing. For
        // example, with level2Time 120, calls at 120, 121 and beyond each notify.
        if (savedMinute >= getConfig().level2Time
                || (savedLockTime >= getConfig().lockTime && getConfig().isLock)) {
            notice(STATUS_LEVEL2);
        } else {
            // Level 1 needs an exact match and a positive step, so it is sent at most once per day
            // at the reminder minute. The flag is persisted so a restart does not repeat it.
            if (savedMinute == getConfig().level1Time && !isNoticeLevel1 && minute > 0) {
                //达到时间可以提醒了
                isNoticeLevel1 = true;
                sp.put(SP_KEY_SAVED_LEVEL1, true, 2);
                notice(STATUS_LEVEL1);
            }
        }
    }

    /**
     * Created lazily by addListener. As a HashSet, it keeps a single entry for a listener added
     * twice and gives no notification order.
     */
    private Set<OnStatusChangeListener> mLiseners;

    /**
     * Does nothing if no listener was ever added.
     */
    private void notice(int level) {
        if (mLiseners == null) {
            return;
        }
        for (OnStatusChangeListener listener : mLiseners) {
            listener.onStatusChanged(level);
        }
    }

    public void countUpOneMinute() {
        countUp(1);
    }

    public void countUpOneSecond() {
        if (!getConfig().isSupportAntiAddi) {
            logger.i("unsupport anti addiction, unuseful count.");
            return;
        }
        // With no forbid limit, or with lock on, countUp(0) runs every second to re-check the
        // level-2 and lock conditions without adding time. With level2Time 0 that condition always
        // holds.
        if (getConfig().level2Time == 0 || getConfig().isLock) {
            countUp(0);
        }
        ++mSecond;
        logger.d("countUpOneSecond：" + mSecond);
        // Turns whole minutes into countUp calls and keeps the remainder. For example, the 60th
        // second calls countUp(1) and resets mSecond to 0.
        if (mSecond >= SECOND_PER_MINUTE) {
            countUp(mSecond / SECOND_PER_MINUTE);
            mSecond %= SECOND_PER_MINUTE;
        }
    }


    public void pause() {

    }

    public boolean addListener(OnStatusChangeListener onStatusChangeListener) {
        if (mLiseners == null) {
            mLiseners = new HashSet<>();
        }
        return mLiseners.add(onStatusChangeListener);
    }

    public boolean removeListener(OnStatusChangeListener onStatusChangeListener) {
        if (mLiseners == null) {
            return false;
        }
        return mLiseners.remove(onStatusChangeListener);
    }
    public void clearAllListener() {
        if (mLiseners == null) {
            return ;
        }
        mLiseners.clear();
    }

    /**
     * Fields are package-visible and written by init; other code reads them through the getters.
     * toString leaves out isLock and lockTime.
     */
    public static class ConfigParams {
        boolean isSupportAntiAddi = false;
        int level1Time = STATUS_LEVEL1_THRESHOLD_VALUE;
        int level2Time = STATUS_LEVEL2_THRESHOLD_VALUE;
        String level1Desc;
        String level2Desc;
        boolean isLock = false;
        int lockTime = 0;

        public boolean isSupportAntiAddi() {
            return isSupportAntiAddi;
        }

        public int getLevel1Time() {
            return level1Time;
        }

        public int getLevel2Time() {
            return level2Time;
        }

        public String getLevel1Desc() {
            return level1Desc;
        }

        public String getLevel2Desc() {
            return level2Desc;
        }

        @Override
        public String toString() {
            return "ConfigParams{" +
                    "isSupportAntiAddi=" + isSupportAntiAddi +
                    ", level1Time=" + level1Time +
                    ", level2Time=" + level2Time +
                    ", level1Desc='" + level1Desc + '\'' +
                    ", level2Desc='" + level2Desc + '\'' +
                    '}';
        }
    }

    public interface OnStatusChangeListener {
        void onStatusChanged(int status);
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that happen once.
     */
    private static final class InstanceHolder {
        private static final AntiAddictionManager INSTANCE = new AntiAddictionManager();
    }
}
