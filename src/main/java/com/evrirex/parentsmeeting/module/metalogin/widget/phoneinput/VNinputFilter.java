/*
 * Normalizes a phone entry by removing spaces and regrouping the digits as 3, 4 and then the rest.
 * It is valid only when the formatted text has one exact length. The isValid field is shared:
 * onFilter and isValid(String) overwrite it, and isValid() returns the latest value.
 */
package com.evrirex.parentsmeeting.module.metalogin.widget.phoneinput;

import android.text.TextUtils;

public class VNinputFilter implements PhoneInputFilter{

    private static final int validLength = 11;
    private static final int maxLength = 20;
    /**
     * The space positions are counted in the space-free text, after the 3rd and the 7th character.
     */
    public static final int[] index = {3, 7};
    public static final String CODE_NUMBER = "84";
    public static final String CODE_NAME = "VN";
    public boolean isValid = false;

    @Override
    public String onFilter(String phone) {
        if(TextUtils.isEmpty(phone)){
            isValid = false;
            return "";
        }
        char [] inputArray = phone.toCharArray();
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
        // Trace: "0912345678" becomes "091 2345 678". j stops at index.length after both spaces,
        // and a boundary on the final character gets no trailing space.
        for (int i = 0; i < inputArray.length; i++) {
            inputBuilder.append(inputArray[i]);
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
        // Anything past 20 characters is cut to its first 21.
        if (inputString.length() > maxLength) {
            inputString = inputString.substring(0, maxLength + 1);
        }
        // 12 characters means 10 digits. Nine digits give 11 and eleven digits give 13, and both
        // fail because the cut only applies past 20.
        isValid = inputString.length() == validLength + 1;
        return inputString;
    }

    @Override
    public boolean isValid() {
        return isValid;
    }

    /**
     * Uses the raw string length, so the caller must pass text that already has its spaces.
     */
    @Override
    public boolean isValid(String phone) {
        boolean isValid = false;
        if(TextUtils.isEmpty(phone)){
            return false;
        }
        isValid = phone.length() == VNinputFilter.validLength + 1;
        this.isValid = isValid;
        return isValid;
    }

    @Override
    public String getPhonePrefix() {
            return CODE_NUMBER;
    }
}
