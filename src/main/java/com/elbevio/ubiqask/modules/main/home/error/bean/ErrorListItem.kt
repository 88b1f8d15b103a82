/*
 * Holds one wrong-question record for list display and for passing between Android components. As
 * a MultiItemEntity, its itemType tells a multi-type adapter which row layout to use. As a
 * Parcelable, writeToParcel writes the fields in a fixed order, and the CREATOR companion rebuilds
 * the object through the Parcel constructor, which reads them back in that same order.
 * defaultInstance gives an item with every property at its default.
 */
package com.elbevio.ubiqask.modules.main.home.error.bean

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Every property has a default, so the no-argument constructor used by defaultInstance exists.
 * Because this is a data class, equals and copy cover all of these properties, including the
 * selection flags and itemType.
 */
data class ErrorListItem(
        var content: String = "",
        /**
         * 错题提问时间
         */
        var createdAt: String = "",
        /**
         * 原图链接
         */
        var imgUrl: String = "",
        /**
         *  答案正确标记 0:无状态 1:表示答案正确，需要修正 2:表示已经修正
         */
        var isCorrect: Int = 0,
        /**
         * 解题步骤
         */
        var psId: String = "",
        /**
         * 处理后的图片链接
         */
        var cleanImgUrl: String = "",
        /**
         * 题目的id
         */
        var questionId: String = "",
        /**
         * 使用的是哪一端，(1拍照，2上传，3语音 4录音)
         */
        var questionSource: Int = 0,
        /**
         * 获取解题步骤需要调用的接口参数
         */
        var recordId: String = "",
        /**
         * 填入获取解题步骤需要的参数 ，0:无解答，2:老师解答
         */
        var teacherType: Int = 0,
        var userId: String = "",
        /**
         * 错题id
         */
        var wrongId: String = "",
        /**
         * 使用的是哪一端，(1拍照，2上传，3语音 4录音)
         */
        var wrongQuestionSource: Int = 0,
        var needSelect: Boolean = false,
        var isSelected: Boolean = false,
        var sessionId: String? = null,
        /**
         * Multi-ListAdapter
         * item 根据展开收起状态展示的组类型，默认收起
         */
        override var itemType: Int = 0,
        var perfectAnalysis: String? = null,
        /**
         *  答案正确标记 0:无状态 1:表示答案正确，需要修正 2:表示已经修正
         */
        var correctionType: Int? = null
) : MultiItemEntity, Parcelable {

        // cleanImgUrl, needSelect and isSelected are not parcelled and fall back to their defaults
        constructor(parcel: Parcel) : this(
                content = parcel.readString() ?: "",
                createdAt = parcel.readString() ?: "",
                imgUrl = parcel.readString() ?: "",
                isCorrect = parcel.readInt(),
                psId = parcel.readString() ?: "",
                questionId = parcel.readString() ?: "",
                questionSource = parcel.readInt(),
                recordId = parcel.readString() ?: "",
                teacherType = parcel.readInt(),
                userId = parcel.readString() ?: "",
                wrongId = parcel.readString() ?: "",
                wrongQuestionSource = parcel.readInt(),
                itemType = parcel.readInt(),
                sessionId = parcel.readString(),
                perfectAnalysis = parcel.readString(),
                correctionType = parcel.readInt()
        )

        /**
         * The write order must match the reads in the Parcel constructor one for one. Moving or
         * inserting a single write would shift every later field, so a new property needs a write
         * here and a read there at the same position.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                // These strings are non-null when written, yet the constructor still falls back to
                // an empty string if a read returns null.
                parcel.writeString(content)
                parcel.writeString(createdAt)
                parcel.writeString(imgUrl)
                parcel.writeInt(isCorrect)
                parcel.writeString(psId)
                parcel.writeString(questionId)
                parcel.writeInt(questionSource)
                parcel.writeString(recordId)
                parcel.writeInt(teacherType)
                parcel.writeString(userId)
                parcel.writeString(wrongId)
                parcel.writeInt(wrongQuestionSource)
                parcel.writeInt(itemType)
                // sessionId and perfectAnalysis may be null. The constructor reads them without a
                // fallback, so a null value comes back as null.
                parcel.writeString(sessionId)
                parcel.writeString(perfectAnalysis)
                // A null correctionType is written as 0, so after a round trip it reads back as 0,
                // not null; a value of 2 stays 2.
                parcel.writeInt(correctionType ?: 0)
        }

        /**
         * Returns 0 because no file descriptors are written.
         */
        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<ErrorListItem> {
                override fun createFromParcel(parcel: Parcel): ErrorListItem {
                        return ErrorListItem(parcel)
                }

                /**
                 * The slots start as null and are filled by createFromParcel.
                 */
                override fun newArray(size: Int): Array<ErrorListItem?> {
                        return arrayOfNulls(size)
                }

                /**
                 * Empty strings, zero ints, false flags and null for the nullable properties.
                 */
                fun defaultInstance(): ErrorListItem {
                        return ErrorListItem()
                }
        }
}
