/*
 * Lists the cloud directories that uploads can target, each constant holding the path segment
 * returned by getName(). Some segments contain a slash, such as "handwriting/androidwrong", so
 * they name a nested path.
 */
package com.evrirex.component.cloud.config;

public enum CloudDir {

    //测试路径
    CLOUD_TEST("TEMP"),
    //课程体系
    COMMON("common"),
    //APP 作业系列
    HOMEWORK_TEST("quiz"),
    //绘本上传
    PICTURE_BOOK("picturebook"),
    //直播学生标注上传
    LIVE_MARK("livemark"),
    //直播拍照签到上传
    PHOTO_SIGN("photosign"),
    //麦克风检测上传
    MICROPHONE("microphone"),
    //直播语音评测上传音频
    LANGUAGE_READ("languageread"),
    //答疑fb
    LIVE_FEED_BACK("livefeedback"),
    //安卓书写测评错题图片上传
    HAND_WRITING_WRONG("handwriting/androidwrong"),
    //手写测评对题图片上传
    HAND_WRITING_RIGHT("handwriting/androidright"),
    //背诵
    RECITE_TEXT("recitetext"),
    //文件和意见反馈
    IM_FILE("imfile"),
    //每日练习数学
    PRACTICE_EVERY_DAY("practiceeveryday"),
    //语文Size(机器评测语音)上传
    CHINESE_GUIDE("chineseguide"),
    //英语听写拍照上传
    ENGLISH_DICTATION("englishdictation"),
    //科学文化课
    LIVE_SCIENCE_MOMENT("livesciencemoment"),
    //艺术文化课，页面控件
    LIVE_ARTS_MOMENT("liveartsmoment"),
    //口语训练
    LIVE_VOICE_CHAT("livevoicechat"),
    //语文文化课
    CHINESE_RECITE("chineserecite"),
    //消课系统file
    LESSON_CLEAR("lessonclear"),
    LIVE_TCP("livetcp"),
    //集体照
    LIVE_GROUP_PHOTO("livegroupphoto"),
    //集体照2
    GROUP_INTERACTIVE("groupinteractive"),
    /**
     * Segments need not match the constant name: LIVE_SUPER_SPEAKER uses "superspeaker", not
     * "livesuperspeaker".
     */
    LIVE_SUPER_SPEAKER("superspeaker"),
    LIVE_SPEAK_CHINESE("speakchinese"),
    LIVE_SPEECH_AND_VOICE("livespeechandvoice"),
    VOICE_COMMENT("voicecomment"),
    LOG("log"),
    READERS("readers"),
    H5_RECORD("h5record"),
    STUDY_NOTE("studynote"),
    CLOCK_STUDY("clockstudy"),
    WXMSGIMAGE("wxmsgimage"),
    HAPPY_EXPLORE("happyexplore"),

    /***录屏路径***/
    NEXT_SCREENRECORD("nextscreenrecord"),

    /***录音路径***/
    NEXT_AUDIORECORD("nextaudiorecord"),

    /***作品路径***/
    NEXT_COMPOSITION_IMAGE("nextcompositionimage"),

    /***bitmap路径***/
    NEXT_IMAGE("nextimage"),

    /***其他路径***/
    NEXT_OTHER("nextunityother"),

    /***视频路径***/
    NEXT_VIDEO("nextvideo"),

    /***音乐路径***/
    NEXT_MUSIC("nextmusic");


    /**
     * This is separate from Enum.name(): CLOUD_TEST.getName() gives "TEMP" while CLOUD_TEST.name()
     * gives "CLOUD_TEST", so callers that need the directory must use getName().
     */
    private final String name;

    CloudDir(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

}
