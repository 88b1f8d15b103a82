/*
 * Result holder for a scheme jump: code starts at 1 unless set, closeFlag starts at 0, and both
 * are plain ints.
 */
package com.evrirex.common.entity;

/**
 * 协议跳转的处理结果：code 为 1 表示已交给对应模块处理，closeFlag 为 1 表示跳转后关闭当前页
 */
public class SchemeEntity {

    private int code = 1;
    private int closeFlag;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCloseFlag() {
        return closeFlag;
    }

    public void setCloseFlag(int closeFlag) {
        this.closeFlag = closeFlag;
    }
}
