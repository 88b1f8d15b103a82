/*
 * Course entry for the resident notification, holding display text, state, jump target and start
 * and end timestamps. Identity is courseId plus courseStat only, so equals and hashCode ignore
 * titles, times and jump data.
 */
package com.evrirex.common.resident.entity;

import android.text.TextUtils;

/**
 * 类说明: 课程信息数据Bean
 *
 */
public class NotificationCourseItem {
        /**
         * 课程id
         */
        public String courseId;
        /**
         * 倒计时内容
         */
        public String title;
        /**
         * 显示时间
         */
        public String showDay;

        /**
         * 倒计时时间
         */
        public long countdown;
        /**
         * 展示日期
         */
        public String day;
        /**
         * 课程学科
         */
        public String subject;
        /**
         * 课程状态数字
         */
        public int courseStat;
        /**
         * 课开始时间
         */
        public String startTime;
        /**
         * 课结束时间
         */
        public String endTime;
        /**
         * 直播课，champion, 操作提示跳转
         */
        public NotificationJumpInfo jumpInfo;

    /**
     * 开始时间时间戳
     */
        public long startTimeStamp;
    /**
     * 服务器倒计时：开始时间时间戳
     */
        public long realStartTimeStamp;
    /**
     * 结束时间时间戳
     */
        public long endTimeStamp;
    /**
     * 服务器倒计时：结束时间时间戳
     */
        public long realEndTimeStamp;
        public long nowTimeStamp;

    @Override
    public String toString() {
        // Prints only state and timestamps, not courseId or text.
        return "NotificationCourseItem{" +
                ",courseStat=" + courseStat +
                ",startTimeStamp=" + startTimeStamp+
                ", realStartTimeStamp=" + realStartTimeStamp +
                ", endTimeStamp=" + endTimeStamp +
                ", realEndTimeStamp=" + realEndTimeStamp +
                "}";
    }

    @Override
    public boolean equals(Object o) {
        if(o == null){
            return false;
        }

        if (this == o) return true;
        // Exact class match, so an instance of a subclass never equals a plain item.
        if (getClass() != o.getClass()) return false;

        NotificationCourseItem item = (NotificationCourseItem)o;
        // Example: two items with courseId "a" and courseStat 2 are equal even if their titles
        // differ; TextUtils.equals also makes two null ids equal.
        return TextUtils.equals(this.courseId, item.courseId) && this.courseStat == item.courseStat;
    }

    /**
     * hashCode is built from courseId and courseStat, so items that are equal here have the same hash.
     * This matters for hash-based collections.
     */
    @Override
    public int hashCode() {
        // Example: courseId null and courseStat 3 gives 31 * 0 + 3 = 3.
        return 31 * (courseId == null ? 0 : courseId.hashCode()) + courseStat;
    }
}
