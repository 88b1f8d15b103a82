package com.garrora.evrirex.hybrid.bean;

/**
 * Des: 匹配 get 为 true 时，返回的 item 数据
 */
public class HybridMatchBean extends TalAbsModel {
    /**
     * 匹配上的 本地已经下载好的合法的 app item 数据
     */
    public HybridLocalBean localBean;
    /**
     * 标准化 去掉参数的 URL path 路径
     */
    public String matchedPath;
}
