/*
 * Formats a phone entry by removing spaces and putting new ones after the 4th and 7th characters,
 * giving groups of 4, 3 and the rest. The result is marked valid only at one exact length. Both
 * onFilter and isValid(String) write the isValid field, and isValid() reads it back.
 */
package com.evrirex.parentsmeeting.module.metalogin.widget.phoneinput;

import android.text.TextUtils;

public class TWinputFilter implements PhoneInputFilter {
    private static final int validLength = 11;
    private static final int maxLength = 11;
    public static final int[] index = {4, 7};
    public static final String CODE_NUMBER = "886";
    public static final String CODE_NAME = "TW";
    private boolean isValid = false;
    @Override
    public String onFilter(String phone) {
        if (TextUtils.isEmpty(phone)) {
            isValid = false;
            return "";
        }
        char[] inputArray = phone.toCharArray();
        StringBuilder inputBuilder = new StringBuilder();
        for (int i = 0; i < inputArray.length; i++) {
            if (inputArray[i] == ' ') {
                continue;
            } else {
                inputBuilder.append(inputArray[i]);
            }
        }
        inputArray = inputBuilder.toString().toCharArray();

        inputBuilder = new StringBuilder();
        int j = 0;
        for (int i = 0; i < inputArray.length; i++) {
            inputBuilder.append(inputArray[i]);
            // Once both spaces are placed, j equals index.length and grouping stops. A boundary on
            // the last character gets no space, so "0912345" stays "0912 345".
            if (j < index.length) {
                if ((i == index[j] - 1)) {
                    if (i != inputArray.length - 1) {
                        inputBuilder.append(' ');
                        j++;
                    }
                }
            }
        }
        String inputString = inputBuilder.toString();
        // A result over 11 characters is cut to 12, so the 11-digit entry "09123456789" ends as
        // "0912 345 678" and loses its last digit.
        if (inputString.length() > maxLength) {
            inputString = inputString.substring(0, maxLength + 1);
        }
        // Exactly 12 characters means 10 digits plus the two inserted spaces.
        isValid = inputString.length() == validLength + 1;
        return inputString;
    }

    @Override
    public boolean isValid() {
        return isValid;
    }

    /**
     * Measures the given string as it is, so it reaches 12 only if it already holds both spaces.
     */
    @Override
    public boolean isValid(String phone) {
        boolean isValid = false;
        if(TextUtils.isEmpty(phone)){
            return false;
        }
        isValid = phone.length()== validLength + 1;
        this.isValid = isValid;
        return isValid;
    }

    @Override
    public String getPhonePrefix() {
        return CODE_NUMBER;
    }
}
