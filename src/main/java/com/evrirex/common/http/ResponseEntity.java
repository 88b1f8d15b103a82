/*
 * Holds the outcome of one HTTP request as a plain mutable bean that callers fill through setters.
 * It carries a transport status flag and integer status, a business code, a parsed payload object,
 * the raw result text, error text and a timestamp.
 */
package com.evrirex.common.http;

import android.text.TextUtils;

public class ResponseEntity {
    private boolean status;
    /**
     * Stays false unless a caller marks the response body as unparseable.
     */
    private boolean jsonError = false;
    private int mStatus;
    private String errorMsg;
    private String message;
    private int code;
    private Object jsonObject;
    private String result;

    public ResponseEntity() {

    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Never returns null: an explicit errorMsg wins, else a non-empty message, else the empty
     * string.
     */
    public String getErrorMsg() {
        String errorMsg = this.errorMsg;
        if (errorMsg == null) {
            if (!TextUtils.isEmpty(message)) {
                errorMsg = message;
            } else {
                errorMsg = "";
            }
        }
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }


    /**
     * Stored in code, kept apart from the transport-level mStatus.
     */
    public void setBusinessCode(int code) {
        this.code = code;
    }

    public int getBusinessCode() {
        return code;
    }

    public Object getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(Object jsonObject) {
        this.jsonObject = jsonObject;
    }

    public int getmStatus() {
        return mStatus;
    }

    public void setmStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    public boolean isJsonError() {
        return jsonError;
    }

    public void setJsonError(boolean jsonError) {
        this.jsonError = jsonError;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Zero until a caller sets it.
     */
    private long timestamp = 0;
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        // Prints the raw errorMsg field, so null can appear here where getErrorMsg would give a
        // fallback; message and timestamp are left out.
        return "ResponseEntity{" +
                "status=" + status +
                ", jsonError=" + jsonError +
                ", mStatus=" + mStatus +
                ", errorMsg='" + errorMsg + '\'' +
                ", code=" + code +
                ", jsonObject=" + jsonObject +
                ", result='" + result + '\'' +
                '}';
    }
}
