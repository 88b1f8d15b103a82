/*
 * Reformats a typed phone number by removing spaces and regrouping the digits as 3, 4 and then the
 * rest, and records whether the result is long enough. Both onFilter and isValid(String) write the
 * shared isValid field, so isValid() reports whichever of them ran last.
 */
package com.evrirex.parentsmeeting.module.metalogin.widget.phoneinput;

import android.text.TextUtils;

public class THAinputFilter implements PhoneInputFilter{
    private static final int validLength = 8;
    private static final int maxLength = 20;
    /**
     * These are group ends counted in the space-free text, so a space goes after the 3rd and the
     * 7th character.
     */
    public static final int index[] = { 3, 7 };
    public static final String CODE_NUMBER = "66";
    public static final String CODE_NAME = "CN";
    public boolean isValid = false;

    @Override
    public String onFilter(String input) {
        if(TextUtils.isEmpty(input)){
            isValid = false;
            return "";
        }
        char [] inputArray = input.toCharArray();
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
            // j advances only when a space is inserted, so each boundary is used once. A boundary
            // on the last character gets no space, and "081234567" becomes "081 2345 67".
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
        // A longer result keeps its first maxLength + 1 characters, so at most 21 remain.
        if (inputString.length() > maxLength) {
            inputString = inputString.substring(0, maxLength + 1);
        }
        // The length includes the inserted spaces. Eight digits give "081 2345 6" (10 characters)
        // and pass the limit of 9, while seven digits give 8 characters and fail.
        isValid = inputString.length() >= (validLength + 1);
        return inputString;
    }

    @Override
    public boolean isValid() {
        return isValid;
    }

    /**
     * Checks the raw length, spaces included, without reformatting it, and stores the answer in
     * the field.
     */
    @Override
    public boolean isValid(String phone) {
        boolean isValid = false;
        if(TextUtils.isEmpty(phone)){
            return false;
        }
        isValid = phone.length() >= (THAinputFilter.validLength + 1);
        this.isValid = isValid;
        return isValid;
    }

    @Override
    public String getPhonePrefix() {
            return CODE_NUMBER;
    }
}
