/*
 * Gson-mapped root of the app configuration that NewAskAppConfig stores, with nested classes for
 * guide phrases, introduction resources, screen device lists and quick feedback issues; every
 * top-level field is nullable.
 */
package com.evrirex.common.config

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.evrirex.common.entity.TextBookBean

class NewConfigEntity {

    /**
     * 引导语
     */
    @SerializedName("guideLanguage")
    var guideLanguage: GuideLanguageDTO? = null
    /**
     * 资源列表
     */
    @SerializedName("resourceList")
    var resourceList: ResourceList? = null
    /**
     * 新用户问候
     */
    @SerializedName("newUserGreetingTts")
    var newUserGreetingTts: String? = null

    /**
     * 新用户展示的问好
     */
    @SerializedName("newUserGreeting")
    var newUserGreeting: String? = null

    /**
     * 屏幕方向配置
     */
    @SerializedName("screenAdapter")
    var screenAdapter: ScreenAdapterDTO? = null

    @SerializedName("shareModel")
   val shareModel: String? = null

    /**
     * Filled from the JSON key oss_config and typed as the TssConfigBean nested in TextBookBean.
     */
    @SerializedName("oss_config")
    var tssConfig: TextBookBean.TssConfigBean? = null

    @SerializedName("homeQuickFeedbackIssues")
    var homeQuickFeedbackIssues: List<HomeQuickFeedbackIssue>? = null

    @SerializedName("ircLiveId")
    var ircLiveId: String? =null

    @SerializedName("practice_num")
    var practiceNum: String? =null

    class GuideLanguageDTO {
        /**
         * 再来一次
         */
        @SerializedName("againList")
        var againList: List<String>? = null
        /**
         * 开始
         */
        @SerializedName("beginList")
        var beginList: List<String>? = null
        /**
         * 下一页
         */
        @SerializedName("nextList")
        var nextList: List<String>? = null
        /**
         * 返回上一页
         */
        @SerializedName("prevList")
        var prevList: List<@kotlin.jvm.JvmSuppressWildcards String>? = null
    }

    /**
     * With no no-argument constructor, Gson creates this class and Introduction without running a
     * constructor, so a missing key leaves a field declared non-null holding null.
     */
    class ResourceList constructor(
        @SerializedName("introductionList")
        var introductionList: List< @kotlin.jvm.JvmSuppressWildcards Introduction>
    )

    /**
     * itemType has no annotation, so Gson reads it from the key itemType; MultiItemEntity exposes
     * it so a multi-type adapter can pick a layout for each entry.
     */
    class Introduction(
        @SerializedName("backImg")
        val backImg: String,
        @SerializedName("content")
        val content: String,
        @SerializedName("icon")
        val icon: String,
        @SerializedName("id")
        val id: Int,
        @SerializedName("leadIntroduce")
        val leadIntroduce: String,
        @SerializedName("mp3Url")
        val mp3Url: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("resourceType")
        val resourceType: String,
        @SerializedName("status")
        val status: Int,
        @SerializedName("type")
        val type:Int,
        @SerializedName("deviceType")
        val deviceType:Int,
        @SerializedName("updatedAt")
        val updatedAt: String,
        @SerializedName("videoUrl")
        val videoUrl: String,
        override val itemType: Int
    ) : MultiItemEntity {

        /**
         * Prints only three fields, for example id 3, name a, updatedAt b gives Introduction(id=3,
         * name='a', updatedAt='b').
         */
        override fun toString(): String {
            return "Introduction(id=$id, name='$name', updatedAt='$updatedAt')"
        }


    }

    /**
     * Mutable counterpart of ClawScreenAdapterBean with the same keys; ink is one string, the
     * others are lists.
     */
    class ScreenAdapterDTO {
        @SerializedName("inkDevicesList")
        var inkDevicesList: String? = null
        @SerializedName("landDevicesList")
        var landDevicesList: List<String>? = null
        @SerializedName("portDevicesList")
        var portDevicesList: List<String>? = null
    }

    /**
     * Has a no-argument constructor, so Gson keeps the defaults: a missing name stays empty and a
     * missing needExtraInput stays false.
     */
    class HomeQuickFeedbackIssue {
        @SerializedName("name")
        var name: String = ""

        @SerializedName("needExtraInput")
        var needExtraInput: Boolean = false
    }

}
