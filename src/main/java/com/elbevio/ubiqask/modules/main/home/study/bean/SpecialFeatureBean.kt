/*
 * Carries one special topic's display and link fields and makes it Parcelable so it can travel in
 * a Bundle or Intent. writeToParcel writes the thirteen fields in declaration order. The Parcel
 * constructor reads them back in that same order, and CREATOR calls it to rebuild the object.
 */
package com.elbevio.ubiqask.modules.main.home.study.bean

import android.os.Parcel
import android.os.Parcelable

data class SpecialFeatureBean(
    var coverImage: String?,
    var description: String?,
    var gradeIds: String?,
    var id: Int?,
    var sortOrder: Int?,
    var status: Int?,
    var subTitle: String?,
    var tags: String?,
    var thematicId: Int?,
    var topicEnName: String?,
    var topicName: String?,
    var topicAppUrl: String?,
    var topicPadUrl: String?
) : Parcelable {
    /**
     * Order must match writeToParcel exactly; integers go through readValue so a null written by
     * writeValue comes back as null instead of 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(coverImage)
        parcel.writeString(description)
        parcel.writeString(gradeIds)
        parcel.writeValue(id)
        parcel.writeValue(sortOrder)
        parcel.writeValue(status)
        parcel.writeString(subTitle)
        parcel.writeString(tags)
        parcel.writeValue(thematicId)
        parcel.writeString(topicEnName)
        parcel.writeString(topicName)
        parcel.writeString(topicAppUrl)
        parcel.writeString(topicPadUrl)
    }

    /**
     * Zero: the object holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator through a static field named CREATOR, which this named companion
     * supplies.
     */
    companion object CREATOR : Parcelable.Creator<SpecialFeatureBean> {
        override fun createFromParcel(parcel: Parcel): SpecialFeatureBean {
            return SpecialFeatureBean(parcel)
        }

        override fun newArray(size: Int): Array<SpecialFeatureBean?> {
            return arrayOfNulls(size)
        }
    }


}
