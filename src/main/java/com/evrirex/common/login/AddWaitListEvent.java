package com.evrirex.common.login;

/**
 * Asks the login page to put a phone number on the wait list.
 */
public class AddWaitListEvent {
    private final String code;
    private final String phoneNum;

    public AddWaitListEvent(String code, String phoneNum) {
        this.code = code;
        this.phoneNum = phoneNum;
    }

    public String getCode() {
        return code;
    }

    public String getPhoneNum() {
        return phoneNum;
    }
}
