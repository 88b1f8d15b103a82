/*
 * Process-wide click debouncer: isFastClick reports true when a click comes within the gap of the
 * last accepted click.
 */
package com.garrora.user.fusion.util;

/**
 * Description:防止快速重复点击
 */
public class TalAccFastClick {
    private long lastClickTime = 0;
    private int mTimeGap = 300;
    private static TalAccFastClick mInstance = null;

    public static TalAccFastClick getInstance() {
        if (mInstance == null) {
            synchronized (TalAccFastClick.class) {
                if (mInstance == null) {
                    mInstance = new TalAccFastClick();
                }
            }
        }
        return mInstance;
    }

    /**
     * The gap applies to this call only and is reset to 300 afterwards. A rejected click leaves
     * lastClickTime unchanged. Example: clicks at 1000, 1200 and 1350 with gap 300 give false,
     * true, false.
     */
    public boolean isFastClick(int setTimeGap) {
        mTimeGap = setTimeGap;
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) < mTimeGap) {
            mTimeGap = 300;
            flag = true;
        } else {
            lastClickTime = curClickTime;
            mTimeGap = 300;
        }
        return flag;
    }

    public boolean isFastClick() {
        return isFastClick(300);
    }
}
