package com.garrora.user.fusion.entity;

/**
 * An error handed to callers: the code, its message, and whether it came from the server's
 * business answer (true) or from the network or the SDK itself (false).
 */
public class TalAccErrorMsg {
    private int code;
    private String msg;
    private boolean isBusinessError;

    public TalAccErrorMsg(int code, String msg) {
        this(code, msg, false);
    }

    public TalAccErrorMsg(int code, String msg, boolean isBusinessError) {
        this.code = code;
        this.msg = msg;
        this.isBusinessError = isBusinessError;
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

    public boolean isBusinessError() {
        return isBusinessError;
    }

    public void setBusinessError(boolean businessError) {
        isBusinessError = businessError;
    }

    @Override
    public String toString() {
        return "TalAccErrorMsg{code=" + code + ", msg='" + msg + "', isBusinessError=" + isBusinessError + '}';
    }
}
