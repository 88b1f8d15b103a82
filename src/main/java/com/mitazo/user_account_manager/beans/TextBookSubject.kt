/*
 * Parcelable textbook subject record holding the subject and version ids, their names and icon,
 * and an update value. @Parcelize generates the parcel code, and course_type defaults to 0.
 */
package com.mitazo.user_account_manager.beans

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 教材科目
 */
@Parcelize
data class TextBookSubject(//科目id
                           var subject_id: Int,//科目名称 //科目icon //课本名称
                           var subject_name: String, var subject_icon: String, var version_name: String,//课本id
                           var version_id: Int, var updated_at: Int,
                           var course_type: Int? = 0,//用户网课类型
) : Parcelable {
    companion object
}
