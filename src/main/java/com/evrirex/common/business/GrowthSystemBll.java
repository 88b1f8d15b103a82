/*
 * Handles growth-points feedback for a context. The context comes from BaseBll, and
 * GrowthSystemHttpManager is built from it. complete and toast each return early for a logged-out
 * user, and otherwise run the same per-course check of whether today's date is stored. Dates live
 * in ShareDataManager under a per-course key. showDialog shows a centered short toast built from a
 * description and a point count.
 */
package com.evrirex.common.business;

import android.content.Context;
import android.widget.Toast;

import com.evrirex.common.base.BaseBll;
import com.evrirex.common.business.sharebusiness.http.GrowthSystemHttpManager;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.time.XesTimerUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.base.R;

/**
 * 学思力弹窗
 */
public class GrowthSystemBll extends BaseBll {

    private GrowthSystemHttpManager httpManager;

    public GrowthSystemBll(Context context) {
        super(context);
        httpManager = new GrowthSystemHttpManager(mContext);
    }


    public void complete(String stuCouId) {
        // Returns without doing anything unless AppBll reports a logged-in user.
        if (!AppBll.getInstance().isAlreadyLogin()) {
            return;
        }
        //检测日期是否完成此任务
        checkCompleteDate(stuCouId);
    }

    public void toast(String stuCouId) {
        if (!AppBll.getInstance().isAlreadyLogin()) {
            return;
        }

        //检测日期是否完成此任务
        checkCompleteDate(stuCouId);
    }

    /**
     * 当天是否完成任务
     */
    private boolean checkCompleteDate(String stuCouId) {
        // The key is the prefix plus stuCouId, e.g. id 123 gives "sp_growth_system_toast_date123".
        // The check is true only when the stored yyyyMMdd string equals today. An unset key reads
        // as "" and gives false.
        String sp_growth_system_toast_date = "sp_growth_system_toast_date" + stuCouId;
        String sp_growth_system_complete_date = ShareDataManager.getInstance().getString(sp_growth_system_toast_date,
                "", 1);
        String today = XesTimerUtils.getToday(XesTimerUtils.dateFormatyyyyMMdd);
        return sp_growth_system_complete_date.equals(today);
    }

    /**
     * 存储日期
     */
    private void saveCompleteDate(String stuCouId) {
        // Writes today under the same per-course key, and with the same mode 1, that
        // checkCompleteDate reads.
        String today = XesTimerUtils.getToday(XesTimerUtils.dateFormatyyyyMMdd);
        String sp_growth_system_toast_date = "sp_growth_system_toast_date" + stuCouId;
        ShareDataManager.getInstance().put(sp_growth_system_toast_date, today, 1);
    }

    public void showDialog(String des, String number, String icon) {
        // For example, des "X" and number "5" produce "X成功，+5学思力，请前往成长主页领取".
        XesToastUtils.showToastCenterWithDuration(des + "成功，+" + number + "学思力，请前往成长主页领取", R.drawable.shape_cc000000_4_rad, Toast.LENGTH_SHORT);
    }
}
