/*
 * Holds page addresses used by the personal-information settings. Three are fixed strings, and the
 * last two are built by appending a path to AppConfig.NEXT_OLD_HOST and passing the result through
 * DomainReplaceInterceptor.getReplaceHostUrl.
 */
package com.elbevio.ubiqask.modules.settings;

import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.DomainReplaceInterceptor;

/**
 * 个人信息收集 常用url
 */

public class SettingsPersonalsConfig {
    //  App评价有礼
    public static final String URL_APP_EVALUATE = "https://survey.example/wjx/q/87931157/1";

    //隐私政策 app备案信息
    public static final String URL_APP_FILING = "https://beian.miit.gov.cn/#/Integrated/recordQuery";

    //  信息共享清单
    public static final String URL_WX_RECORD_PUBLIC = "https://records.example/mall/records/index.html";
    /**
     * Being static final, this is evaluated once when the class is initialised, so it keeps
     * whatever getReplaceHostUrl returned at that moment.
     */
    public static final String URL_WX_NATURAL = DomainReplaceInterceptor.getReplaceHostUrl(AppConfig.NEXT_OLD_HOST+ "/client/quali/cert");
    public static final String URL_WX_RECORD_TEACHER = DomainReplaceInterceptor.getReplaceHostUrl(AppConfig.NEXT_OLD_HOST + "/client/teacher/cert");
}
