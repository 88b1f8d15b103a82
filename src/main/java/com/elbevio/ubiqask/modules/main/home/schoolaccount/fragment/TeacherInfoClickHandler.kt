/*
 * Opens the school account main module only when the user's lsbClassLabel is 1, passing the
 * teacher's schoolId under the "schoolId" bundle key. For any other label value it shows a toast
 * and opens nothing. Both the label and the schoolId are read from UserBll at the moment of the
 * click.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment

import android.os.Bundle
import android.view.View
import com.evrirex.common.business.UserBll
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.xesrouter.route.EvriRexRouter

internal object TeacherInfoClickHandler : (View) -> Unit {
    override fun invoke(it: View) {
        if (UserBll.getInstance().myUserInfoEntity.lsbClassLabel == 1) {
            val bundle = Bundle()
            bundle.putString(
                "schoolId",
                UserBll.getInstance().myUserInfoEntity.schoolUserInfo.teacherDetail.schoolId
            )
            EvriRexRouter.startModule("/gpthome/schoolaccountmain/xrsmodule", bundle)
        } else {
            XesToastUtils.showToast("暂不支持修改学段")
        }
    }
}
