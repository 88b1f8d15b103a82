/*
 * Two teacher kinds with codes 1 and 2, read through intValue.
 */
package com.elbevio.ubiqask.basechat.chat.domain;

public enum TeacherType {

    XIAO_SI(1),
    XIAO_ZHI(2);

    private int value;

    TeacherType(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }


}
