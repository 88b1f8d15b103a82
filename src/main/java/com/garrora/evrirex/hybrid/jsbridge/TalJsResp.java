/*
 * Response sent back to JavaScript, serialized by Gson under the annotated key names.
 */
package com.garrora.evrirex.hybrid.jsbridge;

import com.google.gson.annotations.SerializedName;

class TalJsResp {

    /**
     * Written to JSON as "continue", which is a Java keyword and so cannot be the field name.
     */
    @SerializedName("continue")
    public int goOn;
    @SerializedName("callbackid")
    public String callbackId;
    public Object result;
    public TalJsError error;

    public static class TalJsError {
        public int code;
        public String message;

        public TalJsError(int code, String msg) {
            this.code = code;
            this.message = msg;
        }
    }
}
