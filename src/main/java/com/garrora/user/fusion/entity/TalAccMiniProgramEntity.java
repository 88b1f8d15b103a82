/*
 * Groups a callback message: an error code, username and message, plus a nested data part holding
 * a code, an int more and a source.
 */
package com.garrora.user.fusion.entity;

public class TalAccMiniProgramEntity {
    public static class CallBackMsg {
        public int errcode;
        public String username;
        public String errmsg;
        public DataBean data;
        public static class DataBean {
            public String code;
            public int more;
            public String source;
        }
    }
}
