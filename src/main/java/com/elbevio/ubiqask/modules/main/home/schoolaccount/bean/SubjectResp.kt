/*
 * Wraps a mutable java.util.ArrayList of ShowSubjectEntity items as subjectList.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.bean

import java.util.ArrayList

data class SubjectResp(val subjectList: ArrayList<ShowSubjectEntity>)
