/*
 * Binds one homework item to a list row view and supplies the lookup helpers it uses. setData
 * fills in the title, notice, time lines, counts and subject badge. It then uses hwStatus and
 * hwType to decide whether the result panel shows and what it says. The status icon, badge and
 * time text come from the when-mappings and the formatter below. The remaining helpers check
 * whether a time string has passed and pick the main mode from the current user's
 * schoolUserStatus.
 */
package com.elbevio.ubiqask.modules.main.home.homework.utils

import android.graphics.Color
import android.icu.text.SimpleDateFormat
import android.icu.util.Calendar
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elbevio.ubiqask.modules.domain.SubjectReference
import com.elbevio.ubiqask.modules.main.MainMode
import com.elbevio.ubiqask.modules.main.home.homework.bean.HomeWorkBean
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.business.UserBll
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

class HomeWorkUtils {
    companion object {

        /**
         * Expects holder to contain every id it looks up, because results are used without null
         * checks except for R.id.line. A null title or content becomes empty text, and a null
         * count shows "0".
         */
        fun setData(item: HomeWorkBean, holder: View) {
            holder.findViewById<ImageView>(R.id.ivState).setImageResource(
                getHomeWorkDraw(item.hwStatus)
            )
            homeWorkText(holder, R.id.tvHomeWorkName, item.hwTitle ?: "")
            homeWorkText(holder, R.id.tvHomeWorkNotice, item.content ?: "")
            homeWorkText(
                holder,
                R.id.tvHomeWorkCreateTime,
                "布置时间：" + formatDateTime(item.createdAt)
            )
            homeWorkText(
                holder,
                R.id.tvHomeWorkSubmitEndTime,
                "提交截止时间：" + formatDateTime(item.expireTime)
            )
            homeWorkText(
                holder,
                R.id.tvGradeNum,
                "${item?.correctedNum ?: 0}"
            )

            homeWorkText(
                holder,
                R.id.tvGradeCorrectNum,
                "${item?.okNum ?: 0}"
            )

            homeWorkText(
                holder,
                R.id.tvGradeErrorNum,
                item.errorNum?.toString() ?: 0.toString()
            )


            // A null or unknown subject id gives an empty badge name on the same background as
            // Chinese.
            val subject = getSubjectBgColor(item.subject)
            homeWorkText(
                holder,
                R.id.tvSubjectName,
                subject.name
            ).setBackgroundResource(subject.bg)

            // The when both fills texts and yields the visibility. A status other than COMPLETE
            // gives 8 (View.GONE) and touches no texts. A complete non-LearningTraining item shows
            // correction counts. A complete LearningTraining item shows practice results.
            val visibility = if (item.hwStatus != HomeWorkState.COMPLETE.id) {
                8
            } else if (item.hwType != HwType.LearningTraining.value) {
                homeWorkText(
                    holder,
                    R.id.tvUnGradeNum,
                    "${item?.unfinishedNum ?: 0}"
                )

                homeWorkText(
                    holder,
                    R.id.tvResultTitle,
                    "批改结果"
                )

                homeWorkText(
                    holder, R.id.tvGrade,
                    "已批改"
                )

                homeWorkText(
                    holder, R.id.tvUnGrade,
                    "未批改"
                )
                // In the correction branch, tvUnGradeNum shows the unfinished count in grey.
                holder.findViewById<TextView>(R.id.tvUnGradeNum).setTextColor(Color.parseColor("#B0B0B0"))
                0
            } else {
                homeWorkText(
                    holder,
                    R.id.tvResultTitle,
                    "题目练习结果"
                )
                homeWorkText(holder, R.id.tvGrade, "已练习")
                homeWorkText(holder, R.id.tvUnGrade, "正确率")
                holder.findViewById<TextView>(R.id.tvUnGradeNum).setTextColor(Color.parseColor("#75C05A"))
                // okRate is a fraction scaled by 100 and truncated by toInt, so 0.5 gives "50%",
                // 0.756 gives "75%", and null gives "0%".
                val string = SpannableString(
                    "${((item?.okRate ?: 0f).times(100)).toInt()}%"
                )
                val length = string.length
                // The span covers only the last character, the percent sign, and sizes it at 12 dp
                // because the dip flag is true.
                string.setSpan(
                    AbsoluteSizeSpan(
                        12,
                        true
                    ), length - 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                holder.findViewById<TextView>(R.id.tvUnGradeNum).setText(string)
                0
            }
            // The panel and its title get the same value, so they show and hide together.
            holder.findViewById<ConstraintLayout>(R.id.clResult)
                .setVisibility(visibility)
            holder.findViewById<TextView>(R.id.tvResultTitle).visibility =
                visibility

            // The divider is hidden only for expired items. The ?. call skips layouts that have no
            // view with this id.
            if (item.hwStatus != HomeWorkState.EXPIRED.id) {
                holder.findViewById<View>(R.id.line)?.visibility = View.VISIBLE
            } else {
                holder.findViewById<View>(R.id.line)?.visibility = View.GONE
            }

        }

        /**
         * Returns the TextView it filled so callers can chain further styling, as the subject
         * badge does with its background.
         */
        private fun homeWorkText(view: View, id: Int, s: String): TextView {
            val tv = view.findViewById<TextView>(id)
            tv.text = s
            return tv
        }


        /**
         * Null, UNDEFINED, CORRECTED and any unknown code fall back to the uncomplete icon.
         */
        fun getHomeWorkDraw(status: Int?): Int {
            return when (status) {
                HomeWorkState.COMPLETE.id -> R.drawable.icon_homework_state_complete
                HomeWorkState.UN_COMPLETE.id -> R.drawable.icon_homework_state_uncomplete
                HomeWorkState.EXPIRED.id -> R.drawable.icon_homework_state_expired
                else -> R.drawable.icon_homework_state_uncomplete
            }
        }

        fun getSubjectBgColor(subjectId: Int?): Subject {
            return when (subjectId) {
                SubjectReference.MATH.intValue() -> Subject(R.drawable.shape_round_4_49aaff, "数学")
                SubjectReference.ENGLISH.intValue() -> Subject(R.drawable.shape_round_4_5fcb63, "英语")
                SubjectReference.CHINESE.intValue() -> Subject(
                    R.drawable.shape_round_4_f99f56,
                    "语文"
                )
                SubjectReference.PHYSICS.intValue() -> Subject(R.drawable.shape_round_4_8562f0, "物理")
                SubjectReference.CHEMISTRY.intValue() -> Subject(R.drawable.shape_round_4_f861c0, "化学")
                else -> Subject(R.drawable.shape_round_4_f99f56, "")
            }
        }


        /**
         * Converts "yyyy-MM-dd HH:mm:ss" text into the "yyyy年M月d日 HH:mm" form, dropping the
         * seconds and any leading zeros on month and day. Null or empty input returns an empty
         * string. Any other text that does not match the input pattern makes LocalDateTime.parse
         * throw DateTimeParseException.
         */
        fun formatDateTime(input: String?): String {
            if (TextUtils.isEmpty(input)) return ""
            // 输入时间格式解析器
            val inputFormatter: DateTimeFormatter =
                DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            // 输出时间格式解析器
            val outputFormatter: DateTimeFormatter =
                DateTimeFormatter.ofPattern("yyyy年M月d日 HH:mm")
            val dateTime = LocalDateTime.parse(input, inputFormatter)
            // 格式化为目标字符串
            return dateTime.format(outputFormatter)
        }

        /**
         * Parses with the device's default locale and compares against the current time. It
         * returns true only when now is strictly after the parsed moment, and false for null or
         * empty input. Unparseable text makes parse throw ParseException.
         */
        fun isTimeExceededLegacy(fixedTimeStr: String?): Boolean {

            if (TextUtils.isEmpty(fixedTimeStr)) return false
            val fixedFormat: SimpleDateFormat =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val fixedDate: Date = fixedFormat.parse(fixedTimeStr)
            val nowTime: Date = Calendar.getInstance().getTime()
            return nowTime.after(fixedDate)
        }


        /**
         * Looks up the user info separately for each branch. Status 3 selects BindClass and 4
         * selects ChineseHomeWork. A null instance, null user info or any other status gives
         * Default.
         */
        fun getMainMode(): MainMode {
            return when {
                UserBll.getInstance()?.getMyUserInfoEntity()?.schoolUserStatus == 3 -> {//班级
                    MainMode.BindClass
                }

                UserBll.getInstance()?.getMyUserInfoEntity()?.schoolUserStatus == 4 -> {//作业
                    MainMode.ChineseHomeWork
                }

                else -> {//默认
                    MainMode.Default
                }
            }
        }


    }
}
