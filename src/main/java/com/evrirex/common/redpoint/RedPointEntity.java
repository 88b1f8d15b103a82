/*
 * Persisted red-dot record, stored as JSON in shared data under its id. A dot counts as shown
 * while redData is non-empty; it holds the dot's own id and the ids of its shown children.
 */
package com.evrirex.common.redpoint;

import java.util.ArrayList;
import java.util.List;

/**
 * redpoint
 */
@Deprecated
public class RedPointEntity {
    /**
     * 小红点id
     */
    private int redPointId;
    /**
     * 父小红点id
     */
    private int parentRedPointId;
    /**
     * 是否自动广播
     */
    private boolean isBroadcast = true;
    /**
     * 红点相关数据，1个以上展示
     */
    private List<String> redData = new ArrayList<>();
    /**
     * 小红点版本号
     */
    private int version;

    /**
     * The version given here is compared against the stored one in registerRedPoint.
     */
    public RedPointEntity(int redPointId, int parentRedPointId, boolean isBroadcast, int version) {
        this.redPointId = redPointId;
        this.parentRedPointId = parentRedPointId;
        this.isBroadcast = isBroadcast;
        this.version = version;
    }

    /**
     * Used by registerRedPoint when no stored entry exists; fields keep their defaults until set.
     */
    public RedPointEntity() {

    }

    public int getRedPointId() {
        return redPointId;
    }

    public void setRedPointId(int redPointId) {
        this.redPointId = redPointId;
    }

    public int getParentRedPointId() {
        return parentRedPointId;
    }

    public void setParentRedPointId(int parentRedPointId) {
        this.parentRedPointId = parentRedPointId;
    }

    public boolean isBroadcast() {
        return isBroadcast;
    }

    public void setBroadcast(boolean broadcast) {
        isBroadcast = broadcast;
    }

    /**
     * Returns the live list, which RedPointInstance edits in place before writing the entity back.
     */
    public List<String> getRedData() {
        return redData;
    }

    public void setRedData(List<String> redData) {
        this.redData = redData;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
