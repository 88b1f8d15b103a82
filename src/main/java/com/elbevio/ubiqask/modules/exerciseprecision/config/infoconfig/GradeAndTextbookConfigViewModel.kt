/*
 * Loads the grade options for the shared subject and practice mode, then drives a cascading
 * selection. Choosing a grade publishes its textbooks and semesters, and choosing a textbook
 * publishes its semesters. Each non-null choice is written into the shared
 * TrainingConfigActivityViewModel's gradeEntity, textbookEntity and semesterEntity. The three
 * LiveData lists hold the options on offer, while the shared view model holds what is chosen.
 * setShareViewModel must run before requestData, and after a successful load fillDefault restores
 * earlier choices or falls back to first entries.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.config.infoconfig

import androidx.lifecycle.MutableLiveData

import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.exerciseprecision.config.Semester
import com.elbevio.ubiqask.modules.exerciseprecision.config.Textbook
import com.elbevio.ubiqask.modules.exerciseprecision.config.TrainingConfigActivityViewModel
import com.elbevio.ubiqask.modules.exerciseprecision.config.TrainingGradeInfo
import com.elbevio.ubiqask.modules.exerciseprecision.config.TrainingUserConfigEntity
import com.elbevio.ubiqask.modules.main.home.common.TrainingHttpManager
import com.elbevio.ubiqask.modules.main.home.mine.studyhistory.PadSimpleStudyHistoryViewModel
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.log.Loger

class GradeAndTextbookConfigViewModel : BaseViewModel() {
    companion object {
        val TAG = PadSimpleStudyHistoryViewModel::class.java.simpleName
    }

    /**
     * Holder of the current grade, textbook and semester; while it is null, selections only change
     * the local option lists and nothing is recorded.
     */
    private var mTrainingConfigActivityViewModel: TrainingConfigActivityViewModel? = null
    internal val gradeList = MutableLiveData<List<TrainingGradeInfo>>()
    internal val textbookList = MutableLiveData<List<Textbook>>()
    internal val semesterList = MutableLiveData<List<Semester>>()

    fun setShareViewModel(shareViewModel: TrainingConfigActivityViewModel?) {
        mTrainingConfigActivityViewModel = shareViewModel
    }

    private val mChatHttpManager: TrainingHttpManager = TrainingHttpManager(ContextManager.getContext())
    /**
     * The saved choices are read up front because selectGrade cascades into selectTextBook and
     * selectProgress, which overwrite the shared entities before the textbook and semester passes
     * run. Each pass runs only when its list is set. A saved choice with no match selects nothing
     * in that pass.
     */
    fun fillDefault() {
        val semester: Semester? = mTrainingConfigActivityViewModel?.semesterEntity?.value
        val gradeInfo: TrainingGradeInfo? = mTrainingConfigActivityViewModel?.gradeEntity?.value
        val textbook: Textbook? = mTrainingConfigActivityViewModel?.textbookEntity?.value
        gradeList.value?.let { gradeLIst ->
            if (gradeInfo != null) {
                for (i in gradeLIst.indices) {
                    if (gradeInfo.id == gradeLIst[i]?.id) {
                        selectGrade(gradeLIst[i])
                        break
                    }
                }
            } else {
                // With no saved grade the first entry is taken; requestData only calls this after
                // checking the list is non-empty.
                selectGrade(gradeLIst[0])
            }
        }
        textbookList.value?.let { textbookList ->
            if (textbook != null) {
                for (i in textbookList.indices) {
                    // Textbooks match on name plus isNewVersion here, whereas matchBook matches on
                    // name alone.
                    if (textbook.name == textbookList[i].name && textbook.isNewVersion == textbookList[i].isNewVersion) {
                        selectTextBook(textbookList[i])
                        break
                    }
                }
            } else {
                selectTextBook(textbookList[0])
            }
        }
        semesterList.value?.let { semesterList ->
            if (semester != null) {
                for (i in semesterList.indices) {
                    if (semester.name == semesterList[i].name) {
                        selectProgress(semesterList[i])
                        break
                    }
                }
            } else {
                selectProgress(semesterList[0])
            }
        }

    }

    fun requestData() {
        loadState.value = MainDataState.LOADING
        // The !! throws if setShareViewModel was never called or was given null.
        mTrainingConfigActivityViewModel!!.let {
            mChatHttpManager.requestLearnLabel(it.subjectId, it.practiceMode, object : HttpCallBack() {
                override fun onPmSuccess(responseEntity: ResponseEntity) {
                    // A response with a false status counts as a failed load.
                    if (responseEntity.isStatus) {
                        Loger.d(TAG, "requestLearnLabel onPmSuccess" + responseEntity.jsonObject)
                        val entity = GsonUtils.fromJson(
                                responseEntity.jsonObject.toString(),
                                TrainingUserConfigEntity::class.java
                        )
                        // A missing or empty grade list sets ERROR and leaves gradeList and the
                        // selections untouched.
                        if (entity?.gradeList.isNullOrEmpty()) {
                            loadState.value = MainDataState.ERROR
                        } else {
                            loadState.value = MainDataState.SUCCESS
                            gradeList.value = entity?.gradeList as MutableList<TrainingGradeInfo>
                            fillDefault()
                        }

                    } else {
                        loadState.value = MainDataState.ERROR
                    }
                }

                override fun onPmFailure(error: Throwable, msg: String) {
                    super.onPmFailure(error, msg)
                    loadState.value = MainDataState.ERROR
                }

                override fun onPmError(responseEntity: ResponseEntity) {
                    super.onPmError(responseEntity)
                    loadState.value = MainDataState.ERROR
                }
            })
        }
    }

    fun selectGrade(gradeEntity: TrainingGradeInfo?) {
        if (gradeEntity == null) {
            return
        }
        mTrainingConfigActivityViewModel?.gradeEntity?.value = gradeEntity
        // Throws if the grade carries no textbook list.
        textbookList.value = gradeEntity.textbookList!!

        // For group 3 the semester list is cleared, otherwise a fixed two-entry list is set.
        // Either way, selectTextBook replaces it as soon as matchBook finds a textbook, so it only
        // stays when the grade's textbook list is empty.
        if (gradeEntity.gradeGroup != 3) {
            semesterList.value = mutableListOf(Semester(null, "上册", "null1"), Semester(null, "下册", "null2"))
        } else {
            semesterList.value = null
        }
        selectTextBook(matchBook())
    }

    fun selectTextBook(textbook: Textbook?) {
        if (textbook == null) {
            return
        }
        mTrainingConfigActivityViewModel?.textbookEntity?.value = textbook

        // For any group but 3, a chosen semester is swapped for the same-named semester of the new
        // textbook, or for null when there is none. For example, a chosen "下册" with a new textbook
        // lacking that name becomes null, and matchSemester then picks the new list's first entry.
        val isElementary = mTrainingConfigActivityViewModel?.gradeEntity?.value?.gradeGroup == 3
        if (!isElementary) {
            val semester = mTrainingConfigActivityViewModel?.semesterEntity?.value
            if(semester != null){
                mTrainingConfigActivityViewModel?.semesterEntity?.value =
                        textbook.semesterList?.firstOrNull { it.name == semester.name }
            }
        }
        // Throws if the textbook carries no semester list.
        semesterList.value = textbook.semesterList!!
        selectProgress(matchSemester())
    }

    fun selectProgress(semester: Semester?) {
        if (semester == null) {
            return
        }
        mTrainingConfigActivityViewModel?.semesterEntity?.value = semester
    }

    /**
     * Only the choices are cleared; the option lists stay, so a later fillDefault takes the first
     * entry of each.
     */
    fun clearPageData() {
        mTrainingConfigActivityViewModel?.gradeEntity?.value = null

        mTrainingConfigActivityViewModel?.semesterEntity?.value = null
        mTrainingConfigActivityViewModel?.textbookEntity?.value = null
    }
    /**
     * Returns the entry of the current textbookList whose name equals the chosen textbook, so the
     * selection points at an object from the list on screen. With no chosen textbook or no name
     * match it returns the first entry. get(0) throws on an empty list and the result is null when
     * the list is unset.
     */
    fun matchBook():Textbook?{
        var textbook: Textbook? = mTrainingConfigActivityViewModel?.textbookEntity?.value
        textbook?.let { current ->
            val target = textbookList.value?.firstOrNull() { it.name == current.name }
            if (target != null) {
                textbook = target
            } else {
                textbook = textbookList.value?.get(0)
            }
            return textbook
        } ?: kotlin.run {
            return textbookList.value?.get(0)
        }
    }
    /**
     * Same pattern as matchBook for semesters. For example, with "上册" chosen and the list [上册,
     * 下册], it returns the list's own "上册" entry.
     */
    fun matchSemester():Semester?{
        var semester: Semester? = mTrainingConfigActivityViewModel?.semesterEntity?.value
        semester?.let { current ->
            val target = semesterList.value?.firstOrNull() { it.name == current.name }
            if (target != null) {
                semester = target
            } else {
                semester = semesterList.value?.get(0)
            }
            return semester
        } ?: kotlin.run {
            return semesterList.value?.get(0)
        }
    }
}
