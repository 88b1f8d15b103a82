/*
 * Builds argument Bundles and hands them to EvriRexRouter, which opens the app's training screens
 * by route string: training config, the training page, training list, knowledge detail, summary,
 * training map, guide and knowledge explanation. All entry points sit in the companion object, and
 * most carry @JvmStatic so Java can call them statically. The training page is opened in several
 * modes. Each mode is told apart only by the integer "pageType" and by which id keys are set, and
 * its route comes from getTrainingPath. Two packaging helpers, packageTrainingBundle and
 * packageTraninigKnowledgeBundle, give the config screen and the guide/knowledge screens one key
 * layout each.
 */
package com.elbevio.ubiqask.modules.main.home.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.elbevio.ubiqask.modules.exerciseprecision.PracticeModeReference
import com.elbevio.ubiqask.modules.exerciseprecision.bean.UserLearnRate
import com.elbevio.ubiqask.modules.exerciseprecision.config.TrainingConfigFrom
import com.elbevio.ubiqask.modules.exerciseprecision.guide.ExerciseKnowledgeGuideViewModel
import com.elbevio.ubiqask.modules.exerciseprecision.maintab.domain.ExerciseSubjectSummaryBean
import com.elbevio.ubiqask.modules.main.home.training.TrainingRecord
import com.evrirex.lib.frameutils.os.XesCrashReport
import com.evrirex.lib.xesrouter.route.EvriRexRouter
import kotlin.jvm.JvmStatic

/**
 * Holds no instance state; every member lives in the companion object.
 */
class TrainingJumpUtil {



    companion object {


        /**
         * Opens the config screen for a fresh setup. "from" carries the ordinal of FROM_NEW, so
         * the screen tells creation from the modify variants by that number alone, and reordering
         * TrainingConfigFrom would change what each caller sends. A null summaryInfo is still
         * written under "data".
         */
        @JvmStatic
        fun jumpToTrainingConfig(
            context: Context,
            subjectId: Int,
            practiceMode: String,
            summaryInfo: UserLearnRate?,
        ){
            EvriRexRouter.startModule(
                context,
                "/gpthome/trainingconfig/xrsmodule",
                packageTrainingBundle(TrainingConfigFrom.FROM_NEW.ordinal,subjectId,practiceMode,summaryInfo)
            )
        }

        @JvmStatic
        fun jumpToH5(
            context: Context,
        ){
            var bundle = Bundle()
            bundle.putString("url","https://web-test.example/practice/index?token=YOUR_TOKEN&timestem=1735894011446" )
            EvriRexRouter.startModule(context, "/gptcall/h5topic/xrsmodule", bundle);
        }

        /**
         * Uses the same route and bundle layout as jumpToTrainingConfig and differs only in
         * sending the FROM_MODIFY ordinal.
         */
        @JvmStatic
        fun jumpToModifyTrainingConfig(
            context: Context,
            subjectId: Int,
            practiceMode: String,
            summaryInfo: UserLearnRate?,
        ){
            EvriRexRouter.startModule(
                context,
                "/gpthome/trainingconfig/xrsmodule",
                packageTrainingBundle(TrainingConfigFrom.FROM_MODIFY.ordinal, subjectId,practiceMode,summaryInfo)
            )
        }

        /**
         * Shared by all four config launchers, so the config screen always receives the same four
         * keys. summaryInfo goes in as a Serializable, so the receiver must read "data" back as
         * UserLearnRate. A null summaryInfo leaves "data" mapped to null.
         */
        fun packageTrainingBundle(
            from:Int,
            subjectId: Int,
            practiceMode: String,
            summaryInfo: UserLearnRate?,
        ):Bundle{
            val bundle = Bundle().apply {
                putInt("from", from)
                putInt("subjectId", subjectId)
                putString("practiceMode",practiceMode)
                putSerializable("data", summaryInfo)
            }
            return bundle
        }

        /**
         * Unlike the first two config launchers, summaryInfo is non-null here, and "from" is the
         * FROM_MODIFY_CHAPTER ordinal.
         */
        @JvmStatic
        fun jumpToModifyTrainingChapterConfig(
            context: Context,
            subjectId: Int,
            practiceMode: String,
            summaryInfo: UserLearnRate,
        ){
            EvriRexRouter.startModule(
                context,
                "/gpthome/trainingconfig/xrsmodule",
                packageTrainingBundle(TrainingConfigFrom.FROM_MODIFY_CHAPTER.ordinal, subjectId,practiceMode,summaryInfo)
            )
        }

        /**
         * Same as the chapter variant except that "from" is the FROM_MODIFY_TESTPOINT ordinal.
         */
        @JvmStatic
        fun jumpToModifyTrainingTestPointConfig(
            context: Context,
            subjectId: Int,
            practiceMode: String,
            summaryInfo: UserLearnRate,
        ){
            EvriRexRouter.startModule(
                context,
                "/gpthome/trainingconfig/xrsmodule",
                packageTrainingBundle(TrainingConfigFrom.FROM_MODIFY_TESTPOINT.ordinal, subjectId,practiceMode,summaryInfo)
            )
        }



        /**
         * 生成训练
         */
        @JvmStatic
        fun jumpToTrainingForResult(context: Activity, sessionId: String, questionCount: Int) {
            // pageType 0 with sessionId and questionCount. The calling Activity sees request code
            // 0 in its result callback, and getTrainingPath ignores the context it is given.
            val bundle = Bundle().apply {
                putString("sessionId", sessionId)
                putInt("pageType", 0)
                putInt("questionCount", questionCount)
            }
            EvriRexRouter.startModuleForResult(context, getTrainingPath(context), 0, bundle);
        }

        /**
         * 发起生成训练
         */
        @JvmStatic
        fun jumpToTrainingWithCleanTop(context: Activity, sessionId: String, questionCount: Int) {
            // Writes the same three keys as jumpToTrainingForResult; only the launch call differs.
            val bundle = Bundle().apply {
                putString("sessionId", sessionId)
                putInt("pageType", 0)
                putInt("questionCount", questionCount)
            }
            // CLEAR_TOP removes any activities above an existing training page
            // instead of stacking a second copy, and the request code 0 is the same one
            // jumpToTrainingForResult uses.
            EvriRexRouter.startModuleForResult(context, TrainingJumpUtil.getTrainingPath(context), 0, Intent.FLAG_ACTIVITY_CLEAR_TOP, bundle);
        }

        /**
         * 发起生成训练
         */
        @JvmStatic
        fun jumpToTrainingWithCleanTopSpecial(context: Activity, stepId: String, questionId: String) {
            // pageType 5 is keyed by stepId and questionId instead of sessionId, and no
            // questionCount is written.
            val bundle = Bundle().apply {
                putString("stepId", stepId)
                putInt("pageType", 5)
                putString("questionId", questionId)
            }
            EvriRexRouter.startModuleForResult(context, TrainingJumpUtil.getTrainingPath(context), 0, Intent.FLAG_ACTIVITY_CLEAR_TOP, bundle);
        }

        /**
         * 变式题训练
         */
        @JvmStatic
        fun jumpToTrainingFromSimilarQuestion(
            context: Activity,
            sessionId: String,
            questionId: String,
            recordId: String?
        ) {
            // TextUtils.isEmpty treats null and "" alike. recordId null or "" gives pageType 3,
            // while a value such as "r1" gives 4. recordId is written either way, so the page can
            // receive a null value, and questionCount is fixed at 1.
            val bundle = Bundle().apply {
                putString("sessionId", sessionId)
                if(TextUtils.isEmpty(recordId)){
                    putInt("pageType", 3)
                }else{
                    //从历史练习的变式题进来
                    putInt("pageType", 4)
                }
                putString("questionId", questionId)
                putString("recordId", recordId)
                putInt("questionCount", 1)
            }
            // The extra 0 passes no intent flags, unlike the CLEAR_TOP launchers, while keeping
            // request code 0.
            EvriRexRouter.startModuleForResult(context, getTrainingPath(context), 0, 0, bundle)
        }

        /**
         * 详情训练
         */
        @JvmStatic
        fun jumpToTrainingFromHistory(context: Context, trainingRecord: TrainingRecord) {
            // Opens the page without expecting a result; pageType 1 carries only the record's
            // recordId.
            val bundle = Bundle().apply {
                putString("recordId", trainingRecord.recordId)
                putInt("pageType", 1)
            }
            EvriRexRouter.startModule(context, getTrainingPath(context), bundle)
        }

        /**
         * 详情训练
         */
        @JvmStatic
        fun jumpToSpecialTrainingFromHistory(context: Context, trainingRecord: TrainingRecord) {
            // pageType 6 carries the same questionId and stepId keys as pageType 5, plus recordId,
            // all taken from the record.
            val bundle = Bundle().apply {
                putString("questionId", trainingRecord.questionId)
                putString("stepId", trainingRecord.stepId)
                putString("recordId", trainingRecord.recordId)
                putInt("pageType", 6)
            }
            EvriRexRouter.startModule(context, getTrainingPath(context), bundle)
        }

        /**
         * 详情训练
         */
        @JvmStatic
        fun jumpToTrainingFromHistory(context: Context,sessionId:String) {
            // This overload is keyed by sessionId with pageType 7, so the page must tell it apart
            // from the record-based pageType 1.
            val bundle = Bundle().apply {
                putString("sessionId",sessionId)
                putInt("pageType", 7)
            }
            EvriRexRouter.startModule(context, getTrainingPath(context), bundle)
        }

        /**
         * 复盘
         */
        @JvmStatic
        fun jumpToTrainingFromReview(context: Context, sessionId: String,recordId: String,recordIdList:ArrayList<String>) {
            // pageType 2 passes the current recordId alongside the full recordIdList as given; an
            // empty list is still written.
            val bundle = Bundle().apply {
                putString("sessionId", sessionId)
                putString("recordId", recordId)
                putStringArrayList("recordIdList", recordIdList)
                putInt("pageType", 2)
            }
            EvriRexRouter.startModule(context, getTrainingPath(context), bundle)
        }

        /**
         * 进入训练列表页
         */
        @JvmStatic
        fun jumpToTrainingList(context: Context) {
            // Sends an empty Bundle, so the list screen gets no arguments.
            EvriRexRouter.startModule(context,"/gpthome/traininglist/xrsmodule",Bundle())
        }

        /**
         * 进入训练详情
         */
        @JvmStatic
        fun jumpToTrainingDetail(context: Context, chapterId: String, kpId:String,title:String?, pageFrom: String?,model:String = "standard") {
            // model defaults to "standard" and is stored under "practiceMode". pageFrom goes under
            // "source", and null is written as is.
            val bundle = Bundle().apply {
                putString("source", pageFrom)
                putString("chapterId", chapterId)
                putString("kpId",kpId)
                putString("title",title)
                putString("practiceMode",model)
            }
            EvriRexRouter.startModule(context, "/gpthome/knowledgedetail/xrsmodule", bundle)
        }

        /**
         * 进入训练详情并得到结果
         */
        @JvmStatic
        fun jumpToTrainingDetailForResult(context: Activity, chapterParentId: String, kpId:String,title:String?,practiceMode:String?, pageFrom: String?) {
            // Sends chapterParentId where jumpToTrainingDetail sends chapterId to the same route.
            // The practiceMode key is left out entirely when null, while a null title or source is
            // still written.
            val bundle = Bundle().apply {
                putString("source", pageFrom)
                putString("chapterParentId", chapterParentId)
                putString("kpId",kpId)
                putString("title",title)
                if(practiceMode != null){
                    putString("practiceMode",practiceMode)
                }
            }
            // Request code 0 is what the caller's result callback receives.
            EvriRexRouter.startModuleForResult(context, "/gpthome/knowledgedetail/xrsmodule",0, bundle)
        }

        @JvmStatic
        fun jumpToTrainingOneSummary(
            context: Context,
            id: String,
            isFinished: Boolean,
            skipCount: Int,
            submitCount: Int,
            subjectId: Int?,
            practiceMode: String?,
        ) {
            // The mode goes under "PracticeMode" with a capital P, unlike the "practiceMode" key
            // the other builders use. A null subjectId is stored as 0, so the receiver cannot tell
            // "absent" from id 0.
            val bundle = Bundle().apply {
                putString("id",id)
                putBoolean("isFinished",isFinished)
                putInt("skipCount",skipCount)
                putInt("submitCount",submitCount)
                putInt("subjectId",subjectId ?:0)
                putString("PracticeMode",practiceMode)
            }
            EvriRexRouter.startModule(context, "/gpthome/trainingonesummary/xrsmodule", bundle)
        }

        @JvmStatic
        fun jumpToTrainingOneSummaryHomeWorkDetail(
            context: Context,
            sessionId: String,
            hwId: String?,
            subjectId: Int?,
        ) {
            // Reuses the summary route: sessionId goes under "id", isFinished is always true, and
            // the practice mode is fixed to STANDARD's string value.
            val bundle = Bundle().apply {
                putString("id", sessionId)
                putBoolean("isFinished", true)
                putString("hwId", hwId)
                putInt("subjectId", subjectId?: 0)
                putString("PracticeMode",
                    PracticeModeReference.STANDARD.stringValue())
            }
            EvriRexRouter.startModule(context, "/gpthome/trainingonesummary/xrsmodule", bundle)
        }

        // 调到学科总览图/知识图谱列表页面
        @JvmStatic
        fun jumpToTrainingMap(context: Context, bean: ExerciseSubjectSummaryBean) {
            // The !! turns a null subjectId or preciseSubjectName into a NullPointerException,
            // which the catch below reports to XesCrashReport; in that case no screen opens.
            try {
                val subjectId = bean.subjectId!!
                val subjectName = bean.preciseSubjectName!!
                jumpToTrainingMap(context,subjectId,subjectName)
            } catch (e: Exception) {
                XesCrashReport.postCatchedException(e)
            }
        }

        // 调到学科总览图/知识图谱列表页面
        @JvmStatic
        fun jumpToTrainingMap(context: Context, subjectId: Int, subjectName: String) {
            // Writes the two keys the map screen receives, with no null check on subjectName at
            // this level.
            val bundle = Bundle().apply {
                putInt("subjectId",subjectId)
                putString("subjectName",subjectName)
            }
            EvriRexRouter.startModule(context, "/gpthome/trainingmap/xrsmodule",bundle)
        }

        /**
         * 进入习题、导引、知识点讲解（总逻辑判断）
         */
        @JvmStatic
        fun jumpToTrainingKnowledgeOrGuide(
            context: Context,
            subjectId: Int,
            gtpId:String?,
            chapterId:String?,
            practiceMode:String?,
            kpIds: ArrayList<String>,
            pageFrom:String,
            isTrainingSpecial:Boolean = false,
            allowJumpToGuide:Boolean = true,
        ) {
            // needShowGuide is evaluated before allowJumpToGuide, and the guide opens only when
            // both are true. For example, allowJumpToGuide = false goes to the knowledge page even
            // when the guide would be needed. Both branches pass the same arguments.
            if (ExerciseKnowledgeGuideViewModel.needShowGuide(context, subjectId)&& allowJumpToGuide) {
                jumpToTrainingGuide(context,subjectId, gtpId,chapterId, practiceMode,
                    kpIds,pageFrom,isTrainingSpecial)
            } else {
                jumpToTrainingKnowledge(context, subjectId, gtpId,chapterId, practiceMode,
                    kpIds,pageFrom,isTrainingSpecial)
            }
        }

        //进入导引
        @JvmStatic
        fun jumpToTrainingGuide(
            context: Context,
            subjectId: Int,
            gtpId:String?,
            chapterId:String?,
            practiceMode:String?,
            kpIds: ArrayList<String>,
            pageFrom:String,
            isTrainingSpecial:Boolean = false,
        ) {
            // Builds the same bundle as the knowledge launchers, so guide and knowledge screens
            // receive identical keys.
            EvriRexRouter.startModule(context, "/gpthome/trainingguide/xrsmodule", packageTraninigKnowledgeBundle(subjectId, gtpId, chapterId, practiceMode, kpIds, pageFrom, isTrainingSpecial))
        }

        //进入知识点讲解
        @JvmStatic
        fun jumpToTrainingKnowledge(context: Context, bundle:Bundle) {
            // Every other knowledge launcher funnels into this overload, which forwards the bundle
            // unchanged.
            EvriRexRouter.startModule(context, "/gpthome/trainingknowledge/xrsmodule", bundle)
        }

        //进入知识点讲解（作业专用，不带isTrainingSpecial参数）
        fun jumpToTrainingKnowledgeForHomeWork(
            context: Context,
            subjectId: Int,
            gptId:String?,
            chapterId: String?,
            practiceMode:String?,
            kpIds: ArrayList<String>,
            pageFrom: String,
            hwId: String? = null
        ){
            // isTrainingSpecial is forced to false, and hwId is added after packaging, written
            // even when null.
            val bundle = packageTraninigKnowledgeBundle(subjectId, gptId, chapterId, practiceMode, kpIds, pageFrom, false)
            bundle.putString("hwId",hwId)
            jumpToTrainingKnowledge(context,bundle)
        }

        //进入知识点讲解
        fun jumpToTrainingKnowledge(
            context: Context,
            subjectId: Int,
            gptId:String?,
            chapterId:String?,
            practiceMode:String?,
            kpIds: ArrayList<String>,
            pageFrom:String,
            isTrainingSpecial:Boolean = false,
        ) {
            // Packs the arguments and delegates to the Bundle overload.
            jumpToTrainingKnowledge(context, packageTraninigKnowledgeBundle(subjectId, gptId, chapterId, practiceMode, kpIds, pageFrom, isTrainingSpecial))
        }

        /**
         * The id is stored under the key "gtpId" whatever name the caller's parameter uses. kpIds
         * is stored as given, including when it is empty.
         */
        fun packageTraninigKnowledgeBundle(
            subjectId: Int,
            gtpId:String?,
            chapterId:String?,
            practiceMode:String?,
            kpIds: ArrayList<String>,
            pageFrom:String,
            isTrainingSpecial:Boolean = false,
        ): Bundle {
            var topic = Bundle().apply {
                putInt("subjectId", subjectId)
                putString("chapterId", chapterId)
                putString("practiceMode",practiceMode)
                putBoolean("isTrainingSpecial",isTrainingSpecial)
                putString("gtpId",gtpId)
                putString("source",pageFrom)
                putStringArrayList("kpIds",kpIds)
            }

            return topic
        }

        /**
         * The single route shared by every training-page launch above.
         */
        private const val TrainingPath = "/gpthome/training/xrsmodule"

        /**
         * Ignores context and always returns TrainingPath.
         */
        @JvmStatic
        fun getTrainingPath(context: Context):String{
            return TrainingPath
        }
    }


}
