/*
 * Statistics record for one tap on the resident notification, built through one of two
 * constructors: one for entries identified by entry type, one for course entries with id, jump
 * type and key. Fields a constructor does not set keep Java defaults.
 */
package com.evrirex.common.resident.entity;

/**
 * 类说明: 驻留Notification统计bean
 *
 */
public class NotificationStatistics {
    /**
     * type takes COURSE or TASK; the two JUMPETYPE values are for courseJumpType, which is why
     * TASK and DETAIL can both be 1.
     */
    public static final int TYPE_RESIFENT_COURSE = 0;
    public static final int TYPE_RESIFENT_TASK = 1;
    public static final int TYPE_RESIFENT_COURS_JUMPETYPE_DETAIL = 1;
    public static final int TYPE_RESIFENT_COURS_JUMPETYPE_LIVE = 2;

    public int type;
    public int position;
    public String id;
    public String entryType;
    public int courseJumpType;
    public String jumpKey;

    public NotificationStatistics(int type, int position, String entryType){
        this.type = type;
        this.position = position;
        this.entryType = entryType;
    }

    public NotificationStatistics(int type, int position, String id, int courseJumpType, String jumpKey){
        this.type = type;
        this.position = position;
        this.id = id;
        this.courseJumpType = courseJumpType;
        this.jumpKey = jumpKey;
    }

    @Override
    public String toString() {
        return "NotificationStatistics{" +
                "position=" + position +
                ", id='" + id + '\'' +
                ", courseJumpType=" + courseJumpType +
                ", type=" + type +
                ", jumpKey=" + jumpKey +
                '}';
    }
}
