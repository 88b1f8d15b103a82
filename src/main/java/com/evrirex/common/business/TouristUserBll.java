/*
 * Picks the home page's initial grade id: the selected grade from XesGradeUtils, or the logged-in
 * user's grade code when ShareDataManager returns no instance.
 */
package com.evrirex.common.business;

import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.sharedata.ShareDataManager;

/**
 * 游客身份管理工具类
 */
public class TouristUserBll {


    public static String getHomePageInitGradleId() {
        if (ShareDataManager.getInstance() == null) {
            return UserBll.getInstance().getMyUserInfoEntity().getGradeCode();
        } else {
            return XesGradeUtils.getSelectGradeId();
        }

    }
}
