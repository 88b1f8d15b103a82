/*
 * Holds, in one Kotlin object, the string names of tracking events and the keys and values sent
 * with them, grouped into sections by comments. Every member except one is a compile-time const
 * String, which Kotlin copies into each call site as a literal, so a changed value only reaches
 * other modules once they are rebuilt. The single function forwards a subject id to
 * BaseSensorTracker and returns its string unchanged. Nothing is stored and no call order matters;
 * what matters is that each string stays exactly as written, because several constants share one
 * value and many constant names differ from the strings they carry.
 */
package com.elbevio.ubiqask.modules.topic

import com.evrirex.common.sensor.BaseSensorTracker

/**
 * 题目相关日志埋点常量
 *
 */
object AskLogConstants {

    /**
     * Some names in this block carry the KEY_ prefix and some do not, but every value is bare
     * snake_case text with no prefix, so the prefix in the name never reaches the logged key.
     */
    const val TOPIC_NAME = "topic_name"
    /**
     * The name says training mode, but the key actually sent is the string learning_mode, so log
     * queries must search for that text.
     */
    const val KEY_TRAINING_MODE = "learning_mode"               //训练模式
    const val KEY_ACTION_TYPE = "action_type"
    const val KEY_ACTION_CONTENT = "action_content"
    const val KEY_QUESTION_TYPE = "question_type"
    /**
     * The text knowledge_type is also the value of value_source_knowledge_type further down, where
     * it sits among the source values; both constants yield identical strings.
     */
    const val KEY_KNOWLEDGE_TYPE = "knowledge_type"
    const val HOMEWORK_TYPE = "homework_type"
    const val COMPLETION_STATUS = "completion_status"

    //学科
    const val KEY_SUBJECT = "subject"

    //科目
    @Deprecated("尽量用Topic中的该方法")
    fun getTrackSubject(id: Int): String {
        // Pure delegation: the id is passed through untouched and whatever string
        // BaseSensorTracker returns is handed back, so results for unknown or negative ids depend
        // entirely on that method. @Deprecated is used without a level, which only raises a
        // compile warning, so existing callers keep building.
        return BaseSensorTracker.getTrackSubject(id)
    }

    //题目ai回答页
    const val click_topic_share_channel = "click_topic_share_channel"          //点击分享渠道
    const val click_topic_share_button = "click_topic_share_button"            //点击分享按钮
    const val click_topic_share_card = "click_topic_share_card"                //点击分享卡片
    const val click_topic_xiaosi_start = "jz_aq_xiaosi_start"                   //点击开始意图识别
    /**
     * Named show_, but the string ends in _quit; show_xiaozhi_quit below follows the same pattern.
     */
    const val show_xiaosi_quit = "jz_aq_xiaosi_quit"                            //展示退出意图识别弹层
    /**
     * Its string jz_aq_question_error is also the value of jz_aq_question_error further down, so
     * events sent through either constant arrive identical and cannot be told apart by event name.
     */
    const val click_topic_xiaosi_question_error = "jz_aq_question_error"        //答疑页面点击识别错误
    const val click_topic_retake = "jz_aq_xiaosi_anotherphoto"                  //点击换拍
    const val click_topic_xiaosi_recommend = "jz_aq_xiaosi_recommend"           //点击首页课程推荐
    const val click_topic_xiaozhi_start = "jz_aq_xiaozhi_start"                 //点击开始识别
    const val click_topic_xiaozhi_question_error = "jz_aq_xiaozhi_error"        //答疑页面点击识别错误
    const val click_topic_xiaozhi_recommend = "jz_aq_xiaozhi_recommend"         //点击首页课程推荐
    const val show_xiaozhi_quit = "jz_aq_xiaozhi_quit"                          //展示退出意图识别弹层
    const val click_topic_xiaozhi_step_ask = "jz_aq_xiaozhi_ask"                //点击底部小智提问按钮
    /**
     * The string contains xiaolai, not the xiaozhimodel of the constant name, so searching logs by
     * the Kotlin name finds nothing.
     */
    const val click_topic_xiaozhimodel_quit = "jz_aq_xiaolai_quit"              //题目回答页面点击关闭
    const val click_enter_xiaolaimodel = "enter_xiaolaimodel"                   //用户进入小来模式
    const val jz_praclearn_subhome_pageloading = "jz_praclearn_subhome_pageloading"           //选科目页(推荐)

    //拍照搜题页
    const val show_dot_page = "jz_chat_pageloading"               //展示点读页面
    const val click_camera_sample = "jz_aq_example"               //样题查看-相机
    const val click_camera_take = "jz_aq_photo_take"              //点击拍摄-相机
    const val click_camera_comfirm = "jz_aq_photo_confirm"        //点击确认-相机

    //小纸条
    const val click_questionmark = "click_questionmark"           //点击小纸条？
    const val click_stepask = "click_stepask"                     //点击小纸条提问
    const val click_previousstep = "click_previousstep"           //点击小纸条上一步
    const val click_skipstep = "click_skipstep"                   //点击跳过小纸条
    const val click_repeat = "click_repeat"                       //点击重听
    /**
     * The string keeps a capital R in Return while the constant name is all lowercase; Kotlin
     * string comparison is case-sensitive, so the exact spelling must be kept.
     */
    const val click_finish_return_recognition = "click_finish_Return_recognition"  // 点击结束页返回识别页面
    const val click_finish_save_studynotes = "click_finish_save_studynotes"        //保存解题步骤
    /**
     * Although the name starts with click_, the string does not, and the same holds for
     * click_step_tree_select and click_others_save_step_tree; only the values of the neighbouring
     * constants include click_.
     */
    const val click_finish_progress_settings = "finish_progress_settings"          //点击结束页进度设置
    const val click_finish_repeat = "click_finish_repeat"                          // 点击结束页重听
    const val click_step_tree_select = "step_tree_select"                          //选择步骤树
    const val click_others_save_step_tree = "save_step_tree_select"                //保存步骤树选择

    //	动听点读
    const val event_dot_greeting = "jz_chat_newgreet"           //	问候语
    const val click_dot_switch_greet = "jz_chat_another"        //	切换问候语
    const val click_dot_mic_on = "jz_chat_mic_on"         //开麦
    const val click_dot_mic_off = "jz_chat_mic_off"       //关麦
    /**
     * The suffix in the string follows the voice state, not the mute state: muting sends the
     * voice-off string and unmuting sends voice-on, the reverse of the constant names.
     */
    const val event_dot_mute_on = "jz_chat_vioce_off"     //消音
    const val event_dot_mute_off = "jz_chat_vioce_on"     //恢复音量


    // 	小纸条使用	aq_history	小纸条历史页面，点击已经批改的卷子，进入小纸条流程
    const val student_check = "student_check"        //自己检查对错
    const val teacher_check = "teacher_check"        //听老师讲解
    const val practice = "practice"
    const val similar = "similar"
    @Deprecated("页面已下架")
    const val xsaq = "xsaq"
    @Deprecated("页面已下架")
    const val xzaq = "xzaq"
    const val practice_history = "practice_history"
    const val aq_history = "aq_history"
    const val pra_clearn = "pra_clearn"


    /**
     *************************埋点优化 key列表
     */
    const val KEY_SHARE_CONTENT_TYPE = "contentType"      //分享内容
    const val KEY_SHARE_CHANNEL_TYPE = "channelType"      //分享渠道
    /**
     * The same questionId text is the value of key_questionId further down, so both constants
     * produce one and the same key.
     */
    const val KEY_SHARE_QUESTION_ID = "questionId"        //questionId
    const val KEY_SHARE_CSID = "csid"                     //csid
    const val KEY_SHARE_SESSIONID = "sessionId"           //sessionId
    /**
     * The home value named in the comment is the same string as value_source_home further down.
     */
    const val KEY_SHARE_PAGE_SOURCE = "page_source";     //页面来源：home（首页），photo_question（拍照提问）
    //脱题模式
    const val KEY_SHARE_STUDY_TIME = "study_time"        //进入答疑页面时间


    //脱题模式-点读点读部分，我的点读/点读综合行为
    const val KEY_DOT_CHAT_TIME = "chat_time"              //在线聊天总时长
    const val KEY_EXPORT_METHOD = "export_method"          //导出方式
    const val KEY_DOT_GREET_TYPE = "greet_type"            //问候语类型
    const val KEY_DOT_GREET_ID = "greet_id"                //问候语资源_id
    const val KEY_TOTAL_QUESTIONS = "total_questions"      //总进行题数()累加



    /**
     *************************按顺序梳理--开始
     */
    const val dk_h5_checkin_done_pageloading = "dk_h5_checkin_done_pageloading"                 //脱题模式-服务号-待咨询老师打卡成功H5页面(pageloading)
    const val jz_aq_classroom_start = "jz_aq_classroom_start"                                   //脱题模式-挑战页
    const val jz_aq_classroom_quit = "jz_aq_classroom_quit"                                     //脱题模式-退出挑战页
    const val jz_aq_simique_pageloading = "jz_aq_simique_pageloading"                           //脱题模式-类题推荐页
    const val jz_aq_simique_start = "jz_aq_simique_start"                                       //脱题模式-类题挑战页
    const val jz_aq_1v1_teacher = "jz_aq_1v1_teacher"                                           //脱题模式-联系老师
    const val jz_aq_sug_question = "jz_aq_sug_question"                                         //脱题模式-推荐题
    const val jz_aq_classroom_input = "jz_aq_classroom_input"                                   //脱题模式-输入框
    const val jz_aq_user_prefer = "jz_aq_user_prefer"                                           //脱题模式-点赞点踩行为
    /**
     * Same string as click_topic_xiaosi_question_error near the top of the object; both constants
     * emit one event name.
     */
    const val jz_aq_question_error = "jz_aq_question_error"                                     //脱题模式-点击题目识别错误
    const val jz_aq_continue_ask = "jz_aq_continue_ask"                                         //脱题模式-继续追问
    const val jz_aq_notepic_save = "jz_aq_notepic_save"                                         //脱题模式-解题笔记保存图片
    const val jz_aq_teach_error = "jz_aq_teach_error"                                           //脱题模式-讲解有错误
    const val jz_aq_1v1_click = "jz_aq_1v1_click"                                               //脱题模式-步骤一对一
    const val jz_aq_finish_history = "jz_aq_finish_history"                                     //脱题模式-点击结束历史播放
    const val jz_aq_step_context = "jz_aq_step_context"                                         //脱题模式-步骤回答中的引用步骤X的内容
    const val jz_aq_savenote_pageloading = "jz_aq_savenote_pageloading"                         //脱题模式-保存笔记页
    const val jz_aq_savenote_click = "jz_aq_savenote_click"                                     //脱题模式-保存笔记点击
    const val jz_aq_multi_solution_click = "jz_aq_multi_solution_click"                         //脱题模式-课件工作单多学习页面的行为（统一），包括课件回放、多解视频的访问行为等（统一）
    const val jz_aq_history_open = "jz_aq_history_open"                                         //脱题模式-历史题单条内容的行为
    const val jz_aq_input_send = "jz_aq_input_send"                                             //脱题模式-发送输入框内容
    const val jz_aq_question_confirm = "jz_aq_question_confirm"                                 //脱题模式-确认题干
    const val jz_aq_mic_off = "jz_aq_mic_off"                                                   //脱题模式面板左侧－关麦
    const val jz_aq_helpful_click = "jz_aq_helpful_click"                                       //脱题模式----求助请老师
    const val jz_aq_pause_play = "jz_aq_pause_play"                                             //脱题模式----暂停播放
    const val jz_aq_pre_step = "jz_aq_pre_step"                                                 //脱题模式----上一步
    const val jz_aq_next_step = "jz_aq_next_step"                                               //脱题模式----下一步

    /**
     *************************按顺序梳理--结束
     */


    // 题目状态---开始回答
    const val key_origin_page = "origin_page"
    // 用户答题时长
    const val key_submit_time = "submit_time"
    // 系统答题时长
    const val key_answer_time = "answer_time"
    // 题目Id
    const val key_questionId = "questionId"
    // 练习Id
    const val key_practiceId = "practiceId"
    // 当前步骤
    const val key_current_step = "current_step"
    // 总步骤数
    const val key_total_step = "total_step"

    // 题目状态---开始回答---来源页面 home:首页 knowledge:知识点讲解 knowledge_config:考点配置 report：我的报告
    const val key_source = "source"
    /**
     * key_source and key_origin_page above send source and origin_page, while these value_
     * constants hold the plain strings that go with them; value_source_home equals the home text
     * from the share section.
     */
    const val value_source_knowledge = "knowledge"
    const val value_source_home = "home"
    /**
     * value_knowledge_type_zsd and value_source_knowledge_zsd both hold zsd, and the two kd
     * constants likewise match, so choosing either name yields an identical value.
     */
    const val value_knowledge_type_zsd = "zsd"
    const val value_knowledge_type_kd = "kd"
    const val value_source_knowledge_config = "knowledge_config"
    const val value_source_knowledge_zsd = "zsd"
    const val value_source_knowledge_kd = "kd"
    //来自于知识图谱
    const val value_source_knowledge_type = "knowledge_type"
    //来自于考试中心
    const val value_source_test_point_config = "test_point_config"
    /**
     * The strings sent are standard and exam_preparation, not the words in the constant names,
     * while KEY_TRAINING_MODE itself sends learning_mode.
     */
    const val value_training_mode_standard = "standard" //标准训练模式
    const val value_training_mode_preparation = "exam_preparation" //备考训练模式
    const val value_source_report = "report"


    //做题模块---开始练习
    const val click_practice_start = "practice_start_click"

    //教材、年级、学期选择
    const val click_textbook_edition_select = "textbook_edition_select"
    /**
     * Both selection constants send their own names; only the textbook one adds click_ to its name
     * without it appearing in the string.
     */
    const val click_grade_select = "grade_select"
    const val click_semester_select = "semester_select"

    //通用点击
    const val click_navigation = "bottom_navi_click"       //底部导航点击
    const val event_mine_navi = "mine_navi"
    const val click_settings_click = "settings_click"
    const val click_feedback_click = "feedback_click"
    const val click_next_click = "next_click"
    const val click_page = "click_page"
    const val click_switch_pad = "click_switch_pad"

    /**
     * Names in this group equal their strings; the full-page and single-question variants differ
     * only in the aqfullpage or aqsingle segment.
     */
    const val jz_aqfullpage_recog_pageloading = "jz_aqfullpage_recog_pageloading"               //整页识别结果页
    const val jz_aqfullpage_toggle_click = "jz_aqfullpage_toggle_click"                         //整页识别结果页tab切换
    const val jz_aqfullpage_again_click = "jz_aqfullpage_again_click"                           //整页识别结果页再题一遍
    const val jz_aqfullpage_complete_pageloading = "jz_aqfullpage_complete_pageloading"         //整页识别结果页完成页

    const val jz_aqsingle_toggle_click = "jz_aqsingle_toggle_click"                             //单题识别结果页tab切换

    const val jz_hc_question_analysis_pageloading = "jz_hc_question_analysis_pageloading"       //题目答疑解析页
    const val jz_hc_toggle_click = "jz_hc_toggle_click"                                         //回答tab切换
    const val jz_hc_complete_pageloading = "jz_hc_complete_pageloading"                         //完成页
    const val jz_hc_again_click = "jz_hc_again_click"                                           //再答一遍


    /**
     * Names in this long block equal their strings, except click_message_click, which sends
     * message_click, and click_jz_joinwq_multi_click, whose name adds click_ that the string
     * lacks.
     */
    const val jz_home_pageloading = "jz_home_pageloading"      //进入首页
    const val jz_home_topic_learn_click = "jz_home_topic_learn_click"      //点击题目学习
    const val jz_home_mc_click = "jz_home_mc_click"      //进入我的点读页面
    const val jz_home_mc_papererase_click = "jz_home_mc_papererase_click"      //我的点读点击进入卷子擦除页面
    const val jz_home_ch_click = "jz_home_ch_click"      //点击错题回顾
    const val jz_home_hc_click = "jz_home_hc_click"      //点击题目答疑
    const val jz_home_chat_another_click = "jz_home_chat_another_click"      //在线点读老师提示点击换一换
    const val jz_home_chat_recommend_topic_click = "jz_home_chat_recommend_topic_click" //在线点读老师提示点击提示2
    const val jz_home_enter_chat_click = "jz_home_enter_chat_click"//点击进入在线点读
    const val jz_home_mistakebook_click = "jz_home_mistakebook_click" //进入我的错题本
    const val jz_home_prac_click = "jz_home_prac_click" //首页，考试中心
    const val jz_home_photoqa_click = "jz_home_photoqa_click"//答疑，
    const val jz_class_homework_pageloading = "jz_class_homework_pageloading"                    //进入班级内作业列表页
    const val jz_class_share_click = "jz_class_share_click"                                      //班级点击分享按钮
    const val jz_mc_selectedmistake_pageloading = "jz_mc_selectedmistake_pageloading"           //我的点读，选择我的错题
    const val jz_mc_selectedmistake_save_click = "jz_mc_selectedmistake_save_click"             //我的点读，选择我的错题，点击保存
    const val jz_mc_save_success_pageloading = "jz_mc_save_success_pageloading"                 //我的点读，成功页面
    const val jz_mc_toggle_click = "jz_mc_toggle_click"
    const val jz_mc_papererase_toggle_click = "jz_mc_papererase_toggle_click"
    const val jz_mc_paperedit_pageloading = "jz_mc_paperedit_pageloading"
    const val jz_mc_paperedit_export_click = "jz_mc_paperedit_export_click"
    const val jz_mc_export_method_click = "jz_mc_export_method_click"
    const val jz_topic_home_pageloading = "jz_topic_home_pageloading"
    const val jz_topic_exercise_pageloading = "jz_topic_exercise_pageloading"
    const val jz_topic_submit_click = "jz_topic_submit_click"
    const val jz_topic_exercise_answer_pageloading = "jz_topic_exercise_answer_pageloading"
    const val click_message_click = "message_click"
    const val jz_h5_button_click = "jz_h5_button_click"
    const val jz_banner_h5_pageloading = "jz_banner_h5_pageloading"
    const val jz_joinwq_single_click = "jz_joinwq_single_click"
    const val click_jz_joinwq_multi_click = "jz_joinwq_multi_click"

    /**
     * jz_prac_start_click, jz_prac_practice_click and jz_prac_knowledge_pageloading each have a
     * second constant below (click_jz_prac_start_click, click_jz_prac_practice_click,
     * click_jz_prac_knowledge_pageloading) holding the same string, so both spellings emit the
     * same event.
     */
    const val jz_prac_start_click = "jz_prac_start_click"
    const val jz_prac_practice_click = "jz_prac_practice_click"
    /**
     * The click_ prefix is on the name only; the string starts with jz_, as with
     * click_jz_prac_knowledge_click below.
     */
    const val click_jz_prac_xsexplain_click = "jz_prac_xsexplain_click"
    const val jz_prac_example_click = "jz_prac_example_click"
    const val jz_prac_knowledge_pageloading = "jz_prac_knowledge_pageloading"
    const val jz_prac_kp_video_recommend_pageloading = "jz_prac_kp_video_recommend_pageloading"
    const val jz_prac_kp_videolearn_click = "jz_prac_kp_videolearn_click"
    const val jz_prac_kp_video_click = "jz_prac_kp_video_click"
    const val click_jz_prac_knowledge_click = "jz_prac_knowledge_click"

    //错题回顾
    const val jz_ch_detail_click = "jz_ch_detail_click"
    const val jz_ch_photo_detail_click = "jz_ch_photo_detail_click"
    const val jz_ch_pracstart_click = "jz_ch_pracstart_click"
    const val jz_ch_practask_pageloading = "jz_ch_practask_pageloading"
    const val jz_ch_pracvideo_click = "jz_ch_pracvideo_click"
    const val jz_ch_reminder_popup_pageloading = "jz_ch_reminder_popup_pageloading"
    const val jz_ch_submit_click = "jz_ch_submit_click"

    /**
     *************************拍照答疑预约开口部分
     */
    const val show_xiaozhi_ask_pageloading = "jz_aq_xiaozhi_ask_pageloading" //小智问你
    const val click_topic_anew = "jz_aq_question_anew" //搜索结果页重新拍照
    const val jz_chat_popup_pageloading = "jz_chat_popup_pageloading" //预约开口弹窗页
    const val jz_chat_popup_click = "jz_chat_popup_click" //预约开口弹窗页点击去预约

    /**
     *************************专项训练+拍照答疑部分
     */
    const val jz_praclearn_home_pageloading = "jz_praclearn_home_pageloading"        //专项训练页
    const val jz_praclearn_eng_click = "jz_praclearn_eng_click"                      //专项训练click英语
    const val jz_praclearn_math_click = "jz_praclearn_math_click"                    //专项训练click数学
    const val jz_praclearn_phy_click = "jz_praclearn_phy_click"                      //专项训练click理化
    const val jz_praclearn_chi_click = "jz_praclearn_chi_click"                      //专项训练click语文
    const val jz_praclearn_class_click = "jz_praclearn_class_click"                  //专项训练页click复习备课
    const val jz_praclearn_knowlearn_pageloading = "jz_praclearn_knowlearn_pageloading"        //复习备课页
    const val jz_praclearn_chem_click = "jz_praclearn_chem_click"                    //复习备课页click化学
    const val jz_praclearn_exam_pageloading = "jz_praclearn_exam_pageloading"        //模考视频页
    const val jz_praclearn_exam_prac_click = "jz_praclearn_exam_prac_click"          //模考视频页click练习本节内容
    const val jz_praclearn_exam_video_click = "jz_praclearn_exam_video_click"        //模考视频页click查看视频讲解
    const val jz_praclearn_exam_video_quit = "jz_praclearn_exam_video_quit"          //模考视频页click挂断

    /**
     * Here too click_ is on the name only and the string is a page-loading event, as for
     * click_jz_prac_home_pageloading and click_jz_prac_knowledge_pageloading, so a click_ name
     * prefix does not mark a click event.
     */
    const val click_jz_prac_answer_pageloading = "jz_prac_answer_pageloading" // 回答选择题页面加载
    const val click_jz_prac_xstutor_click = "jz_prac_xstutor_click" // 小思老师捕捉模拟点击事
    const val click_jz_prac_xstutor_tips_click = "jz_prac_xstutor_tips_click" // 小思老师点击提示
    const val click_jz_prac_xstutor_tipsagain_click = "jz_prac_xstutor_tipsagain_click" // 小思老师点击再听一遍
    const val click_jz_prac_xstutor_tipsnext_click = "jz_prac_xstutor_tipsnext_click" // 小思老师点击下一题
    const val click_jz_prac_xstutor_xs_click = "jz_prac_xstutor_xs_click" // 小思老师点击看解析
    const val click_jz_prac_xstutor_understand_click = "jz_prac_xstutor_understand_click" // 小思老师点击懂了
    const val click_jz_prac_home_pageloading = "jz_prac_home_pageloading"// 环节首页进入页事件（pageloading）
    const val click_jz_prac_practice_click = "jz_prac_practice_click" // 开始训练按钮捕捉模拟点击事
    const val click_jz_prac_complete_click = "jz_prac_complete_click"// 环节完成文案页跳转下一环节按键捕捉模拟点击事
    const val click_jz_prac_knowledge_pageloading = "jz_prac_knowledge_pageloading" // 知识讲解页进入页事件（pageloading）
    const val click_jz_prac_knowledge_prac_click = "jz_prac_knowledge_prac_click" // 知识讲解页进入练习按键捕捉模拟点击事件（click）

    /**
     * Each constant in this group is named with click_ in front of its string, which is otherwise
     * identical to the name.
     */
    const val click_jz_prac_report_pageloading = "jz_prac_report_pageloading" // 环节交互总结页面加载
    const val click_jz_prac_report_quit_click = "jz_prac_report_quit_click" // 环节交互总结页面点击退出按钮
    const val click_jz_prac_report_knowledge_click = "jz_prac_report_knowledge_click" // 环节交互总结页面点击知识点按钮
    const val click_jz_prac_report_review_click = "jz_prac_report_review_click" // 环节交互总结页面点击回顾题目按钮
    const val click_jz_prac_report_again_click = "jz_prac_report_again_click" // 环节交互总结页面再做一组按钮
    const val click_jz_prac_quit_click = "jz_prac_quit_click" // 环节交互点击退出
    const val click_jz_prac_submit_click = "jz_prac_submit_click" // 选择题点击提交答案
    const val click_jz_prac_next_click = "jz_prac_next_click" // 环节交互题目作答完成点击下一题
    const val click_jz_prac_askxz_click = "jz_prac_askxz_click" // 环节交互点击问小智
    const val click_jz_prac_askxz_message_click = "jz_prac_askxz_message_click" // 环节交互聊天页点击发送按钮

    //我的
    const val jz_mine_bannerad_pageloading = "jz_mine_bannerad_pageloading" // 我的-banner页加载
    /**
     * A page-loading event despite its click_ name; the string is the name with click_ removed.
     */
    const val click_jz_mine_wqbook_pageloading = "jz_mine_wqbook_pageloading" // 我的-错题本页
    const val click_jz_mine_wqbook_click = "jz_mine_wqbook_click" // 错题本（答疑题）模拟点击
    const val jz_mine_bannerad_click = "jz_mine_bannerad_click" // banner广告位模拟点击
    /**
     * Same string as jz_prac_start_click above, so the two constants emit one event name.
     */
    const val click_jz_prac_start_click = "jz_prac_start_click" // 目点击开始考试进入测试页（click）

    /**
     * Names in this settings and mistake-book run equal their strings.
     */
    const val jz_mine_voice_setting_click = "jz_mine_voice_setting_click"
    const val jz_mine_mistakebook_click = "jz_mine_mistakebook_click"
    const val jz_mine_mc_click = "jz_mine_mc_click"
    const val jz_mine_mistakepage_pageloading = "jz_mine_mistakepage_pageloading"
    const val jz_mine_mistakepage_practice_click = "jz_mine_mistakepage_practice_click"
    const val jz_mine_mistakepage_aq_click = "jz_mine_mistakepage_aq_click"
    /**
     * Page-loading again despite the click_ name; the string drops the click_ part.
     */
    const val click_jz_print_preview_pageloading = "jz_print_preview_pageloading"
    const val click_jz_print_preview_click = "jz_print_preview_click"
    const val click_jz_print_share_click = "jz_print_share_clic"
    const val jz_mine_print_share_click = "jz_mine_print_share_click"
    const val jz_mine_mc_papererase_click = "jz_mine_mc_papererase_click"
    /**
     * The name swaps the jz_ of its string for click_, sending jz_mine_aq_history.
     */
    const val click_mine_aq_history = "jz_mine_aq_history"
    /**
     * The jz_cs_ constants send exactly their own names.
     */
    const val jz_cs_success_pageloading = "jz_cs_success_pageloading"
    const val jz_cs_card_pageloading = "jz_cs_card_pageloading"
    const val jz_cs_sharetitle_complete_click = "jz_cs_sharetitle_complete_click"

}
