package com.evrirex.parentsmeeting.module.metalogin.utils;

import android.app.ActivityManager;
import android.text.TextUtils;

public class OtherUtils {

    /** Whether the app runs in an automated test harness (no screens are opened then). */
    public static boolean isAutoTest() {
        return ActivityManager.isRunningInTestHarness();
    }

    /** A mainland mobile number: 11 digits, 1 then 3-9. */
    public static boolean isPhoneNumber(String text) {
        return !TextUtils.isEmpty(text) && text.matches("1[3-9]\\d{9}");
    }
}
