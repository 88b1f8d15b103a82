/*
 * Sends a home-page load analytics event each time a subclass fragment resumes, tagged with the
 * user's student status and version_status. Guest logins are reported at once. For other users a
 * lifecycleScope coroutine polls the cached user info through trackShow until a status can be
 * worked out or the attempts run out. sendSensor builds the JSON payload for either path.
 */
package com.elbevio.ubiqask.modules.main.home.common

import androidx.lifecycle.lifecycleScope
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.evrirex.common.business.AppBll
import com.evrirex.common.business.UserBll
import com.evrirex.common.sensor.SensorsDataUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

abstract class HomeBaseFragment : BaseMainFragment() {

    /**
     * Included as version_status in every event; it is empty unless something assigns it before
     * onResume runs.
     */
    var version_status = ""

    override fun onResume() {
        super.onResume()
        sensors()
    }


    private fun sensors() {
        if (AppBll.getInstance().isTouristLogin) {
            sendSensor("guest_student")
        } else {
            // 用户信息可能尚未就绪，最多重试 6 次
            lifecycleScope.launch {
                // At most six checks, with a 50 ms delay after each one that fails, so at most 300
                // ms of waiting. The loop stops with the fragment's lifecycle.
                for (i in 0 until 6) {
                    val show = trackShow()
                    if (show) return@launch
                    delay(50)
                }
            }
        }
    }

    private fun trackShow(): Boolean {
        val myUserInfoEntity = UserBll.getInstance().myUserInfoEntity
        if (myUserInfoEntity != null) {
            // Role type 0 always maps to registered_student, whatever the status. For other roles,
            // status 2 gives self_joined_student and any other non-zero status gives
            // class_bound_student. For example, role 1 with status 5 gives class_bound_student.
            val status: String = if (myUserInfoEntity.schoolRoleType == 0) { // 学生
                "registered_student"
            } else if (myUserInfoEntity.schoolUserStatus == 2) { // 自由审核
                "self_joined_student"
            } else if (myUserInfoEntity.schoolUserStatus != 0) { // 绑班
                "class_bound_student"
            } else {
                // Status 0 on a non-student role sends nothing and returns false, so the caller
                // waits 50 ms and checks again.
                return false
            }
            sendSensor(status)
        }
        return true
    }

    private fun sendSensor(status: String) {
        val jsonObject = JSONObject()
        jsonObject.put("student_user_status", status)
        jsonObject.put("version_status", version_status)
        SensorsDataUtils.trackByShow("jz_home_pageloading", jsonObject)
    }
}
