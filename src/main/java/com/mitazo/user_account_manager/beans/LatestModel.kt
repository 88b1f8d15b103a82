/*
 * Carries a total count and an optional Medal across Android Parcels, writing and reading fields
 * in the same order so the presence flag and nested medal stay aligned.
 */
package com.mitazo.user_account_manager.beans

import android.os.Parcel
import android.os.Parcelable

data class LatestModel(
    var total: Int,
    var medal: Medal?
) : Parcelable {
    /**
     * Reads in writeToParcel's order: total, then the flag; a 0 flag yields null without consuming
     * any medal fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        if (parcel.readInt() == 0) null else Medal.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(total)
        // A leading 0/1 marks whether a medal follows
        val medal = this.medal
        if (medal == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            medal.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LatestModel> {
        override fun createFromParcel(parcel: Parcel): LatestModel {
            return LatestModel(parcel)
        }

        override fun newArray(size: Int): Array<LatestModel?> {
            return arrayOfNulls(size)
        }
    }
}
