package com.mitazo.user_account_manager.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

// Parcel serialization (writeToParcel, describeContents, CREATOR) is generated
@Parcelize
data class IconSeries(
    val small: String? = null,
    val medium: String? = null,
    val large: String? = null
) : Parcelable
