/*
 * Task entry in the resident notification, combining display data (title, image, count) with how a
 * tap is handled: entry type, link and download flag.
 */
package com.evrirex.common.resident.entity;

/**
 * 类说明: 驻留Notification中任务Bean
 *
 */
public class NotificationTaskItem {
        /**
         * 任务标题
         */
        public String title;
        /**
         * 图片ID
         */
        public String img;
        /**
         * 任务数量，值为-1是只展示标题
         */
        public int num;

        public int jumpType;
        /**
         * 进入类型：（0：跳转，1：插件，2：下载）
         */
        public int entryType;
        /**
         * 进入链接（非插件/下载）
         */
        public String href;
        /**
         * 是否下载文件，值为true是生成下载任务
         */
        public boolean download;
}
