/*
 * Opens a private SharedPreferences file for questionnaire data whose name is the current user's
 * nickname followed by a fixed suffix, so each nickname gets its own file.
 */
package com.evrirex.common.sharedata;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.UserBll;

public class CommonBussSpUtils {

    /**
     * 体验课问卷
     **/
    public static final String SP_ExperienceQuestionnaireBean = "ExperienceQuestionnaireBean";
    public static final String KEY_ExperienceQuestionnaireBean = "ExperienceQuestionnaireBean";

    public static SharedPreferences getExperienceBeanSp() {
        // Needs a current user info entity; e.g. nickname "abc" opens
        // "abcExperienceQuestionnaireBean", and a null nickname gives the prefix "null".
        return BaseApplication.getContext().getSharedPreferences(UserBll.getInstance().getMyUserInfoEntity().getNickName()
            + SP_ExperienceQuestionnaireBean, Context.MODE_PRIVATE);
    }

}
