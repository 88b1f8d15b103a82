/*
 * Parcelable task descriptor holding an id, title, URL, type string, integer page type and a
 * mutable minimize flag. writeToParcel and the Parcel constructor handle the fields in the same
 * order, and CREATOR rebuilds instances through that constructor.
 */
package com.elbevio.studentclaw.taskmanager.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 任务对象
 * 
 * @param pageType 页面类型，对应 TaskPageType 的值
 * @param allowMini 是否允许最小化，true=允许，false=不允许
 */
data class TaskItemBean(
    val taskId: String,
    val title: String,
    val fullUrl: String,
    val taskType: String = "",
    val pageType: Int = TaskPageType.COMMON_PAGE.value,
    var allowMini: Boolean = true
) : Parcelable {

    /**
     * 获取 TaskPageType 枚举
     */
    val taskPageType: TaskPageType
        get() = TaskPageType.fromValue(pageType)

    /**
     * Null strings read back as empty strings, so these fields stay non-null. The read order must
     * match writeToParcel exactly.
     */
    constructor(parcel: Parcel) : this(
        taskId = parcel.readString() ?: "",
        title = parcel.readString() ?: "",
        fullUrl = parcel.readString() ?: "",
        taskType = parcel.readString() ?: "",
        pageType = parcel.readInt(),
        allowMini = parcel.readBoolean()
    )

    /**
     * No file descriptors are written, so the contents flags are zero.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(taskId)
        dest.writeString(title)
        dest.writeString(fullUrl)
        dest.writeString(taskType)
        dest.writeInt(pageType)
        dest.writeBoolean(allowMini)
    }

    /**
     * These type constants match the interactionType strings that PlanTaskBean maps.
     */
    companion object {
        const val TYPE_HOMEWORK_ANALYSIS = "HOMEWORK_ANALYSIS"
        const val TYPE_HOMEWORK_REVIEW = "HOMEWORK_REVIEW"
        const val TYPE_LEARNING_PLAN = "LEARNING_PLAN"

        @JvmField
        val CREATOR = object : Parcelable.Creator<TaskItemBean> {
            override fun createFromParcel(parcel: Parcel) = TaskItemBean(parcel)
            override fun newArray(size: Int) = arrayOfNulls<TaskItemBean>(size)
        }
    }
}
