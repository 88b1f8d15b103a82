package com.garrora.user.fusion.entity;

/**
 * Handed to onCancel when the user closes a step of the flow.
 */
public class TallAccCanceMsg {
    private int code;
    private String msg;

    public TallAccCanceMsg() {
    }

    public TallAccCanceMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
