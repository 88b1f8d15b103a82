/*
 * Holds one medal's attributes and flattens them into a Parcel field by field, with the Parcel
 * constructor rebuilding them; both sides depend on the same fixed sequence of twelve values.
 */
package com.mitazo.user_account_manager.beans

import android.os.Parcel
import android.os.Parcelable

data class Medal(
    var category: Int,
    var created_at: Long,
    var deleted_at: Long,
    var desc: String?,
    var get_rate: Double,
    var icon: String?,
    var medal_id: Int,
    var medal_rule: String?,
    var name: String?,
    var rank: Int,
    var sub_category: Int,
    var updated_at: Long
) : Parcelable {
    /**
     * Reads values in exactly the order writeToParcel writes them; reordering either side, or
     * changing a field's type, shifts every later read onto the wrong bytes.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readDouble(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(category)
        parcel.writeLong(created_at)
        parcel.writeLong(deleted_at)
        // Nullable strings go through writeString, which records null so readString returns it.
        parcel.writeString(desc)
        parcel.writeDouble(get_rate)
        parcel.writeString(icon)
        parcel.writeInt(medal_id)
        parcel.writeString(medal_rule)
        parcel.writeString(name)
        parcel.writeInt(rank)
        parcel.writeInt(sub_category)
        parcel.writeLong(updated_at)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Medal> {
        override fun createFromParcel(parcel: Parcel): Medal {
            return Medal(parcel)
        }

        override fun newArray(size: Int): Array<Medal?> {
            return arrayOfNulls(size)
        }
    }
}
