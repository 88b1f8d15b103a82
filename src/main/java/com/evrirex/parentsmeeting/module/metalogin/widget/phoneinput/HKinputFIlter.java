/*
 * Strips spaces from a typed phone number, puts one space after the fourth character and flags
 * whether the result is nine characters long. onFilter and isValid(String) both write the shared
 * isValid field that isValid() reports, so the flag reflects whichever was called last. Only
 * spaces are removed, and every other character passes through.
 */
package com.evrirex.parentsmeeting.module.metalogin.widget.phoneinput;

import android.text.TextUtils;

public class HKinputFIlter implements PhoneInputFilter
{
    private static final int maxLength = 11;
    private static final int validLength = 8;
    public static final String CODE_NUMBER = "852";
    public static final String CODE_NAME = "HK";
    public static final int[] index = new int[]{4};
    public boolean isValid = false;

    @Override
    public String onFilter(String input) {
        if (TextUtils.isEmpty(input)) {
            isValid = false;
            return "";
        }
        char[] chars = input.toCharArray();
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
            // "12345678" becomes "1234 5678". The last-index check leaves exactly four characters
            // as "1234" with no trailing space.
            if (j < index.length && i == index[j] - 1 && i != digits.length - 1) {
                formatted.append(' ');
                j++;
            }
        }
        String phoneNum = formatted.toString();
        // Results longer than 11 characters are cut to their first 12.
        if (phoneNum.length() > maxLength) {
            phoneNum = phoneNum.substring(0, maxLength + 1);
        }
        // maxLength - 2 is 9: eight digits plus the one inserted space.
        isValid = phoneNum.length() == maxLength - 2;
        return phoneNum;
    }

    @Override
    public boolean isValid() {
        return isValid;
    }

    @Override
    public boolean isValid(String phoneNumber) {
        boolean valid = false;
        // Empty input returns false and leaves the shared flag unchanged.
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
