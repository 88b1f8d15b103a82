package com.evrirex.lib.imageloader;

/**
 * 类描述：图片加载器
 */
public interface ILoader {

    //流程请求（定制单次请求配置）
    void request(SingleConfig config);

    //清除内存缓存
    void clearAllMemoryCaches();

}
