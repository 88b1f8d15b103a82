/*
 * Groups a typed phone number by removing spaces and inserting a space after the third and seventh
 * characters, then flags whether the result is twelve characters long. The isValid field is public
 * and is written by both onFilter and isValid(String), so isValid() returns the outcome of the
 * latest call. Characters other than spaces are kept as they are.
 */
package com.evrirex.parentsmeeting.module.metalogin.widget.phoneinput;

import android.text.TextUtils;

public class MASinputFilter implements PhoneInputFilter
{
    public static final String CODE_NUMBER = "60";
    public static final String CODE_NAME = "CN";
    private static final int maxLength = 20;
    private static final int validLength = 11;
    public static final int[] index = new int[]{3, 7};
    public boolean isValid = false;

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
            // j moves to the next grouping point after each insertion. "0123456789" becomes "012
            // 3456 789", and nine characters give "012 3456 78".
            if (j < index.length && i == index[j] - 1 && i != digits.length - 1) {
                formatted.append(' ');
                j++;
            }
        }
        String phoneNumber = formatted.toString();
        // Results longer than 20 characters are cut to their first 21.
        if (phoneNumber.length() > maxLength) {
            phoneNumber = phoneNumber.substring(0, maxLength + 1);
        }

        // validLength + 1 is 12, which ten characters with both spaces reach, as in "012 3456
        // 789".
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
        // The length count includes spaces, so pass the formatted form. Empty input returns false
        // without touching the flag.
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
