package com.elbevio.ubiqask.modules.main.home.mine.bean

/**
 * 我的界面功能列表类型
 */
enum class FunctionId(val id: Int) {
    /**
     * The ids are not contiguous (TEST is 101), so look up entries by id rather than by ordinal.
     */
    LearningRecord(1),//学习记录
    WrongBook(2),     //错题本
    ExplainVoice(3), //讲解语音维护
    ClassManage(4),//班级管理
    LearningSituationAnalysis(5),//成绩分析
    SchoolAccount(6),
    HomeWork(7),//作业
    HomeWork2(8),//作业
    CollectWrongQuestion(9),
    PaperErasure(10), //采集纸质错题
    TEST(101), //测试入口
}
