/*
 * Represents one node of a nested area tree that can travel through an Android Parcel, where each
 * node may hold child nodes of the same type.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.bean

import android.os.Parcel
import android.os.Parcelable

data class AreaBean(
    val children: List<AreaBean>?,
    val firstLetter: String?,
    val id: Int?,
    val name: String?,
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them, rebuilds children
     * recursively through CREATOR, and gives a null id when null was written.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(CREATOR),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString()
    ) {
    }

    /**
     * Keep this order in step with the Parcel constructor, or values land in the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(children)
        parcel.writeString(firstLetter)
        parcel.writeValue(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AreaBean> {
        override fun createFromParcel(parcel: Parcel): AreaBean {
            return AreaBean(parcel)
        }

        override fun newArray(size: Int): Array<AreaBean?> {
            return arrayOfNulls(size)
        }
    }
}
