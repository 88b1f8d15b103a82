/*
 * A nullable data class for one answer-card entry, made Parcelable so it can pass through Android
 * Parcels. The reading constructor and writeToParcel must use the same field order, because Parcel
 * data carries no field names.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.main

import android.os.Parcel
import android.os.Parcelable

data class AnswerCardBean(
        var difficulty: Int?,
        var exampleName: String?,
        var isCorrect: Int?,
        var question: String?,
        var questionId: String?,
        var showNo: Int?,
        var state: Int?,
        var tag: String?,
        var recordId: String?
) : Parcelable {
    /**
     * Reads ints with readValue so that nulls survive. A non-Int value cast with as? becomes null
     * instead of throwing.
     */
    constructor(parcel: Parcel) : this(
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            parcel.readString()) {
    }

    /**
     * writeValue stores a type marker, so null Ints round-trip. A new field must be added here and
     * in the reading constructor at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(difficulty)
        parcel.writeString(exampleName)
        parcel.writeValue(isCorrect)
        parcel.writeString(question)
        parcel.writeString(questionId)
        parcel.writeValue(showNo)
        parcel.writeValue(state)
        parcel.writeString(tag)
        parcel.writeString(recordId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * It must be named CREATOR so the Android framework can find it when rebuilding instances;
     * newArray returns an array of nulls for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<AnswerCardBean> {
        override fun createFromParcel(parcel: Parcel): AnswerCardBean {
            return AnswerCardBean(parcel)
        }

        override fun newArray(size: Int): Array<AnswerCardBean?> {
            return arrayOfNulls(size)
        }
    }

}
