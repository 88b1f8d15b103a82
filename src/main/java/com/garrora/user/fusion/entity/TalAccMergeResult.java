package com.garrora.user.fusion.entity;

/**
 * Outcome of an account merge or upgrade: status 1 when it was carried out, 0 when not, and the
 * new login code the server returns with it.
 */
public class TalAccMergeResult {
    private int status;
    private String code;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
