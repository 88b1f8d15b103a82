/*
 * Contract for country-specific phone input: format typed text, report validity, and supply the
 * dialing prefix returned by getPhonePrefix.
 */
package com.evrirex.parentsmeeting.module.metalogin.widget.phoneinput;

public interface PhoneInputFilter {
    /**
     * 输入过滤
     */
    String onFilter(String phone);

    /**
     * 手机号是否有效
     */
    boolean isValid();

    /**
     * 手机号是否有效
     */
    boolean isValid(String phone);

    /**
     * 输入手机号的国家代码
     *
     * @return String    国家代号
     */
    String getPhonePrefix();
}
