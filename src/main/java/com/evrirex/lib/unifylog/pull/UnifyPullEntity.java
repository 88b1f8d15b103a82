/*
 * Holds the parsed reply of a log-pull check: a whitelist-hit flag and the pending tasks, each
 * with an id and a target log date.
 */
package com.evrirex.lib.unifylog.pull;

import java.util.List;

/**
 * 拉取日志检查接口的返回：是否命中白名单及待执行的任务
 */
public class UnifyPullEntity {

    private boolean whiteListHit;
    /**
     * Has no setter, so it stays null unless filled reflectively, and callers must check it before
     * iterating.
     */
    private List<TaskListBean> taskList;

    public boolean isWhiteListHit() {
        return whiteListHit;
    }

    public List<TaskListBean> getTaskList() {
        return taskList;
    }

    public static class TaskListBean {
        private String taskId;
        private String targetLogDate;

        public String getTaskId() {
            return taskId;
        }

        public String getTargetLogDate() {
            return targetLogDate;
        }
    }
}
