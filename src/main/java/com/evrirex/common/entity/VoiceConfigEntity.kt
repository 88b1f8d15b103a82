/*
 * Carries a voice setting (timbre, speed option and teacher type) as a Parcelable so it can travel
 * in Intents or Bundles. CREATOR calls the Parcel constructor, which reads the fields back in the
 * order that writeToParcel writes them.
 */
package com.evrirex.common.entity

import android.os.Parcel
import android.os.Parcelable

data class VoiceConfigEntity(
    val timbre: String,
    val speedOption: Int,
    var teacherType: Int
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    /**
     * The order here is string, int, int, and it must match the reads in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(timbre)
        parcel.writeInt(speedOption)
        parcel.writeInt(teacherType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VoiceConfigEntity> {
        override fun createFromParcel(parcel: Parcel): VoiceConfigEntity {
            return VoiceConfigEntity(parcel)
        }

        override fun newArray(size: Int): Array<VoiceConfigEntity?> {
            return arrayOfNulls(size)
        }
    }
}
