/*
 * Holds the fixed set of router paths that are registered without the "/xrsmodule" suffix.
 * NativeIModule checks a built path against it before appending that suffix. Matching is exact and
 * case-sensitive.
 */
package com.evrirex.lib.xesrouter.route.module;

import android.util.Log;

import java.util.HashSet;

public class NoXrsModule {
    /**
     * Public and mutable, so entries added elsewhere at runtime also change the suffix decision.
     */
    public static HashSet<String> newModule = new HashSet<String>();
    static {
        newModule.add("/contentcenter/creatorDetail");
        newModule.add("/contentcenter/sysCourseDifficultyClassList");
        newModule.add("/contentcenter/myAttentionList");
        newModule.add("/fusionlogin/verifyIdentity");
        newModule.add("/fusionlogin/changerole");
        newModule.add("/learningcenter/planlist");
        Log.d("NoXrsModule","newModule_static");
    }
    public static boolean isNewModule(String url){
        return newModule.contains(url);
    }

}
