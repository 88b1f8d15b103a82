/*
 * Reformats typed phone text by stripping spaces and regrouping the characters as 3-4-rest, then
 * records in a shared flag whether the formatted length equals twelve. isValid() reads that flag,
 * so it reflects the latest onFilter or isValid(String) call.
 */
package com.evrirex.parentsmeeting.module.metalogin.widget.phoneinput;

import android.text.TextUtils;

/**
 * 输入过滤 => 65
 */
public class SGPinputFilter implements PhoneInputFilter {
    public static final String CODE_NAME = "CN";
    public static final String CODE_NUMBER = "65";

    private static final int maxLength = 20;
    private static final int validLength = 11;
    /**
     * Each separator goes after the zero-based position index[k]-1, so spaces follow the third and
     * seventh characters.
     */
    public static final int[] index = {3, 7};
    public boolean isValid = false;

    @Override
    public String onFilter(String phone) {
        if (TextUtils.isEmpty(phone)) {
            isValid = false;
            return "";
        }
        char[] chars = phone.toCharArray();
        StringBuilder filterResult = new StringBuilder();
        for (char aChar : chars) {
            if (' ' != aChar) {
                filterResult.append(aChar);
            }
        }
        chars = filterResult.toString().toCharArray();
        filterResult = new StringBuilder();
        // k advances only after a space is inserted, so each separator is used once and in order.
        int k = 0;
        for (int i = 0; i < chars.length; i++) {
            filterResult.append(chars[i]);
            if (k < index.length) {
                int pos = index[k] - 1;
                // No space is added after the final character; ten characters give "123 4567 890",
                // which is twelve long, so isValid becomes true.
                if (i == pos && i != (chars.length - 1)) {
                    filterResult.append(' ');
                    k++;
                }
            }
        }
        String result = filterResult.toString();
        if (result.length() > maxLength) {
            result = result.substring(0, maxLength + 1);
        }
        isValid = result.length() == validLength + 1;
        return result;
    }

    @Override
    public boolean isValid() {
        return isValid;
    }

    @Override
    public boolean isValid(String phone) {
        boolean valid = false;
        // Empty input returns false but leaves the stored flag unchanged.
        if (!TextUtils.isEmpty(phone)) {
            valid = phone.length() == validLength + 1;
            isValid = valid;
        }
        return valid;
    }


    @Override
    public String getPhonePrefix() {
        return CODE_NUMBER;
    }
}
