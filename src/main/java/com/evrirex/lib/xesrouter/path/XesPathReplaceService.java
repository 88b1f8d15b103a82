/*
 * Rewrites ARouter navigation paths before routing. As an ARouter PathReplaceService, init fills a
 * map from old paths to new ones, and forString looks up each outgoing path string in that map. A
 * path with a non-empty mapping is swapped for its target. Every other path, and every Uri passed
 * to forUri, goes through unchanged. The lookup is a single step, so a target that is itself a key
 * would not be followed further.
 */
package com.evrirex.lib.xesrouter.path;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.service.PathReplaceService;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.xesrouter.path.business.HappyExploreRoute;
import com.evrirex.lib.xesrouter.path.business.StudyCenterRoute;
import com.evrirex.lib.xesrouter.path.business.XesMallRoute;

import java.util.HashMap;
import java.util.Map;

/**
 * @describe 路由跳转替换Service
 */
public class XesPathReplaceService implements PathReplaceService {

    /**
     * Null until init runs; keys are the requested paths and values are the paths to route to
     * instead.
     */
    private Map<String, String> pathReleaseMap;

    @Override
    public String forString(String path) {
        // Because of the null check, forString can be called before init, and it then returns each
        // path as given.
        if (pathReleaseMap != null && pathReleaseMap.containsKey(path)) {
            String routePath = pathReleaseMap.get(path);
            // A null or empty mapped value falls back to the original path instead of routing to
            // nothing.
            if (!TextUtils.isEmpty(routePath)) {
                return routePath;
            }
        }
        return path;
    }

    @Override
    public Uri forUri(Uri uri) {
        return uri;
    }

    @Override
    public void init(Context context) {
        XesLog.d("XesPathReplaceService", "XesPathReplaceService");
        // A fresh map is built on each init call, so calling it again replaces any earlier
        // entries.
        pathReleaseMap = new HashMap<>();
        // Example: "/studycenter/changeCourse/xrsmodule" becomes
        // "/xesmall/changeCourse/xrsmodule".
        pathReleaseMap.put(StudyCenterRoute.CHANGE_COURSE, XesMallRoute.CROSS_DIFFICULTY_ADJUST_COURSE_ACTIVITY);

        pathReleaseMap.put(XesMallRoute.SHOPPING_CART_LIST_MALL, XesMallRoute.COURSE_CART_LIST_ACTIVITY);

        // These four cart paths all share one target, "/mall/shoppingCartPromotion/xrsmodule".
        pathReleaseMap.put(XesMallRoute.SHOPPING_CART_MULTI_SUBJECT, XesMallRoute.CART_PROMOTION_SELECT_ACTIVITY);
        pathReleaseMap.put(XesMallRoute.SHOPPING_CART_FULL_REDUCTION, XesMallRoute.CART_PROMOTION_SELECT_ACTIVITY);
        pathReleaseMap.put(XesMallRoute.SHOPPING_CART_EXCHANGE, XesMallRoute.CART_PROMOTION_SELECT_ACTIVITY);
        pathReleaseMap.put(XesMallRoute.SHOPPING_CART_SIMILAR_COURSE, XesMallRoute.CART_PROMOTION_SELECT_ACTIVITY);

        // Only the prefix changes in these four, e.g. "/studycenter/exploreVideo/xrsmodule" to
        // "/happyexplore/exploreVideo/xrsmodule".
        pathReleaseMap.put(StudyCenterRoute.EXPLORE_VIDEO_PLAY, HappyExploreRoute.EXPLORE_VIDEO_PLAY);
        pathReleaseMap.put(StudyCenterRoute.EXPLORE_UPLOAD, HappyExploreRoute.EXPLORE_UPLOAD);
        pathReleaseMap.put(StudyCenterRoute.VIDEO_RECORD, HappyExploreRoute.VIDEO_RECORD);
        pathReleaseMap.put(StudyCenterRoute.CAPTURE_RECORD, HappyExploreRoute.CAPTURE_RECORD);
    }

}
