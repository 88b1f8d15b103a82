package com.evrirex.lib.xesrouter.path.business;

/**
 * @describe 多学科作业模块
 */
public interface HomeworkPaperRoute {

    /**
     * 模块
     */
    String HOMEWORK_PAPER = "/homework";

    /**
     * 听课笔记
     */
    String STUDY_NOTE_ACTIVITY = HOMEWORK_PAPER + "/studynote";
}
