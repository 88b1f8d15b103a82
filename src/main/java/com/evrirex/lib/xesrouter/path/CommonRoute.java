/*
 * Route path strings for common pages. IMAGE_PREVIEW_ACTIVITY and ROLE_WARNING_ACTIVITY build on
 * MODULE_COMMON, giving for example "/common/imagepreview", while the privacy and mode-switch
 * paths are written out in full.
 */
package com.evrirex.lib.xesrouter.path;

/**
 * @describe 基础组件
 */
public interface CommonRoute {

    String MODULE_COMMON = "/common";
    String XES_PATH_REPLACE_SERVICE = "/evrirex/xesrouter";

    /**
     * 隐私协议页
     */
    String PRIVACY_ACTIVITY = "/xescommon/privacy";


    String IMAGE_PREVIEW_ACTIVITY = MODULE_COMMON + "/imagepreview";

    //角色模式切换提示页
    String ROLE_WARNING_ACTIVITY = MODULE_COMMON + "/rolewarning/xrsmodule";

    //模式切换设置页
    String SWITCH_MODE_ACTIVITY = "/contentbase/antiAddiction/settings/xrsmodule";

}
