/*
 * An event that names a navigation target by an int type, matched against the distinct constants 1
 * to 10 below. delayMs starts at 0 and changes only through direct assignment to the public field.
 */
package com.evrirex.common.event;

import com.evrirex.common.base.BaseEvent;

public class NavigationEvent extends BaseEvent {


    /**
     * 错题收集拍照
     */
    public static final int WRONG_COLLECT_CAMERA = 7;
    /**
     * 全页批改
     */
    public static final int FULLPAGE_CORRECTION_CAMERA = 9;

    /**
     * 作业拍题
     */
    public static final int HOME_WORK_CAMERA = 10;
    /**
     * 试卷擦除拍照
     */
    public static final int EXAM_PAPER_ERASURE_CAMERA = 8;
    public static final int MORE = 6;
    public static final int HISTORY = 5;
    public int type;
    public int delayMs = 0;

    public NavigationEvent(int type) {
        this.type = type;
    }

    /**
     * 拍照
     */
    public static final int TYPE_CAMERA = 1;
    /**
     * 同步练习
     */
    public static final int TYPE_TRAINING = 2;
    /**
     * 我的
     */
    public static final int TYPE_MINE = 3;
    /**
     * 错题本
     */
    public static final int TYPE_ERROR = 4;

    /**
     * Prints only type, so two events that differ only in delayMs look the same in logs.
     */
    @Override
    public String toString() {
        return "NavigationEvent{" +
                "type=" + type +
                '}';
    }
}
