package com.mitazo.user_account_manager.beans

import android.os.Parcel
import android.os.Parcelable

/**
 * Reads a TextBookSubject written inline by writeToParcel. The @Parcelize CREATOR is generated at
 * compile time and cannot be named from Kotlin, so it is looked up by its field.
 */
@Suppress("UNCHECKED_CAST")
fun TextBookSubject.Companion.createFromParcel(parcel: Parcel): TextBookSubject {
    val creator = TextBookSubject::class.java.getField("CREATOR").get(null) as Parcelable.Creator<TextBookSubject>
    return creator.createFromParcel(parcel)
}
