package com.evrirex.common.resident.entity;

import java.util.List;

/**
 * 类说明: 整个Notification的数据bean，包括课程数据列表，规则元数据
 *
 */
public class NotificationEntity {
        /**
         * 默认刷新的豪秒数
         */
        public int randomTime;
        /**
         * 规则元数据
         */
        public Residentconfig config;
        /**
         * 课程列表信息
         */
        public List<NotificationCourseItem> courseList;
        /**
         * 课程任务列表信息
         */
        public List<NotificationTaskItem> taskList;


}
