/*
 * Carries a user's account and phone binding state, plus a login type, between Android components
 * as a Parcelable. The CREATOR companion rebuilds an instance through the Parcel constructor,
 * which must read the fields in exactly the order that writeToParcel writes them.
 */
package com.evrirex.common.entity

import android.os.Parcel
import android.os.Parcelable

data class UserBindingEntity(
    val accountBindingStatus: Int,
    val accountNumber: String,
    val loginType: Int,
    val phoneBindingStatus: Int,
    var phoneNumber: String
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString().toString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString().toString()
    ) {
    }

    /**
     * The write order is int, string, int, int, string. Changing it without changing the Parcel
     * constructor shifts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(accountBindingStatus)
        parcel.writeString(accountNumber)
        parcel.writeInt(loginType)
        parcel.writeInt(phoneBindingStatus)
        parcel.writeString(phoneNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserBindingEntity> {
        override fun createFromParcel(parcel: Parcel): UserBindingEntity {
            return UserBindingEntity(parcel)
        }

        override fun newArray(size: Int): Array<UserBindingEntity?> {
            return arrayOfNulls(size)
        }
    }
}
