/*
 * Route paths under "/happyexplore". XesPathReplaceService uses all four as redirect targets for
 * the matching StudyCenterRoute paths.
 */
package com.evrirex.lib.xesrouter.path.business;

/**
 * @describe happyExplore模块
 */
public interface HappyExploreRoute {

    String HAPPY_EXPLORE = "/happyexplore";

    String EXPLORE_VIDEO_PLAY = HAPPY_EXPLORE + "/exploreVideo/xrsmodule";
    String EXPLORE_UPLOAD = HAPPY_EXPLORE + "/exploreUpload/xrsmodule";
    String VIDEO_RECORD = HAPPY_EXPLORE + "/videoRecord/xrsmodule";
    String CAPTURE_RECORD = HAPPY_EXPLORE + "/captureRecord/xrsmodule";
}
