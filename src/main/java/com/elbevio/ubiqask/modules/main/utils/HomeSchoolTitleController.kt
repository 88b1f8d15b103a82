/*
 * Fills a home-screen school header from the cached user info and reports the join state through a
 * TitleListener. initUserInfo handles tourist logins at once, then polls setUserInfo up to six
 * times, 50 ms apart, until it reports done. Each callback goes to whatever listener is held at
 * that moment, so it must be set before the call. isNoJoinClass keeps the latest outcome for
 * callers.
 */
package com.elbevio.ubiqask.modules.main.utils

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.evrirex.common.business.AppBll
import com.evrirex.common.business.UserBll
import com.evrirex.lib.log.Loger
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

class HomeSchoolTitleController (
    var context: Context,
    var tvSchoolName: TextView?,
    var tvGradeClass: TextView?,
    var ivSchoolLogo: ImageView?
) {
    var isNoJoinClass: Boolean = false
    private var mListener: TitleListener? = null

    fun setListener(listener: TitleListener) {
        mListener = listener
    }

    fun getListener(): TitleListener? {
        return mListener
    }

    suspend fun initUserInfo() {
        if (AppBll.getInstance().isTouristLogin) {
            mListener?.joinSchoolCallBack(false, 0)
            return
        }
        coroutineScope {
            // Example: if the info keeps arriving with no student detail and a status of 0, all
            // six attempts return false. The loop then ends after about 300 ms of delays, with no
            // callback and isNoJoinClass unchanged.
            for (index in 0 until 6) {
                if (setUserInfo()) {
                    break
                }
                delay(50)
            }
        }
    }

    private fun setUserInfo(): Boolean {

        val info = UserBll.getInstance().myUserInfoEntity

        info?.let {
            val detail = info.schoolUserInfo?.studentDetail
            if (detail == null) {
                Loger.i("setUserInfo-->${info.schoolUserStatus}")
                // A positive status without student detail counts as a final answer, while zero or
                // below returns false so the caller retries.
                if (info.schoolUserStatus> 0) {
                    isNoJoinClass = true

                    mListener?.joinSchoolCallBack(false, info.schoolUserStatus)

                    return true
                }
                return false
            }

            val schoolName = detail.schoolName
            // Missing grade or class names become empty strings, so the text is whichever parts
            // exist, joined with no separator.
            val gradeClass = (info.schoolUserInfo?.studentDetail?.gradeName ?: "") + (info.schoolUserInfo?.studentDetail?.className ?: "")
            val schoolLogo = info.schoolUserInfo?.studentDetail?.logoUrl

            schoolName?.let {
                tvSchoolName?.text = it
            }

            tvGradeClass?.text = gradeClass

            ivSchoolLogo?.apply {
                if (!TextUtils.isEmpty(schoolLogo)) {
                    this.visibility = View.VISIBLE
                    Glide.with(this@HomeSchoolTitleController.context).load(schoolLogo).into(this)
                } else {
                    this.visibility = View.GONE
                }
            }
            mListener?.joinSchoolCallBack(true, info.schoolUserStatus)
            isNoJoinClass = false
            return true
        }

        // Reached when the user info entity is null, which stops the retries without calling
        // the listener.
        isNoJoinClass = true
        return true

    }
}
