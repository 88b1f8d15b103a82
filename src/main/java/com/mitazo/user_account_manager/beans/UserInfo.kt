/*
 * Holds one user's profile as a data class and lets it be passed between Android components as a
 * Parcelable. Read-only getters expose some fields under other names, and a few of them pass a
 * fixed fallback value to anyNullOrEmpty. writeToParcel writes the fields in one fixed sequence,
 * and CREATOR.createFromParcel must read them back in exactly that sequence. Nullable nested
 * values are written behind a 0/1 marker int, so null comes back as null.
 */
package com.mitazo.user_account_manager.beans

import android.os.Parcel
import android.os.Parcelable

/**
 * 用户信息
 */

data class UserInfo(
    var tal_id: String?,
    var tal_name: String?,
    var grade: Int,
    var client_nickname: String?,
    var nickname: String?,
    var avator_url: String?,
    var school_year: String?,
    var province: String?,
    var province_name: String?,
    var city: String?,
    var county: String?,
    var city_name: String? = "北京市",
    var county_name: String?,
    var family_id: String?,
    var sex: String?,
    var coin_amount: Int,
    var star_amount: Int,
    var latest_medal: LatestModel?,
    var is_factory_user: Int,
    var user_switch: Int,
    var character_skin_icon: String?,
    var character_skin_id: Int,
    val school_name: String?,
    val school_id: String?,
    val school_submit: Int,
    var feedback_school_name : String?,
    //用户年级的教材
    var textbookInfo: List<TextBookSubject>?,
    val family_manager_id: String?,
    val is_recommend_address: Boolean?

) : Parcelable {
    val clientNickname: String?
        get() {
            return client_nickname
        }
    val talId: String?
        get() {
            return this.tal_id
        }
    val talName: String?
        get() {
            return this.tal_name
        }
    val avatorUrl: String?
        get() {
            return this.avator_url
        }
    val schoolYear: String?
        get() {
            return this.school_year
        }
    val familyId: String?
        get() {
            return family_id
        }
    val latestModel: LatestModel?
        get() {
            return latest_medal
        }

    /**
     * Passes province to anyNullOrEmpty, with a lambda that gives a fixed region code.
     */
    val getProvince: String
        get() {
            return province.anyNullOrEmpty() {
                "110000"
            }
        }
    /**
     * Same pattern as getProvince, with a fixed province name as the lambda's value.
     */
    val getProvinceName: String
        get() {
            return province_name.anyNullOrEmpty() {
                "北京市"
            }
        }
    val getCity: String
        get() {
            return city.anyNullOrEmpty() {
                "110108"
            }
        }
    /**
     * The city_name default in the constructor only applies when a caller leaves that argument
     * out. createFromParcel always passes it, so this lambda gives the fallback here.
     */
    val getCityName: String
        get() {
            return city_name.anyNullOrEmpty {
                "海淀区"
            }
        }

    /**
     * A school_submit of exactly 1 takes priority, so a fixed status string is returned even when
     * school_name is set. Any other value falls through to school_name, with a placeholder lambda.
     */
    val getSchoolName: String?
        get() {
            return if (this.school_submit == 1) "更新学校库中" else school_name.anyNullOrEmpty {
                "未填写"
            }
        }

    /**
     * Naming the companion object CREATOR is what gives Android the static CREATOR field that
     * Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<UserInfo> {
        override fun createFromParcel(parcel: Parcel): UserInfo {
            // The arguments are positional and read in the order writeToParcel writes them.
            // Inserting, removing or reordering a field on only one side shifts every later read.
            return UserInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt().takeIf { it != 0 }?.let {
                    // This runs only when the marker int was nonzero, and then it reads the nested
                    // medal payload.
                    LatestModel.createFromParcel(parcel)
                },
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt().takeIf { it != 0 }?.let {
                    val textbookInfo: ArrayList<TextBookSubject> = ArrayList()
                    // The count comes right after the marker. A written empty list (marker 1,
                    // count 0) comes back as an empty list, not null.
                    repeat(parcel.readInt()) {
                        textbookInfo.add(TextBookSubject.createFromParcel(parcel))
                    }
                    textbookInfo
                },
                parcel.readString(),
                parcel.readInt().takeIf { it != 0 }?.let {
                    // The second int holds the boolean value. For example, false is written as 1,0
                    // and read back as false, while null is written as 0 and stays null.
                    parcel.readInt()!=0
                }
            )
        }

        /**
         * This returns an array of nulls, which is what the framework expects to fill.
         */
        override fun newArray(size: Int): Array<UserInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(tal_id)
        dest.writeString(tal_name)
        dest.writeInt(grade)
        dest.writeString(client_nickname)
        dest.writeString(nickname)
        dest.writeString(avator_url)
        dest.writeString(school_year)
        dest.writeString(province)
        dest.writeString(province_name)
        dest.writeString(city)
        dest.writeString(county)
        dest.writeString(city_name)
        dest.writeString(county_name)
        dest.writeString(family_id)
        dest.writeString(sex)
        dest.writeInt(coin_amount)
        dest.writeInt(star_amount)
        if (latest_medal == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // `!!` is needed because latest_medal is a var, so the null check above doesn't
            // smart-cast it. The medal writes itself inline, right after the marker.
            latest_medal!!.writeToParcel(dest, flags)
        }
        dest.writeInt(is_factory_user)
        dest.writeInt(user_switch)
        dest.writeString(character_skin_icon)
        dest.writeInt(character_skin_id)
        dest.writeString(school_name)
        dest.writeString(school_id)
        dest.writeInt(school_submit)
        dest.writeString(feedback_school_name)

        if (textbookInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The size has to come before the elements, because the reader uses it as the repeat
            // count.
            dest.writeInt(textbookInfo!!.size)
            textbookInfo!!.forEach { it.writeToParcel(dest, flags) }
        }
        dest.writeString(family_manager_id)
        if (is_recommend_address == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The 0/1 marker keeps null distinct from false.
            dest.writeInt(if (is_recommend_address!!) 1 else 0)
        }

    }
}
