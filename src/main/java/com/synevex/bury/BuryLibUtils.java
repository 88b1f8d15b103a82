/*
 * Shared JSON encoding through one Gson instance built once at class load, plus a helper that
 * splits an underscore-separated ID into level parts.
 */
package com.synevex.bury;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class BuryLibUtils {

    static Gson gson;

    static {
        GsonBuilder builder = new GsonBuilder();
        // Lets NaN and infinite doubles be written; Gson rejects them by default.
        builder.serializeSpecialFloatingPointValues();
        gson = builder.create();
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
    /**
     * 按 "_" 拆分埋点ID，取出最多三级层级
     * @param levelId
     * @return
     */
    public static String[] getBuryIdLeve(String levelId){
        String[] levelGroup = new String[3];
        if(levelId == null || levelId.isEmpty()){
            return levelGroup;
        }

        // Limit 0 drops trailing empty parts and the first part is skipped: "a_b_c_d" gives [b, c,
        // d], "a_b_c" gives [b, c, null], any other count leaves all null.
        String[] buryIds = levelId.split("_", 0);
        if(buryIds.length == 4){
            levelGroup[0] = buryIds[1];
            levelGroup[1] = buryIds[2];
            levelGroup[2] = buryIds[3];

        } else if(buryIds.length == 3){
            levelGroup[0] = buryIds[1];
            levelGroup[1] = buryIds[2];

        }
        return levelGroup;
    }
}
