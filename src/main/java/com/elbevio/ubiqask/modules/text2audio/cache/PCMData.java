/*
 * Gson-serializable record of one message's synthesized speech: its UUID, its text, its list of
 * PCM chunks, its total duration and its last update time. getJson serializes the whole object,
 * chunks included. DiskLruCache stores that JSON on disk and uses its length to size memory
 * entries.
 */
package com.elbevio.ubiqask.modules.text2audio.cache;

import com.evrirex.common.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class PCMData {
    private String messageUUID;
    private String text;
    private List<byte[]> pcmDatas;
    //总时长
    private long totalDuration;
    //最后一次更新的时间
    private long updateTime;

    public String getMessageUUID() {
        return messageUUID;
    }

    public void setMessageUUID(String messageUUID) {
        this.messageUUID = messageUUID;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<byte[]> getPcmDatas() {
        // Returns a new empty list when the field is unset, so adding to that result does not
        // change this object.
        return pcmDatas == null ? new ArrayList<>() : pcmDatas;
    }

    public void setPcmDatas(List<byte[]> pcmDatas) {
        this.pcmDatas = pcmDatas;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getJson() {
        return GsonUtils.toJson(this);
    }


}
