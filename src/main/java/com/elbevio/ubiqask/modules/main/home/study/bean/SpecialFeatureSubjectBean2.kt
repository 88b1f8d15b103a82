/*
 * Holds a grade's id and name plus two lists of topic groups, and makes them Parcelable so they
 * can pass between Android components. The parcel constructor must read fields in the same order
 * writeToParcel writes them.
 */
package com.elbevio.ubiqask.modules.main.home.study.bean

import android.os.Parcel
import android.os.Parcelable

data class SpecialFeatureSubjectBean2(
    var currentGradeId: Int?,
    var currentGradeName: String?,
    var topicList: List<TopicItemBean>?,
    var currentTopicList: List<TopicItemBean>?
) : Parcelable {
    /**
     * Reads the grade id, the name, then both lists through TopicItemBean.CREATOR.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.createTypedArrayList(TopicItemBean.CREATOR),
        parcel.createTypedArrayList(TopicItemBean.CREATOR)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue keeps a null id apart from zero, to match readValue and the cast back to Int.
        parcel.writeValue(currentGradeId)
        parcel.writeString(currentGradeName)
        parcel.writeTypedList(topicList)
        parcel.writeTypedList(currentTopicList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SpecialFeatureSubjectBean2> {
        override fun createFromParcel(parcel: Parcel): SpecialFeatureSubjectBean2 {
            return SpecialFeatureSubjectBean2(parcel)
        }

        override fun newArray(size: Int): Array<SpecialFeatureSubjectBean2?> {
            return arrayOfNulls(size)
        }
    }
}
