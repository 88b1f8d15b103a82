/*
 * Collects the HTTP endpoint URLs the app calls, each a public static final String made by
 * appending a fixed path to one of three bases read from AppConfig: ASK_HOST, NEXT_HOST, or the
 * result of getAiDiaHost(). No method here builds or sends a request; other code reads these
 * fields and passes the strings on. Every field is assigned once, when the class is initialized,
 * so a base changed afterwards is not picked up by these fields. The path is appended with no
 * separator added, and every path begins with "/", so a base that already ends in "/" gives a
 * double slash. Several fields hold equal strings, and each copy has to be kept in step by hand.
 */
package com.elbevio.ubiqask.modules;

import com.evrirex.common.config.AppConfig;

/**
 * Declares no constructor, so the compiler's default public one exists, but every member is static
 * and reading a URL needs no instance.
 */
public class AskBusinessConfig {


    // 记录列表
    public static final String CONVERSATION_LIST = AppConfig.ASK_HOST + "/api/mathat/conversation/search/list";
    // 删除记录
    public static final String DELETE_CONVERSATION_LIST = AppConfig.ASK_HOST + "/api/mathat/practice/delete";
    // 删除话题
    public static final String DELETE_TOPIC_LIST = AppConfig.ASK_HOST + "/api/mathat/conversation/delete";
    // 未读消息列表查询
    public static final String MESSAGE_LIST = AppConfig.ASK_HOST + "/api/mathat/user/message";
    // 记录详细
    public static final String CONVERSATION_INFO = AppConfig.ASK_HOST + "/api/mathat/conversation/info";
    // 用摄像头拍照后 通过OCR 搜索题目
    public static final String QUESTION_SEARCH = AppConfig.ASK_HOST + "/api/mathat/question/search";
    // 创建一条新记录
    public static final String CONVERSATION_NEW = AppConfig.ASK_HOST + "/api/mathat/conversation/add";
    // 添加记录 点进记录后 就是发送会话消息（消息大部分是对话，也就是用户自己的消息）
    public static final String ADD_MESSAGE_RECORD = AppConfig.ASK_HOST + "/api/mathat/conversation/message/send";
    // 搜索相似题目
    public static final String PHOTO_SEARCH = AppConfig.ASK_HOST + "/api/mathat/conversation/photo/search";
    // 拍照解析知识点
    @Deprecated
    public static final String SEND_EXPLAIN_TOPIC_LLM_MESSAGE = AppConfig.ASK_HOST + "/mathai/app/expound";
    // 讲解每一个知识点
    public static final String SEND_LLM_MESSAGE = AppConfig.ASK_HOST + "/mathai/chat/expoundSuper";
    // 推荐问题
    public static final String RECOMMEND_QUESTIONS = AppConfig.ASK_HOST + "/mathai/app/recommend";
    // 解答题目
    @Deprecated
    public static final String SEND_SOLVE_TOPIC_LLM_MESSAGE = AppConfig.ASK_HOST + "/mathai/app/analysis";
    // 发送到剧本杀大模型
    public static final String SEND_TO_SCRIPT_LLM = AppConfig.ASK_HOST + "/mathai/chat/script";
    // 发送到阶梯式引导模型
    public static final String SEND_STEP_LLM_MESSAGE = AppConfig.ASK_HOST + "/mathai/chat/step";
    // 发送到问答模型
    @Deprecated
    public static final String SEND_CHAT_LLM_MESSAGE = AppConfig.ASK_HOST + "/mathai/app/free";
    // ocr识别后
    public static final String PARSE_TEXT_TO_TTS_TEXT = AppConfig.ASK_HOST + "/api/mathat/latex/parse";
    // 知识点讲解视频查询
    public static final String KNOWLEDGE_VIDEOS = AppConfig.ASK_HOST + "/mathai/knowledgePoints/getVideo";
    // 知识点视频播放
    public static final String KNOWLEDGE_VIDEO_DETAIL = AppConfig.ASK_HOST + "/mathai/knowledgePoints/getVideoById";
    // 知识点的相关名词
    public static final String KNOWLEDGE_RECOMMEND_QUESTIONS = AppConfig.ASK_HOST + "/mathai/knowledgePoints/termsRecommend";
    // 教育SG 列表
    public static final String STEP_MESSAGES = AppConfig.ASK_HOST + "/api/mathat/conversation/step/message";
    /**
     * Built on ASK_HOST under the /mathai prefix, like the model and knowledge-point URLs above,
     * rather than the /api/mathat prefix used by the conversation URLs.
     */
    public static final String QUESTION_STEP_RECOMMEND = AppConfig.ASK_HOST + "/mathai/step/recommend";
    // 解题 美化
    public static final String QUESTION_SOLVE_BEAUTY_RESOLUTION = AppConfig.ASK_HOST + "/mathai/question/aitext";
    // 针对错题生成一个相似题 随机练习（得到一个形似错题）
    public static final String RANDOM_QUESTION = AppConfig.ASK_HOST + "/api/mathat/example/question";
    // 知识点随机练习（得到一个形似错题）
    public static final String RANDOM_WRONG_SAMPLE = AppConfig.ASK_HOST + "/api/mathat/example";
    // 转换为tts的能朗读的文本 回答时 会生成一个富文本 然后 转换为tts的能朗读的文本 用于转换为语音
    public static final String TTS_PARSE = AppConfig.ASK_HOST + "/api/mathat/tts";
    // 获取合成语音url(得到一个语音地址)
    public static final String TTS_GET_REQUEST_URL = AppConfig.ASK_HOST + "/api/mathat/ttsNew";
    // 多解ＴＡＢ
    public static final String MULTI_SOLUTIONS = AppConfig.ASK_HOST + "/api/mathat/conversation/solutions";
    // 更新主记录
    public static final String MULTI_SOLUTIONS_SWITCH = AppConfig.ASK_HOST + "/api/mathat/conversation/update/solutionId";
    // 相似题目
    public static final String QUESTION_SIMILAR = AppConfig.ASK_HOST + "/mathai/question/similar";
    /**
     * Differs from QUESTION_SIMILAR only in its last segment, similarQuestion instead of similar,
     * and both sit on ASK_HOST, so the two are easy to swap by mistake.
     */
    public static final String QUESTION_SIMILAR_TRAINING = AppConfig.ASK_HOST + "/mathai/question/similarQuestion";
    // 对话内容总结
    public static final String QUESTION_CONVERSATION_SUMMARY = AppConfig.ASK_HOST + "/api/mathat/conversation/summarize";
    // 轻量化
    // 刷题（获取题目）
    @Deprecated(since = "V3.2以及以后版本弃用")
    public static final String TRAINING_QUESTION = AppConfig.ASK_HOST + "/api/mathat/practice/question";
    // 提交答案（提交答案）
   @Deprecated(since = "V3.2以及以后版本弃用")
    public static final String TRAINING_QUESTION_SUBMIT_ANSWER = AppConfig.ASK_HOST + "/api/mathat/practice/submit";
    /**
     * Takes its base from getAiDiaHost(), not from ASK_HOST like the deprecated submit URL above,
     * so it can point at a different server than the other practice endpoints.
     */
    public static final String TRAINING_QUESTION_SUBMIT_ANSWER2 = AppConfig.getAiDiaHost() + "/shrimp/precise/doSubmit";
    /**
     * Resolves to exactly the same string as TRAINING_QUESTION_SUBMIT_ANSWER2; they are separate
     * constants, so editing the path in one leaves the other unchanged.
     */
    public static final String TOPIC_PRECISE_DO_SUBMIT = AppConfig.getAiDiaHost() + "/shrimp/precise/doSubmit";
    // 刷题记录列表
    public static final String TRAINING_RECORDS_LIST = AppConfig.ASK_HOST + "/api/mathat/precise/recordList";
    // 加入错题本
    public static final String TRAINING_RECORDS_LIST_ADD_ERROR = AppConfig.ASK_HOST + "/api/mathat/wrong/question/add";
    // 刷题汇总信息
    @Deprecated(since = "V3.2以及以后版本弃用")
    public static final String TRAINING_SUMMARY = AppConfig.ASK_HOST + "/api/mathat/practice/record";
    // 错题本
    // 错题列表
    public static final String ERROR_LIST = AppConfig.ASK_HOST + "/api/mathat/wrong/question/list";
    // 获取筛选历史记录
    public static final String FILTER_HISTORY_LIST = AppConfig.ASK_HOST + "/api/mathat/public/filter/list";
    // 删除错题
    public static final String DELTETE_ERROR_LIST = AppConfig.ASK_HOST + "/api/mathat/wrong/question/delete";
    // 掌握一道错题
    public static final String ADD_DELTETE_ERROR_LIST_STATE = AppConfig.ASK_HOST + "/api/mathat/wrong/question/status";
    // 错题查看
    public static final String GET_WRONG_DETAIL_BY_ID = AppConfig.ASK_HOST + "/api/mathat/wrong/question/info";
    // 批量修改掌握状态
    public static final String BATCH_STATUS = AppConfig.ASK_HOST + "/api/mathat/wrong/question/batchStatus";
    /**
     * Path has no /mathat segment, unlike APP_CONFIG below, which uses getAiDiaHost() and a
     * /precision/mathat path; the two config URLs differ in both base and path.
     */
    public static final String NEW_APP_CONFIG = AppConfig.ASK_HOST + "/api/public/config";
    //用户资料相关接口
    // 用户信息更新
    public static final String USERINFO_UPDATE = AppConfig.ASK_HOST + "/api/mathat/user/edit";
    // 获取用户信息
    public static final String USERINFO_GET = AppConfig.ASK_HOST + "/api/mathat/user/info";
    // 配置信息
    public static final String APP_CONFIG = AppConfig.getAiDiaHost() + "/precision/mathat/public/config";
    // 用户个性化信息配置 （精准练习相关）
    public static final String USER_CONFIG_EDIT = AppConfig.ASK_HOST + "/api/mathat/user/editConfig";
    // 用户角色
    public static final String USER_IDENTITY = AppConfig.ASK_HOST + "/api/mathat/user/identity";
    // 账户注销
    public static final String USER_DESTORY = AppConfig.ASK_HOST + "/api/mathat/user/destroy";
    // 反馈信息
    public static final String FEEDBACK_INFO = AppConfig.ASK_HOST + "/api/mathat/conversation/feedback/label";
    // 新反馈信息
    public static final String NEW_FEEDBACK_INFO = AppConfig.ASK_HOST + "/api/mathat/user/feedback/config";
    // 反馈
    public static final String FEEDBACK = AppConfig.ASK_HOST + "/api/mathat/conversation/feedback";
    // 反馈
    public static final String NEWFEEDBACK = AppConfig.ASK_HOST + "/api/mathat/user/feedback";
    //年级列表
    public static final String GRADE_LIST = AppConfig.ASK_HOST + "/api/mathat/user/grade";
    //消息列表
    public static final String MESSAGE_COUNT = AppConfig.ASK_HOST + "/api/mathat/message/count";
    /**
     * Goes to /message/list while MESSAGE_COUNT above goes to /message/count; go by the path, not
     * the field name, when choosing between them.
     */
    public static final String MESSAGE_LIST_COUNT = AppConfig.ASK_HOST + "/api/mathat/message/list";
    /**
     * Third URL of the /api/mathat/message family on ASK_HOST, ending in /info.
     */
    public static final String MESSAGE_DETAIL = AppConfig.ASK_HOST + "/api/mathat/message/info";
    //邀请码详情
    public static final String INVITE_DETAIL = AppConfig.ASK_HOST + "/api/mathat/sch/inviteCode/selectDetailByInviteId";
    //科目列表
    public static final String SUBJECT_LIST = AppConfig.ASK_HOST + "/api/mathat/sch/subject/selectSubjectDictByGradeGroup";
    //年级详情列表
    public static final String GRADE_DETAIL_LIST = AppConfig.ASK_HOST + "/api/mathat/sch/grade/selectGradeDetailList";
    //绑定教师
    public static final String BIND_TEACHER = AppConfig.ASK_HOST + "/api/mathat/sch/teacher/bindTeacher";
    //绑定学生
    public static final String BIND_STUDENT = AppConfig.ASK_HOST + "/api/mathat/sch/student/bindStudent";
    //更新学生信息
    public static final String UPDATE_STUDENT = AppConfig.ASK_HOST + "/api/mathat/sch/student/updateStudentByStudentId";
    //解绑学生
    public static final String UNBIND_STUDENT = AppConfig.ASK_HOST + "/api/mathat/sch/student/unbindStudent";
    //解绑教师
    public static final String UNBIND_TEACHER = AppConfig.ASK_HOST + "/api/mathat/sch/teacher/unbindTeacher";
    //修改教师信息
    public static final String UPDATE_TEACHER = AppConfig.ASK_HOST + "/api/mathat/sch/teacher/updateTeacherByTeacherId";
    //更新教师科目信息
    public static final String UPDATE_SUBJECT = AppConfig.ASK_HOST + "/api/mathat/sch/teacherSubject/teacherSubjectBind";
    //班级概览
    public static final String CLASS_OVERVIEW = AppConfig.ASK_HOST + "/api/mathat/sch/classInfo/getClassOverviewByTeacherId";
    //获取班级老师和学生列表
    public static final String TEACHER_STUDENT_LIST = AppConfig.ASK_HOST + "/api/mathat/sch/classInfo/getTeacherAndStudentListByClassId";
    //批量移除学生
    public static final String BATCH_REMOVE_STUDENT = AppConfig.ASK_HOST + "/api/mathat/sch/student/batchRemoveStudent";
    //修改班级名称
    public static final String UPDATE_CLASS_INFO = AppConfig.ASK_HOST + "/api/mathat/sch/classInfo/updateClassInfoById";
    //老师退出班级
    public static final String TEACHER_QUIT_CLASS = AppConfig.ASK_HOST + "/api/mathat/sch/teacherClass/teacherQuitClass";
    //创建教师班级
    public static final String TEACHER_CLASS_BIND = AppConfig.ASK_HOST + "/api/mathat/sch/teacherClass/teacherClassBind";
    // 学业报告
    public static final String REPORT_INDEX = AppConfig.ASK_HOST + "/api/mathat/report/index";
    // 学业报告知识点预警
    public static final String KNOWLEDGES = AppConfig.ASK_HOST + "/api/mathat/report/knowledges";
    // 问答问题分析
    public static final String LA_QUESTIONS = AppConfig.ASK_HOST + "/api/mathat/report/qaQuestions";
    // 机构维护
    // 创建机构
    public static final String CREATE_SCHOOL = AppConfig.ASK_HOST + "/api/mathat/sch/school/manualCreateSchool";
    // 活跃用户
    public static final String ACTIVE_STUDENTS = AppConfig.ASK_HOST + "/api/mathat/report/activeStudents";

    // 下载报告
    public static final String REPORT_EXPORT = AppConfig.ASK_HOST + "/api/mathat/report/export";

    // 根据学校名称找到学校列表
    public static final String SELECT_SCHOOL_LIST_BY_NAME = AppConfig.ASK_HOST + "/api/mathat/sch/school/selectSchoolListByName";

    // 用于选区的主接口(包含省份和城市代码)
    public static final String TEST_AREA_SELECT = AppConfig.ASK_HOST + "/api/mathat/areaInfo/getAreaInfoTree";


    /**
     * Path starts at /mathat with no /api prefix, unlike most ASK_HOST paths in this class.
     */
    public static final String AREA_TREE = AppConfig.ASK_HOST + "/mathat/user/area/tree";

    /**
     * Same path as AREA_TREE with /shrimp put in front, on the same ASK_HOST base.
     */
    public static final String CLAW_AREA_TREE = AppConfig.ASK_HOST + "/shrimp/mathat/user/area/tree";

    // 语音聊天接口
    public static final String CHAT_DOT_START = AppConfig.ASK_HOST + "/api/mathat/voiceChat/startVoiceChat";
    /**
     * The voice-chat URLs in this group share ASK_HOST plus /api/mathat/voiceChat and differ only
     * in their final action segment.
     */
    public static final String CHAT_CREATE_ROOM = AppConfig.ASK_HOST + "/api/mathat/voiceChat/createRoom";
    /**
     * Ends in stopVoiceChat; its counterpart ending in startVoiceChat is CHAT_DOT_START.
     */
    public static final String CHAT_DOT_STOP = AppConfig.ASK_HOST + "/api/mathat/voiceChat/stopVoiceChat";
    /**
     * Path ends in updateVoiceChat although the field name says interrupt; the name is kept as
     * written.
     */
    public static final String CHAT_DOT_INTERRUPT_HUOSHAN_DOT = AppConfig.ASK_HOST + "/api/mathat/voiceChat/updateVoiceChat";
    // 语音聊天生成欢迎语接口
    public static final String CHAT_GREETING = AppConfig.ASK_HOST + "/api/mathat/voiceChat/greeting";
    // 语音聊天欢迎语推荐列表
    public static final String CHAT_GREETING_RECOMMEND = AppConfig.ASK_HOST + "/api/mathat/voiceChat/greeting/recommend";
    //更新个性化讲解
    public static final String PERSONALIZED_EXPLANATION = AppConfig.ASK_HOST + "/api/mathat/user/option";

    //知识点详情
    public static final String KNOWLEDGE_INFO = AppConfig.getAiDiaHost() + "/shrimp/precise/knowledgeInfo";
    //推荐题
    public static final String PRECISE_QUESTION_RECOMMEND = AppConfig.getAiDiaHost() + "/shrimp/precise/questionRecommend";
    //专项报告
    public static final String TRAINING_REPORT = AppConfig.ASK_HOST + "/shrimp/precise/report";
    /**
     * Same /shrimp/precise/report path as TRAINING_REPORT, but on getAiDiaHost() instead of
     * ASK_HOST, so the two strings match only when both bases are equal.
     */
    public static final String PRECISE_REPORT = AppConfig.getAiDiaHost() + "/shrimp/precise/report";
    /**
     * Uses ASK_HOST with an /api/mathat/topic path, not the /shrimp/precise paths of the fields
     * around it.
     */
    public static final String PRECISE_QUESTION = AppConfig.ASK_HOST + "/api/mathat/topic/precise/question";
    /**
     * Built on getAiDiaHost() and ending in recordInfo; TRAINING_RECORDS_LIST above is a separate
     * path on ASK_HOST.
     */
    public static final String TRAINING_RECORD = AppConfig.getAiDiaHost() + "/shrimp/precise/recordInfo";
    /**
     * From here through ERROR_MARK_SUBJECT_LIST every URL is built on NEXT_HOST rather than
     * ASK_HOST.
     */
    public static final String DIALOG_INFOMATION = AppConfig.NEXT_HOST + "/api/mathat/user/pop";
    /**
     * Same prefix as DIALOG_INFOMATION, ending in setPop instead of pop.
     */
    public static final String SET_DIALOG_INFOMATION = AppConfig.NEXT_HOST + "/api/mathat/user/setPop";
    /**
     * Shares the /api/mathat/practice prefix with the older practice URLs on ASK_HOST, but is
     * resolved against NEXT_HOST.
     */
    public static final String SET_PREPARE_LEVEL = AppConfig.NEXT_HOST + "/api/mathat/practice/setPrepareLevel";
    /**
     * Each multimodal URL from here on shares NEXT_HOST plus /api/mathat/multimodal/ and differs
     * only in its last segment.
     */
    public static final String MULTIMODAL_EXPLAINCONFIRM = AppConfig.NEXT_HOST + "/api/mathat/multimodal/explainConfirm";
    public static final String MULTIMODAL_SEARCHCONFIRM = AppConfig.NEXT_HOST + "/api/mathat/multimodal/searchConfirm";
    public static final String MULTIMODAL_INTENTANALYSIS = AppConfig.NEXT_HOST + "/api/mathat/multimodal/intentAnalysis";
    /**
     * Ends in explain, while MULTIMODAL_STEPEXPLAIN below ends in stepExplain; the two paths
     * differ only by that prefix.
     */
    public static final String MULTIMODAL_EXPLAIN = AppConfig.NEXT_HOST + "/api/mathat/multimodal/explain";
    public static final String MULTIMODAL_STEPEXPLAIN = AppConfig.NEXT_HOST + "/api/mathat/multimodal/stepExplain";
    public static final String MULTIMODAL_SESSIONINFO = AppConfig.NEXT_HOST + "/api/mathat/multimodal/sessionInfo";
    public static final String MULTIMODAL_CLASSROOMINFO = AppConfig.NEXT_HOST + "/api/mathat/multimodal/classroomInfo";
    /**
     * A separate tts path from TTS_PARSE on ASK_HOST and AIDIA_TTS on getAiDiaHost(); the three do
     * not share a base or a path.
     */
    public static final String MULTIMODAL_TTS = AppConfig.NEXT_HOST + "/api/mathat/multimodal/tts";
    /**
     * Path ends in stepSubmit, the reverse word order of the field name.
     */
    public static final String MULTIMODAL_SUBMIT_STEP = AppConfig.NEXT_HOST + "/api/mathat/multimodal/stepSubmit";
    public static final String MULTIMODAL_VOICELIST = AppConfig.NEXT_HOST + "/api/mathat/multimodal/voiceList";
    /**
     * Leaves the multimodal prefix; the path is /api/mathat/advertisement on NEXT_HOST.
     */
    public static final String SELECT_ADVERTISEMENT_LIST = AppConfig.NEXT_HOST + "/api/mathat/advertisement/selectAdvertisementList";
    public static final String ACTIVITY_POPUP_UP_INFO = AppConfig.NEXT_HOST + "/api/mathat/userActivityInfo/getActivityPopUpInfo";
    /**
     * Under the wrong/question path like ERROR_LIST and the other wrong-question URLs, but on
     * NEXT_HOST rather than ASK_HOST.
     */
    public static final String HANDWRITING_ERASE = AppConfig.NEXT_HOST + "/api/mathat/wrong/question/handwritingErase";
    /**
     * Path is /api/mathat/dict/query; the field name is kept as written.
     */
    public static final String ERROR_MARK_SUBJECT_LIST = AppConfig.NEXT_HOST + "/api/mathat/dict/query";
    //视频播放
    public static final String GET_VIDEO_INFO_BY_ID = AppConfig.getAiDiaHost() + "/shrimp/precise/getVideoInfoById";

    //拍照批改
    public static final String PAPER_CORRECTION = AppConfig.NEXT_HOST + "/api/mathat/correct";
    /**
     * Path is /api/mathat/queries on NEXT_HOST, the same base as PAPER_CORRECTION above.
     */
    public static final String PAPER_EXPLAIN = AppConfig.NEXT_HOST + "/api/mathat/queries";
    /**
     * Uses the /api/mathat/share prefix, which no other field in this class uses.
     */
    public static final String COPYWRITING = AppConfig.NEXT_HOST + "/api/mathat/share/copywriting";
    /**
     * Singular correction prefix ending in info, while PAPER_CORRECTION above is
     * /api/mathat/correct.
     */
    public static final String PAPER_CORRECTION_RECORD = AppConfig.NEXT_HOST + "/api/mathat/correction/info";

    /**
     * Lists under the same /api/mathat/correction prefix as PAPER_CORRECTION_RECORD, ending in
     * list.
     */
    public static final String CORRECTION_LIST = AppConfig.NEXT_HOST + "/api/mathat/correction/list";
    /**
     * Same correction prefix on NEXT_HOST, ending in deleted.
     */
    public static final String CORRECTION_DELETED = AppConfig.NEXT_HOST + "/api/mathat/correction/deleted";

    // 新的主页：加载页面、更新年级
    public static final String PRECISE_NEW_MAIN =  AppConfig.NEXT_HOST + "/api/mathat/precise/homepage";
    /**
     * Companion of PRECISE_NEW_MAIN on the same /api/mathat/precise prefix and NEXT_HOST.
     */
    public static final String PRECISE_UPDATE_GRADE = AppConfig.NEXT_HOST + "/api/mathat/precise/updateHomepageGrade";

    // 知识图谱加上考点
    public static final String KNOWLEDGE_MAP2 = AppConfig.ASK_HOST + "/shrimp/precise/knowledgeMap";

    /**
     * One of the /shrimp paths placed on ASK_HOST, as with KNOWLEDGE_MAP2 above, whereas more
     * /shrimp paths here use getAiDiaHost().
     */
    public static final String TRAINING_LEARN_LABELS = AppConfig.ASK_HOST + "/shrimp/precise/learnLabel";

    //教材章节详情
    public static final String TRAINING_CHAPTERS = AppConfig.ASK_HOST + "/api/mathat/precise/chapters";

    //修改学程配置
    public static final String EXER_EDIT_CONFIG = AppConfig.ASK_HOST + "/api/mathat/precise/editChapter";

    //修改训练模式
    public static final String EXER_EDIT_MODE_CONFIG = AppConfig.ASK_HOST + "/api/mathat/precise/setPracticeMode";


    //重点推荐
    public static final String KNOWLEDGE_RECOMMEND = AppConfig.ASK_HOST + "/api/mathat/precise/knowledgeRecommend";
    //本次训练
    public static final String TRAINING_ADD_SESSION = AppConfig.ASK_HOST + "/api/mathat/precise/createPreciseSession";

    //-------------作业相关接口------------------------------------------------------------------

    //作业tip
    public static final String HOMEWORK_TIP_COUNT = AppConfig.ASK_HOST + "/api/mathat/homework/tipCount";
    //列表
    public static final String HOMEWORK_LIST = AppConfig.ASK_HOST + "/api/mathat/homework/list";
    //详情
    public static final String HOMEWORK_DETAIL =  AppConfig.ASK_HOST + "/api/mathat/homework/info";
    //删除
    public static final String HOMEWORK_REMOVE =  AppConfig.ASK_HOST + "/api/mathat/homework/remove";
    //取消tip
    public static final String HOMEWORK_CANCEL_TIP = AppConfig.ASK_HOST + "/api/mathat/homework/cancelTip";
    //布置的作业
    public static final String LIST_WITH_ITEMS = AppConfig.ASK_HOST + "/api/mathat/thematic/listWithItems";


    //迁移学校
    public static final String UPDATE_TEACHER_TRANSFER_FLAG = AppConfig.ASK_HOST + "/api/mathat/sch/teacher/updateTeacherTransferFlag";


    // 新的精准入口，与老的主页区分
    public static final String PRECISE_HOME = AppConfig.ASK_HOST + "/api/mathat/homework/preciseHome";

    // 解绑账号
    public static final String USER_UNBIND = AppConfig.ASK_HOST + "/api/mathat/user/unbindAccount";

    //-------------作业相关接口------------------------------------------------------------------
    //作业题目详情
    public static final String HOMEWORKD_INFO = AppConfig.ASK_HOST + "/api/mathat/homework/info";
    //作业提交
    public static final String HOMEWORKD_SUBMIT = AppConfig.ASK_HOST + "/api/mathat/homework/submit";
    //获取教师和标签信息
    public static final String HOMEWORKD_VALIDATE = AppConfig.ASK_HOST + "/api/mathat/homework/validate";
    //日历
    public static final String HOMEWORK_COUNT = AppConfig.ASK_HOST + "/api/mathat/homework/homeworkCount";
    //列表
    public static final String THEMATIC_TOPIC_LIST = AppConfig.ASK_HOST + "/api/mathat/thematic/topicList";

    //-----------语言听说-----------------
    public static final String VIDEO_CHAT_CREATE = AppConfig.getAiDiaHost() + "/precision/mathat/videoChat/createRoom";
    /**
     * The video-chat URLs share getAiDiaHost() plus /precision/mathat/videoChat, unlike the
     * voice-chat group, which uses ASK_HOST.
     */
    public static final String VIDEO_STREAM_PUSH = AppConfig.getAiDiaHost() + "/precision/mathat/videoChat/startVideoChat";
    /**
     * Path ends in submitScene; the field name is kept as written.
     */
    public static final String VIDEO_SCENE_SWTICH = AppConfig.getAiDiaHost() + "/precision/mathat/videoChat/submitScene";
    /**
     * Ends in stopVideoChat on the same videoChat prefix as the other video URLs.
     */
    public static final String VIDEO_CHAT_STOP = AppConfig.getAiDiaHost() + "/precision/mathat/videoChat/stopVideoChat";


    // aidia 拍照提交
    public static final String LEARNING_ANAYSIS_SUBMIT_RECORDS = AppConfig.getAiDiaHost() + "/precision/diagnosis/upload/paperImage";
    // aidia 保存学习时长
    public static final String SAVE_STUDY_DURATION = AppConfig.getAiDiaHost() + "/shrimp/precise/saveStudyDuration";
    /**
     * Image add, delete and order share the
     * /precision/diagnosis-lite/v2/stream_paper_analysis/image prefix on getAiDiaHost().
     */
    public static final String ADD_HOMEWORK_IMAGE = AppConfig.getAiDiaHost() + "/precision/diagnosis-lite/v2/stream_paper_analysis/image/add";
    /**
     * Same image prefix as ADD_HOMEWORK_IMAGE, ending in delete.
     */
    public static final String DELETE_HOMEWORK_IMAGE = AppConfig.getAiDiaHost() + "/precision/diagnosis-lite/v2/stream_paper_analysis/image/delete";
    /**
     * Ends in image/order on the lite v2 path, unlike LEARNING_ANAYSIS_SUBMIT_RECORDS, which uses
     * diagnosis/upload/paperImage.
     */
    public static final String LEARNING_ANAYSIS_SUBMIT_RECORDS_LITE = AppConfig.getAiDiaHost() + "/precision/diagnosis-lite/v2/stream_paper_analysis/image/order";
    //TTS服务
    public static final String AIDIA_TTS = AppConfig.getAiDiaHost() + "/precision/learningplan/tts";

    //我的
    // aidia userinfo
    public static final String PROFILE_SUBMIT = AppConfig.getAiDiaHost() + "/shrimp/mathat/user/profile/save";
    /**
     * Path /mathat/user/info has no /api prefix and differs from USERINFO_GET, which uses ASK_HOST
     * and /api/mathat/user/info.
     */
    public static final String MINE_USER_INFO = AppConfig.getAiDiaHost() + "/mathat/user/info";
    /**
     * Subject, textbook and grade lists share getAiDiaHost() plus /shrimp/mathat/user and differ
     * only in their last segments.
     */
    public static final String MINE_SUBJECT_LIST = AppConfig.getAiDiaHost() + "/shrimp/mathat/user/subject/list";
    public static final String MINE_TEXTBOOK_LIST = AppConfig.getAiDiaHost() + "/shrimp/mathat/user/textbook/list";
    /**
     * Path is /shrimp/precise/editChapter, while EXER_EDIT_CONFIG uses ASK_HOST and
     * /api/mathat/precise/editChapter.
     */
    public static final String MINE_TEXTBOOK_SAVE = AppConfig.getAiDiaHost() + "/shrimp/precise/editChapter";
    /**
     * Separate from GRADE_LIST, which is /api/mathat/user/grade on ASK_HOST.
     */
    public static final String MINE_GRADE_LIST = AppConfig.getAiDiaHost() + "/shrimp/mathat/user/grade/list";
    /**
     * Uses an /api/mathat path on getAiDiaHost(), unlike the /shrimp paths around it.
     */
    public static final String MINE_LOGOUT = AppConfig.getAiDiaHost() + "/api/mathat/user/logout";
    /**
     * Differs from USER_DESTORY in both base and prefix: getAiDiaHost() with /shrimp here,
     * ASK_HOST with /api there.
     */
    public static final String MINE_DESTROY = AppConfig.getAiDiaHost() + "/shrimp/mathat/user/destroy";
    /**
     * Equal string to PROFILE_SUBMIT; the two constants have to be edited together to stay the
     * same.
     */
    public static final String MINE_PROFILE_SAVE = AppConfig.getAiDiaHost() + "/shrimp/mathat/user/profile/save";

    // 学校列表与手动添加学校
    public static final String SCHOOL_LIST_BY_DISTRICT = AppConfig.getAiDiaHost() + "/shrimp/mathat/user/school/list";
    /**
     * Shares the /shrimp/mathat/user/school prefix with SCHOOL_LIST_BY_DISTRICT, ending in manual
     * instead of list.
     */
    public static final String SCHOOL_MANUAL_ADD = AppConfig.getAiDiaHost() + "/shrimp/mathat/user/school/manual";

    // 报告反馈
    public static final String FEEDBACK_SUBMIT = AppConfig.getAiDiaHost() + "/shrimp/feedback/submit";
}
