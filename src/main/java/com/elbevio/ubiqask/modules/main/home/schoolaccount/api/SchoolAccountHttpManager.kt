/*
 * Builds and sends the school-account requests: invites, subject and class lists, teacher and
 * student binding, class management, class data reports, and school and area lookup. Each method
 * makes a new HttpRequestParams, fills it with named fields, and passes it to the inherited
 * sendGet or sendJsonPost along with an AskBusinessConfig endpoint constant and the caller's
 * callback. No state is kept between calls. Results reach the caller only through the
 * HttpCallBack, since every method returns Unit. Some endpoints are reached by more than one
 * method, and each of those methods sends a different set of fields.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.api

import android.content.Context

import com.elbevio.ubiqask.modules.AskBusinessConfig
import com.evrirex.common.base.BaseHttpBusiness
import com.evrirex.common.business.UserBll
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.HttpRequestParams

import java.util.ArrayList

/**
 * The context goes straight to BaseHttpBusiness, and this class declares no fields of its own.
 */
class SchoolAccountHttpManager(context: Context) : BaseHttpBusiness(context) {
    /**
     * 根据邀请码查询邀请信息
     */
    fun selectDetailByInvite(id: String, requestCallBack: HttpCallBack?) {

        val httpRequestParams = HttpRequestParams()
        // The argument is called id here, but it is sent under the key inviteId.
        httpRequestParams.addBodyParam("inviteId", id)

        // This is a GET, but the value is still added with addBodyParam, the same as the POST
        // methods use. Any change to where it is placed belongs in the HttpRequestParams and
        // sendGet handling.
        sendGet(AskBusinessConfig.INVITE_DETAIL, httpRequestParams, requestCallBack)
    }

    /**
     * 获取学科年级匹配列表
     */
    fun getSubjectList(schoolStage: Int, requestCallBack: HttpCallBack?) {

        val httpRequestParams = HttpRequestParams()

        httpRequestParams.apply {
            // schoolStage is sent under the key gradeGroup. The other methods use the same
            // mapping, so the stage value a caller passes must match what the server expects for
            // gradeGroup.
            addBodyParam("gradeGroup", schoolStage)
        }
        sendJsonPost(AskBusinessConfig.SUBJECT_LIST, httpRequestParams, requestCallBack)
    }

    /**
     * 获取年级班级列表
     */
    fun getGradeClass(schoolId: String, schoolStage: Int, requestCallBack: HttpCallBack?) {
        val httpRequestParams = HttpRequestParams()

        httpRequestParams.apply {
            // GRADE_DETAIL_LIST is queried by both school and stage, so the same school with
            // another stage gives a different class list.
            addBodyParam("schoolId", schoolId)
            addBodyParam("gradeGroup", schoolStage)
        }
        sendGet(AskBusinessConfig.GRADE_DETAIL_LIST, httpRequestParams, requestCallBack)
    }


    /**
     * 老师提交申请
     */
    fun bindTeacherInfo(teacherName: String,
                        schoolStage: Int,
                        schoolId: String,
                        subjectIdList: ArrayList<String>,
                        classIdList: ArrayList<String>,
                        requestCallBack: HttpCallBack?) {
        val httpRequestParams = HttpRequestParams()

        httpRequestParams.apply {
            // The user id is read from the UserBll singleton when the request is built, not passed
            // in. The current user's info must already be loaded before this call.
            addBodyParam("userId", UserBll.getInstance().myUserInfoEntity.userId)
            addBodyParam("teacherName", teacherName)
            addBodyParam("gradeGroup", schoolStage)
            addBodyParam("schoolId", schoolId)
            // The two id lists use addBodyParamObj, so each goes out as a whole list value rather
            // than a single scalar. An empty list is still added under its key.
            addBodyParamObj("subjectIdList", subjectIdList)
            addBodyParamObj("classIdList", classIdList)
        }

        sendJsonPost(AskBusinessConfig.BIND_TEACHER, httpRequestParams, requestCallBack)
    }


    /**
     * 学生提交申请
     */
    fun bindStudentInfo(studentName: String,
                        schoolStage: Int,
                        schoolId: String,
                        classId: String,
                        requestCallBack: HttpCallBack?) {
        val httpRequestParams = HttpRequestParams()

        httpRequestParams.apply {
            // Like bindTeacherInfo, this overload reads userId from UserBll at call time.
            addBodyParam("userId", UserBll.getInstance().myUserInfoEntity.userId)
            addBodyParam("studentName", studentName)
            addBodyParam("gradeGroup", schoolStage)
            addBodyParam("schoolId", schoolId)
            addBodyParam("classId", classId)
        }

        sendJsonPost(AskBusinessConfig.BIND_STUDENT, httpRequestParams, requestCallBack)
    }


    /**
     * 学生提交申请
     */
    fun bindStudentInfo(studentName: String,
                        selectClass: Int,
                        schoolId: String,
                        requestCallBack: HttpCallBack?) {
        val httpRequestParams = HttpRequestParams()

        httpRequestParams.apply {
            addBodyParam("studentName", studentName)
            addBodyParam("gradeNumber", selectClass)
            addBodyParam("schoolId", schoolId)
        }

        sendJsonPost(AskBusinessConfig.BIND_STUDENT, httpRequestParams, requestCallBack)
    }

    /**
     * 我的账号 解绑
     */
    fun unbindStudentPhoneNum(userId: String, studentId: String, requestCallBack: HttpCallBack?) {
        val httpRequestParams = HttpRequestParams()

        httpRequestParams.apply {
            addBodyParam("userId", userId)
            addBodyParam("studentId", studentId)
        }

        // Uses GET, the same as unbindTeacher, while the update calls use JSON POST.
        sendGet(AskBusinessConfig.UNBIND_STUDENT, httpRequestParams, requestCallBack)
    }

    /**
     * 我的账号 老师解绑
     */
    fun unbindTeacher(userId: String, teacherId: String, requestCallBack: HttpCallBack?) {
        val httpRequestParams = HttpRequestParams()

        httpRequestParams.apply {
            addBodyParam("userId", userId)
            addBodyParam("teacherId", teacherId)
        }

        sendGet(AskBusinessConfig.UNBIND_TEACHER, httpRequestParams, requestCallBack)
    }

    /**
     * 编辑学校绑定信息
     */
    fun updateStudentClass(id: Int, studentId: String, classId: String, requestCallBack: HttpCallBack?) {
        val httpRequestParams = HttpRequestParams()

        httpRequestParams.apply {
            addBodyParam("id", id)
            addBodyParam("studentId", studentId)
            addBodyParam("classId", classId)
        }

        sendJsonPost(AskBusinessConfig.UPDATE_STUDENT, httpRequestParams, requestCallBack)
    }

    /**
     * 编辑学校绑定信息
     */
    fun updateStudentName(id: Int, studentId: String, name: String, requestCallBack: HttpCallBack?) {
        val httpRequestParams = HttpRequestParams()

        httpRequestParams.apply {
            addBodyParam("id", id)
            addBodyParam("studentId", studentId)
            addBodyParam("studentName", name)
        }

        sendJsonPost(AskBusinessConfig.UPDATE_STUDENT, httpRequestParams, requestCallBack)
    }

    /**
     * 编辑学生信息
     */
    fun updateStudentName(studentId: String, name: String, selectClass: Int, schoolId: String, requestCallBack: HttpCallBack?) {
        val httpRequestParams = HttpRequestParams()

        httpRequestParams.apply {
            addBodyParam("studentId", studentId)
            addBodyParam("studentName", name)
            addBodyParam("gradeNumber", selectClass)
            addBodyParam("schoolId", schoolId)
        }

        sendJsonPost(AskBusinessConfig.UPDATE_STUDENT, httpRequestParams, requestCallBack)
    }

    /**
     * 编辑老师信息
     */
    fun updateTeacherInfo(id: Int, teacherId: String, trueName: String?, gradeGroup: Int, requestCallBack: HttpCallBack?) {
        val httpRequestParams = HttpRequestParams()

        httpRequestParams.apply {
            addBodyParam("id", id)
            addBodyParam("teacherId", teacherId)
            // A null trueName leaves teacherName out of the request entirely.
            if (trueName != null) {
                addBodyParam("teacherName", trueName)
            }
            // A gradeGroup of 0 is treated as "not given" and left out. For example,
            // updateTeacherInfo(5, "t1", null, 0, cb) sends only id=5 and teacherId="t1".
            if (gradeGroup != 0) {
                addBodyParam("gradeGroup", gradeGroup)
            }
        }

        sendJsonPost(AskBusinessConfig.UPDATE_TEACHER, httpRequestParams, requestCallBack)
    }

    /**
     * 修改学科信息
     */
    fun updateSubject(teacherId: String, subjectId: String, requestCallBack: HttpCallBack?) {
        val httpRequestParams = HttpRequestParams()

        httpRequestParams.apply {
            addBodyParam("teacherId", teacherId)
            // The single subjectId is wrapped in a one-element array, so this call always sends
            // exactly one subject in subjectIdList.
            addBodyParamObj("subjectIdList", arrayOf(subjectId))
        }

        sendJsonPost(AskBusinessConfig.UPDATE_SUBJECT, httpRequestParams, requestCallBack)
    }


    /**
     * 老师我的班级 列表
     */
    fun getClassList(teacherId: String, requestCallBack: HttpCallBack?) {
        val httpRequestParams = HttpRequestParams()

        httpRequestParams.apply {
            addBodyParam("teacherId", teacherId)
        }
        // The teacher's classes come from CLASS_OVERVIEW, fetched by teacherId alone.
        sendGet(AskBusinessConfig.CLASS_OVERVIEW, httpRequestParams, requestCallBack)
    }

    /**
     * 老师班级详情 学生列表
     */
    fun teacherStudentList(classId: String, requestCallBack: HttpCallBack?) {
        val httpRequestParams = HttpRequestParams()

        httpRequestParams.apply {
            addBodyParam("classId", classId)
        }

        sendGet(AskBusinessConfig.TEACHER_STUDENT_LIST, httpRequestParams, requestCallBack)
    }

    /**
     * 班级详情 移除学生
     */
    fun removeStu(classId: String, stuIds: ArrayList<String>, requestCallBack: HttpCallBack?) {
        val httpRequestParams = HttpRequestParams()

        httpRequestParams.apply {
            addBodyParam("classId", classId)
            // All selected student ids go in one list, so removing them takes a single request for
            // the class.
            addBodyParamObj("studentIdList", stuIds)
        }

        sendJsonPost(AskBusinessConfig.BATCH_REMOVE_STUDENT, httpRequestParams, requestCallBack)
    }

    /**
     * 更新班级信息 是否加入
     */
    fun updateClassInfo(classId: String, join: Int, requestCallBack: HttpCallBack?) {
        val httpRequestParams = HttpRequestParams()

        httpRequestParams.apply {
            addBodyParam("classId", classId)
            // isJoin is sent as the Int it is given, and no values are checked or limited here.
            addBodyParam("isJoin", join)
        }

        sendJsonPost(AskBusinessConfig.UPDATE_CLASS_INFO, httpRequestParams, requestCallBack)
    }

    /**
     * 老师退出班级
     */
    fun exitClass(classId: String, teacherId: String, requestCallBack: HttpCallBack?) {
        val httpRequestParams = HttpRequestParams()

        httpRequestParams.apply {
            addBodyParam("classId", classId)
            addBodyParam("teacherId", teacherId)
        }

        // Leaving a class is a GET keyed by both classId and teacherId.
        sendGet(AskBusinessConfig.TEACHER_QUIT_CLASS, httpRequestParams, requestCallBack)
    }


    /**
     * 为老师批量加班级
     */
    fun teacherBindClass(teacherId: String, classIds: ArrayList<String>, requestCallBack: HttpCallBack?) {
        val httpRequestParams = HttpRequestParams()

        httpRequestParams.apply {
            addBodyParam("teacherId", teacherId)
            // Adds every class in classIds to the teacher in one request. It uses the same
            // classIdList key that bindTeacherInfo uses.
            addBodyParamObj("classIdList", classIds)
        }
        sendJsonPost(AskBusinessConfig.TEACHER_CLASS_BIND, httpRequestParams, requestCallBack)
    }


    /**
     * 数据分析  综合报告
     */
    fun reportIndex(classId: String, dateScope: Int, subjects: Int, requestCallBack: HttpCallBack?) {
        val httpRequestParams = HttpRequestParams()

        httpRequestParams.apply {
            addBodyParam("classId", classId)
            addBodyParam("dateScope", dateScope)
            // subjects is one Int wrapped by listOf into a one-element list. For example,
            // subjects=3 is sent as subjects [3]. The other report calls below do the same.
            addBodyParamObj("subjects", listOf(subjects))
        }
        sendJsonPost(AskBusinessConfig.REPORT_INDEX, httpRequestParams, requestCallBack)
    }

    /**
     * 数据分析 知识点
     */
    fun getKnowledges(pageNum: Int, pageSize: Int, classId: String, dateScope: Int, subjects: Int, requestCallBack: HttpCallBack?) {
        val httpRequestParams = HttpRequestParams()

        httpRequestParams.apply {
            // getKnowledges and getLAQuestions take pageNum and pageSize first, then classId,
            // dateScope and subjects.
            addBodyParam("pageNum", pageNum)
            addBodyParam("pageSize", pageSize)
            addBodyParam("classId", classId)
            addBodyParam("dateScope", dateScope)
            addBodyParamObj("subjects", listOf(subjects))
        }

        sendJsonPost(AskBusinessConfig.KNOWLEDGES, httpRequestParams, requestCallBack)
    }

    /**
     * 数据分析 高频提问
     */
    fun getLAQuestions(pageNum: Int, pageSize: Int, classId: String, dateScope: Int, subjects: Int, requestCallBack: HttpCallBack?) {
        val httpRequestParams = HttpRequestParams()

        httpRequestParams.apply {
            addBodyParam("pageNum", pageNum)
            addBodyParam("pageSize", pageSize)
            addBodyParam("classId", classId)
            addBodyParam("dateScope", dateScope)
            addBodyParamObj("subjects", listOf(subjects))
        }

        sendJsonPost(AskBusinessConfig.LA_QUESTIONS, httpRequestParams, requestCallBack)
    }


    /**
     * 数据分析 活跃学生
     */
    fun activeStudents(subjects: Int, classId: String, dateScope: Int, pageNum: Int, pageSize: Int, requestCallBack: HttpCallBack?) {
        val httpRequestParams = HttpRequestParams()

        httpRequestParams.apply {
            addBodyParam("classId", classId)
            addBodyParam("dateScope", dateScope)
            addBodyParam("pageNum", pageNum)
            addBodyParamObj("subjects", listOf(subjects))
            addBodyParam("pageSize", pageSize)
        }
        sendJsonPost(AskBusinessConfig.ACTIVE_STUDENTS, httpRequestParams, requestCallBack)
    }

    /**
     * 数据导出
     */
    fun reportExport(classId: String, dateScope: Int, subjects: Int, requestCallBack: HttpCallBack?) {
        val httpRequestParams = HttpRequestParams()

        httpRequestParams.apply {
            addBodyParam("classId", classId)
            addBodyParam("dateScope", dateScope)
            // Uses the same classId, dateScope and one-element subjects list as reportIndex, but
            // sends them to REPORT_EXPORT.
            addBodyParamObj("subjects", listOf(subjects))
        }

        sendJsonPost(AskBusinessConfig.REPORT_EXPORT, httpRequestParams, requestCallBack)
    }

    /**
     * 根据学校名称查询学校列表
     */
    fun getSchoolListByName(schoolName: String, requestCallBack: HttpCallBack?) {
        val httpRequestParams = HttpRequestParams()

        httpRequestParams.apply {
            // Only the name is sent. No area or paging fields are sent, unlike
            // getSchoolListByDistrict.
            addBodyParam("schoolName", schoolName)
        }

        sendJsonPost(AskBusinessConfig.SELECT_SCHOOL_LIST_BY_NAME, httpRequestParams, requestCallBack)
    }

    /**
     * 获取省 市列表
     */
    fun getAddressList(requestCallBack: HttpCallBack?) {
        val httpRequestParams = HttpRequestParams()
        // Sends no fields. An empty HttpRequestParams is still created because sendGet takes one.
        sendGet(AskBusinessConfig.TEST_AREA_SELECT, httpRequestParams, requestCallBack)
    }

    /**
     * 获取省 区列表 字典树
     */
    fun getAreaTree(requestCallBack: HttpCallBack?) {
        val httpRequestParams = HttpRequestParams()
        // Also sends no fields, but as a JSON POST to CLAW_AREA_TREE rather than a GET.
        sendJsonPost(AskBusinessConfig.CLAW_AREA_TREE, httpRequestParams, requestCallBack)
    }

    /**
     * 创建学校
     */
    fun createSchool(schoolName: String, selectProvince: Int, selectCity: Int, selectArea: Int, requestCallBack: HttpCallBack?) {
        val httpRequestParams = HttpRequestParams()

        httpRequestParams.apply {
            // The three location Ints are sent as provinceId, cityId and areaId.
            addBodyParam("schoolName", schoolName)
            addBodyParam("provinceId", selectProvince)
            addBodyParam("cityId", selectCity)
            addBodyParam("areaId", selectArea)
        }

        sendJsonPost(AskBusinessConfig.CREATE_SCHOOL, httpRequestParams, requestCallBack)
    }

    /**
     * 解绑
     */
    fun unbindStudentPhoneNum(requestCallBack: HttpCallBack?) {
        val httpRequestParams = HttpRequestParams()

        // Sends an empty body to USER_UNBIND. Any user this request refers to is not set here.
        sendJsonPost(AskBusinessConfig.USER_UNBIND, httpRequestParams, requestCallBack)
    }

    /**
     * 新建学校
     */
    fun manualAddSchool(cityId: Int, schoolName: String, requestCallBack: HttpCallBack?) {

        val httpRequestParams = HttpRequestParams()

        httpRequestParams.apply {
            // The argument is called cityId, but it is sent as districtId. Callers must pass the
            // value that getSchoolListByDistrict also uses as its district id.
            addBodyParam("districtId", cityId)
            addBodyParam("schoolName", schoolName)
        }

        sendJsonPost(AskBusinessConfig.SCHOOL_MANUAL_ADD, httpRequestParams, requestCallBack)
    }

    /**
     * 按区域搜索学校列表
     */
    fun getSchoolListByDistrict(districtId: Int, keyword: String, pageNum: Int, pageSize: Int, requestCallBack: HttpCallBack?) {

        val httpRequestParams = HttpRequestParams()

        httpRequestParams.apply {
            addBodyParam("districtId", districtId)
            // The keyword is always sent, even when it is empty. Paging is set by pageNum and
            // pageSize.
            addBodyParam("keyword", keyword)
            addBodyParam("pageNum", pageNum)
            addBodyParam("pageSize", pageSize)
        }

        sendJsonPost(AskBusinessConfig.SCHOOL_LIST_BY_DISTRICT, httpRequestParams, requestCallBack)
    }
}
