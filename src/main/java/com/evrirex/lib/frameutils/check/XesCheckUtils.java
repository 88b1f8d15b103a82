/*
 * Format checks for URLs, mobile numbers, email addresses and bank card numbers, each false for
 * null or empty input, plus a lookup of the device's preferred CPU ABI.
 */
package com.evrirex.lib.frameutils.check;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 常用格式校验
 */
public class XesCheckUtils {

    /**
     * A URL has an http, https or ftp scheme in any case, then a first character that is not
     * whitespace, /, $, ., ? or #, then no whitespace; isURL trims before matching.
     */
    private static final Pattern URL = Pattern.compile("^(https?|ftp)://[^\\s/$.?#][^\\s]*$", Pattern.CASE_INSENSITIVE);
    /**
     * Exactly 11 digits, the first being 1.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isURL(String url) {
        return !TextUtils.isEmpty(url) && URL.matcher(url.trim()).matches();
    }

    public static boolean isMobile(String mobile) {
        return !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile).matches();
    }

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
    }

    /**
     * 银行卡号：13到19位数字且满足Luhn校验
     */
    public static boolean isBankCard(String cardNum) {
        if (cardNum == null || !cardNum.matches("\\d{13,19}")) {
            return false;
        }
        int sum = 0;
        boolean twice = false;
        // Luhn check: starting from the rightmost digit, every second digit is doubled and reduced
        // by 9 when above 9, so 7 becomes 14 and then 5. For 4111111111111111 the sum is 8
        // undoubled ones, 7 doubled ones giving 14, and the leading 4 doubled to 8, for 30, which
        // is valid.
        for (int i = cardNum.length() - 1; i >= 0; i--) {
            int d = cardNum.charAt(i) - '0';
            if (twice) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            twice = !twice;
        }
        return sum % 10 == 0;
    }

    /**
     * 设备首选CPU架构，如arm64-v8a
     */
    public static String getArchType(Context context) {
        // The first entry of Build.SUPPORTED_ABIS is the preferred ABI; the os.arch property, or
        // an empty string, is the fallback.
        if (Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0) {
            return Build.SUPPORTED_ABIS[0];
        }
        String arch = System.getProperty("os.arch");
        return arch == null ? "" : arch;
    }
}
