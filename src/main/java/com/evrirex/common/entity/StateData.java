/*
 * Carries a result of type T together with a status. success, failure and error each change this
 * same instance and return it, so calls can be chained.
 */
package com.evrirex.common.entity;

public class StateData<T> {
    /**
     * A new instance reports SUCCESS with null data before any method is called.
     */
    private DataStatus status = DataStatus.SUCCESS;
    private T data = null;
    private int code = 0;
    private int mStatus = 0;
    private String msg = null;

    public enum DataStatus {
        SUCCESS,
        ERROR,
        FAILURE,
    }

    public StateData<T> success(T data) {
        status = DataStatus.SUCCESS;
        this.data = data;
        return this;
    }

    /**
     * Changes only status, mStatus and msg. Earlier data and code are kept, so after success(x)
     * and then failure(1, "m"), getData() still returns x.
     */
    public StateData<T> failure(int mStatus, String msg) {
        status = DataStatus.FAILURE;
        this.mStatus = mStatus;
        this.msg = msg;
        return this;
    }

    public StateData<T> error(int code, String msg) {
        status = DataStatus.ERROR;
        this.code = code;
        this.msg = msg;
        return this;
    }

    public DataStatus getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public int getmStatus() {
        return mStatus;
    }

    public String getMsg() {
        return msg;
    }
}
