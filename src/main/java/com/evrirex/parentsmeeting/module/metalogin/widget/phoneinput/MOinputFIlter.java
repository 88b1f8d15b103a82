/*
 * Strips spaces from a typed phone number, adds one after the fourth character and flags whether
 * the result has nine characters. onFilter and isValid(String) share the private isValid field
 * that isValid() returns, so the last call decides it. Non-space characters are not checked or
 * removed.
 */
package com.evrirex.parentsmeeting.module.metalogin.widget.phoneinput;

import android.text.TextUtils;

public class MOinputFIlter implements PhoneInputFilter
{
    public static final String CODE_NUMBER = "853";
    public static final String CODE_NAME = "MO";
    private static final int maxLength = 11;
    private static final int validLength = 8;
    public static final int[] index = new int[]{4};
    private boolean isValid = false;

    @Override
    public String onFilter(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            isValid = false;
            return "";
        }
        char[] chars = phoneNum.toCharArray();
        StringBuilder digitBuilder = new StringBuilder();
        for (char c : chars) {
            if (c != ' '){
                digitBuilder.append(c);
            }
        }
        char[] digits = digitBuilder.toString().toCharArray();
        StringBuilder formatted = new StringBuilder();
        // insert a space after each grouping position in index
        for (int i = 0, j = 0; i < digits.length; i++) {
            formatted.append(digits[i]);
            // "87654321" becomes "8765 4321", while exactly four characters get no trailing space,
            // because a space is only added when more characters follow.
            if (j < index.length && i == index[j] - 1 && i != digits.length - 1) {
                formatted.append(' ');
                j++;
            }
        }
        String phoneNumber = formatted.toString();
        // Output over 11 characters is cut to its first 12.
        if (phoneNumber.length() > maxLength) {
            phoneNumber = phoneNumber.substring(0, maxLength + 1);
        }

        // validLength + 1 is 9: eight characters plus the inserted space.
        isValid = phoneNumber.length() == validLength + 1;
        return phoneNumber;
    }

    @Override
    public boolean isValid() {
        return isValid;
    }

    @Override
    public boolean isValid(String phoneNumber) {
        boolean valid = false;
        // An empty string gives false and keeps the previous flag, while anything else overwrites
        // it.
        if (!TextUtils.isEmpty(phoneNumber)) {
            valid = phoneNumber.length() == validLength + 1;
            isValid = valid;
        }
        return valid;
    }

    @Override
    public String getPhonePrefix() {
        return CODE_NUMBER;
    }
}
