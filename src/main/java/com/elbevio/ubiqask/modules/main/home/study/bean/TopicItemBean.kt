/*
 * One topic group with a numeric group id, a name and its SpecialFeatureBean items, made
 * Parcelable so it can be nested in SpecialFeatureSubjectBean2's lists.
 */
package com.elbevio.ubiqask.modules.main.home.study.bean

import android.os.Parcel
import android.os.Parcelable

data class TopicItemBean(
    var gradeGroup: Int?,
    var groupName: String?,
    var items: List<SpecialFeatureBean>?,
) : Parcelable {
    /**
     * Reads gradeGroup, groupName, then items, the order writeToParcel uses; a null list written
     * by writeTypedList reads back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.createTypedArrayList(SpecialFeatureBean.CREATOR)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(gradeGroup)
        parcel.writeString(groupName)
        parcel.writeTypedList(items)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TopicItemBean> {
        override fun createFromParcel(parcel: Parcel): TopicItemBean {
            return TopicItemBean(parcel)
        }

        override fun newArray(size: Int): Array<TopicItemBean?> {
            return arrayOfNulls(size)
        }
    }
}
