package com.evrirex.parentsmeeting.taldownload.cmd;

import com.evrirex.parentsmeeting.taldownload.entity.AbsEntity;

/**
 * Builds the command for a command code.
 */
public class CmdFactory {
    /** 添加任务到队列 */
    public static final int TASK_CREATE = 177;
    /** 启动任务 */
    public static final int TASK_START = 178;
    /** 取消任务 */
    public static final int TASK_CANCEL = 180;
    /** 停止任务 */
    public static final int TASK_STOP = 181;
    /** 停止当前正在执行的任务 */
    public static final int TASK_STOP_RUNNING = 193;

    private static volatile CmdFactory INSTANCE;

    public static CmdFactory getInstance() {
        if (INSTANCE == null) {
            synchronized (CmdFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CmdFactory();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * @param entity   the download the command acts on
     * @param type     one of the TASK_ codes
     * @param taskType the kind of task, 1 for a download
     */
    public <T extends AbsEntity> AbsCmd<T> createCmd(T entity, int type, int taskType) {
        switch (type) {
            case TASK_CREATE:
                return new AddTaskCmd<>(entity, taskType);
            case TASK_START:
                return new StartTaskCmd<>(entity, taskType);
            case TASK_CANCEL:
                return new CancelTaskCmd<>(entity, taskType);
            case TASK_STOP:
                return new StopTaskCmd<>(entity, taskType);
            case TASK_STOP_RUNNING:
                return new StopRunTaskCmd<>(entity, taskType);
            default:
                throw new IllegalArgumentException("unknown command " + type);
        }
    }
}
