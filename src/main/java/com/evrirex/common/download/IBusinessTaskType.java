/*
 * String identifiers for download work, grouped into business modules (BUSINESS_MODULE) and file
 * categories within them (TASK_TYPE). Both nested interfaces hold only constants, which act as
 * tags for tasks rather than carrying behaviour.
 */
package com.evrirex.common.download;

/**
 *
 * 下载业务分类：此处定义
 *
 */
public interface IBusinessTaskType {

    /**
     * 下载器下载业务模型：直播三期、课后业务（打针吃药）、学习中心
     */
    interface BUSINESS_MODULE {
        //直播三期
        String LIVE = "live";

        //课后业务（打针吃药）
        String AFTER_CLASS = "afterClass";

        //轻直播
        String LIGHT_LIVE = "lightLive";

        //学习中心
        String USER = "user";
    }

    /**
     * 下载文件分类：自定义枚举类型，用于区分个业务分类下的文件类型，如直播分为 直播相关，作业相关
     */
    interface TASK_TYPE {
        //演播设定（包含在媒资资料下载、单视频）
        String TASK_TYPE_COURSE_DEF = "CourseDef";
        //课程资料(图片、视频、页面数据、压缩包等)
        String TASK_TYPE_COURSE_USER = "CourseUser";
        //信令
        String TASK_TYPE_SIGNALLING = "Signalling";
        //配置文件
        String TASK_TYPE_CONFIGURE = "Configure";
        //学科素养
        String TASK_TYPE_GROW_UP = "growUp";

        //录播资源(ES下载)
        String TASK_TYPE_RESOURCE = "Resource";
        //媒资（是否需要）
        String TASK_TYPE_STUDY_MATERIALS = "StudyMaterials";

        //太空飞行
        String TASK_TYPE_SPACE_FLIGHT = "SpaceFlight";
        //AI快速上新
        String TASK_AI_SPEED_MODE = "AiSpeechMode";
        //升级apk
        String TASK_TYPE_UPDATE_APK = "UpdateApk";

        //live2d模型
        String TASK_LIVE2D_MODEL = "Live2DModelTask";

        /**
         * As an interface field it is implicitly public static final and a compile-time constant,
         * so callers inline the literal and must be recompiled if it changes.
         */
        String TASK_META_UNITY = "MetaUnityTask";
    }
}
