/*
 * Stores and restores the user's grade choice through ShareDataManager. Grade id strings use
 * separate keys per login state, chosen from AppBll: the logged-in key with mode 1 and the tourist
 * key with mode 3. Whole XesGradeEntity objects are kept as JSON under mode 2 for both states, and
 * getSelectGradeEntity resolves them through a fallback chain that ends in a built-in default.
 * Most methods return early, with null, "" or nothing, when ShareDataManager has no instance.
 */
package com.evrirex.common.business.grade;

import android.text.TextUtils;

import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.TouristUserBll;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.framework.utils.JsonUtil;

/**
 * 年级选择科目筛选存储
 */
public class XesGradeUtils {
    /**
     * 返回网络初始化默认选中的年级
     */
    public static String getHomePageInitGradleId() {
        return TouristUserBll.getHomePageInitGradleId();
    }

    /**
     * 保存最新的科目筛选id
     */
    public static void saveXesSelectGradId(String xesSelectGradId) {
        // Without a ShareDataManager nothing is saved. Otherwise the id goes to the login or
        // tourist key, matching what getMostNewGradeId later reads.
        if (ShareDataManager.getInstance() == null) {
            return;
        }
        if (AppBll.getInstance().isAlreadyLogin()) {
            saveLoginGradeId(xesSelectGradId);
        } else {
            saveTouristGradeId(xesSelectGradId);
        }
    }

    public static void saveLoginGradeId(final String mostNewGradeId) {
        ShareDataManager mShareDataManager = ShareDataManager.getInstance();
        if (mShareDataManager == null) {
            return;
        }
        // The key and mode 1 must match the read in getLoginGradeId, or the saved id is never
        // found.
        mShareDataManager.put(SHAREDATA_KEY_XES_USER_SELECT_GRADE_SIFT_ID, mostNewGradeId, 1, true);
    }

    public static void saveTouristGradeId(final String mostNewGradeId) {
        ShareDataManager mShareDataManager = ShareDataManager.getInstance();
        if (mShareDataManager == null) {
            return;
        }
        mShareDataManager.put(SHAREDATA_KEY_XES_TOURIST_SELECT_GRADE_SIFT_ID, mostNewGradeId, 3, true);
    }


    public static void clearXesSelectGradeId() {
        ShareDataManager mShareDataManager = ShareDataManager.getInstance();
        if (mShareDataManager == null) {
            return;
        }
        // Blanks only the logged-in id; a saved tourist id survives.
        mShareDataManager.put(SHAREDATA_KEY_XES_USER_SELECT_GRADE_SIFT_ID, "", 1, true);
    }

    /**
     * 弃用
     */
    public static String getSelectGradeId() {
        return null;
    }


    private static final String SHAREDATA_KEY_XES_USER_SELECT_GRADE_SIFT_ID = "sp_xes_user_select_grade_sift_id_v910";
    private static final String SHAREDATA_KEY_XES_TOURIST_SELECT_GRADE_SIFT_ID = "sp_xes_tourist_select_grade_sift_id_v910";

    /**
     * 优先从本地获取最新的
     */
    private static String getMostNewGradeId() {
        // null signals that there is no manager, while "" from the getters means nothing was
        // stored, so callers see two distinct empty results.
        String mostNewGradeId = null;
        if (ShareDataManager.getInstance() == null) {
            return null;
        }
        if (AppBll.getInstance().isAlreadyLogin()) {
            mostNewGradeId = getLoginGradeId();
        } else {
            mostNewGradeId = getTouristGradeId();
        }
        return mostNewGradeId;
    }

    public static String getLoginGradeId() {
        ShareDataManager mShareDataManager = ShareDataManager.getInstance();
        if (mShareDataManager == null) {
            return null;
        }
        return mShareDataManager.getString(SHAREDATA_KEY_XES_USER_SELECT_GRADE_SIFT_ID, "", 1);
    }

    public static String getTouristGradeId() {
        ShareDataManager mShareDataManager = ShareDataManager.getInstance();
        if (mShareDataManager == null) {
            return null;
        }
        return mShareDataManager.getString(SHAREDATA_KEY_XES_TOURIST_SELECT_GRADE_SIFT_ID, "", 3);
    }

    private static final String SHAREDATA_USER_KEY = "course_select_grade_sift_select_name_new_630";
    private static final String SHAREDATA_TOURIST_KEY = "course_select_grade_sift_select_name_tourist";

    /**
     * 获取用户的历史年级数据
     */
    private static String getHistoryGradeId() {
        ShareDataManager mShareDataManager = ShareDataManager.getInstance();
        if (mShareDataManager == null) return null;
        String result;
        // Reads the older name-based keys, again split by login state with modes 1 and 3.
        if (AppBll.getInstance().isAlreadyLogin()) {
            result = mShareDataManager.getString(SHAREDATA_USER_KEY, "", 1);
        } else {
            result = mShareDataManager.getString(SHAREDATA_TOURIST_KEY, "", 3);
        }
        return result;
    }

    private static final String SHAREDATA_USER_KEY_SELECT_GRADE_SIFT_SELECT_SIMILARID = "course_select_grade_sift_select_similarid_632";

    /**
     * 获取以前存储的历史数据
     */
    public static String getSelectGradleSimilarId() {
        ShareDataManager mShareDataManager = ShareDataManager.getInstance();
        if (mShareDataManager == null) {
            return getDefaultGradeEntity().getSimilarId();
        } else {
            // The similar id is read only from the mode 1 key, even for tourists. When it is
            // empty, the selected entity's similarId is used, and with no manager the default
            // entity gives "8".
            String similarId = mShareDataManager.getString(SHAREDATA_USER_KEY_SELECT_GRADE_SIFT_SELECT_SIMILARID, "", 1);
            if (TextUtils.isEmpty(similarId)) {
                XesGradeEntity gradeEntity = getSelectGradeEntity();
                if (gradeEntity != null) {
                    similarId = gradeEntity.getSimilarId();
                }
            }
            return similarId;
        }
    }

    private static final String SHAREDATA_USER_GRADE_ENTITY_KEY = "sp_xes_grade_sift_entity_v910";
    private static final String SHAREDATA_USER_OLD_GRADE_ENTITY_KEY = "course_select_grade_sift_entity_632";

    private static final String SHAREDATA_USER_GRADE_NET_DEFAULT_GRADE_ENTITY_KEY = "sp_xes_grade_net_default_grade_entity_v915";


    /**
     * 获取默认选择的年级实体（优先获取存储的，而后服务端初始化，最后默认：初一）
     */
    public static XesGradeEntity getSelectGradeEntity() {
        ShareDataManager mShareDataManager = ShareDataManager.getInstance();
        if (mShareDataManager == null) return getDefaultGradeEntity();
        // Resolution order is the current key, then the legacy key, then the network default, then
        // getDefaultGradeEntity. A user with only legacy JSON gets it copied forward, so the next
        // call hits the current key.
        String json = mShareDataManager.getString(SHAREDATA_USER_GRADE_ENTITY_KEY, null, 2);
        if (TextUtils.isEmpty(json)) {
            json = mShareDataManager.getString(SHAREDATA_USER_OLD_GRADE_ENTITY_KEY, null, 2);
            if (!TextUtils.isEmpty(json)) {
                // The legacy key is not cleared, so the copy happens again only if the current key
                // is blanked later.
                saveSelectGradeEntity(json);
            }
        }
        if (TextUtils.isEmpty(json)) {
            // The network default is returned but not copied into the selected key, so a selection
            // saved later takes precedence over it.
            json = mShareDataManager.getString(SHAREDATA_USER_GRADE_NET_DEFAULT_GRADE_ENTITY_KEY, null, 2);
        }
        if (TextUtils.isEmpty(json)) {
            return getDefaultGradeEntity();
        }
        // JSON that fails to parse yields the default entity rather than null, so this method
        // never returns null.
        XesGradeEntity entity = JsonUtil.getEntityFromJson(json, XesGradeEntity.class);
        if (entity == null) {
            return getDefaultGradeEntity();
        }
        return entity;
    }

    /**
     * 保存选中年级的实体
     */
    public static void saveSelectGradeEntity(final String json) {
        ShareDataManager mShareDataManager = ShareDataManager.getInstance();
        if (mShareDataManager == null) {
            return;
        }
        // Stores the string as given; invalid JSON shows up only later, when getSelectGradeEntity
        // falls back to the default.
        mShareDataManager.put(SHAREDATA_USER_GRADE_ENTITY_KEY, json, 2, true);
    }

    /**
     * 保存网络选中的年级实体
     */
    public static void saveNetDefaultGradeEntity(final String json) {
        ShareDataManager mShareDataManager = ShareDataManager.getInstance();
        if (mShareDataManager == null) {
            return;
        }
        mShareDataManager.put(SHAREDATA_USER_GRADE_NET_DEFAULT_GRADE_ENTITY_KEY, json, 2, true);
    }

    /**
     * 获取网络选中的gradId
     */
    private static String getNetDefaultGradeId() {
        ShareDataManager mShareDataManager = ShareDataManager.getInstance();
        if (mShareDataManager == null) {
            return "";
        }
        // Returns "" when no JSON is stored or it fails to parse, and may return null if the JSON
        // has no gradeId.
        String json = mShareDataManager.getString(SHAREDATA_USER_GRADE_NET_DEFAULT_GRADE_ENTITY_KEY, null, 2);
        if (!TextUtils.isEmpty(json)) {
            XesGradeEntity entity = JsonUtil.getEntityFromJson(json, XesGradeEntity.class);
            if (null != entity) {
                return entity.getGradeId();
            }
        }
        return "";
    }

    public static XesGradeEntity getDefaultGradeEntity() {
        // Builds a new instance on each call, so callers may modify it freely; similarId and
        // gradeId are both "8".
        XesGradeEntity entity = new XesGradeEntity();
        entity.setSimilarId("8");
        entity.setGradeId("8");
        entity.setName("初一");
        return entity;
    }

}
