/*
 * Bean that pairs a user id and a long time value with a list of red-point message entities,
 * exposed both as public fields and through getters and setters.
 */
package com.evrirex.common.redpoint.entity;

import java.util.List;

public class DigitSpEntity {

    public String uid;
    public long time;
    public List<DigitRedPointMsgEntity> lastMsgList;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public List<DigitRedPointMsgEntity> getLastMsgList() {
        return lastMsgList;
    }

    public void setLastMsgList(List<DigitRedPointMsgEntity> lastMsgList) {
        this.lastMsgList = lastMsgList;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
