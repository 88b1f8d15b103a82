/*
 * Holds the URL for setting the experience pop-up state, built on AppConfig.NEXT_HOST.
 */
package com.evrirex.parentsmeeting.modules.launch.http;

import com.evrirex.common.config.AppConfig;

interface Constant {
    //设置体验弹窗信息
    String SET_DIALOG_INFOMATION = AppConfig.NEXT_HOST + "/api/mathat/user/setPop";
}
