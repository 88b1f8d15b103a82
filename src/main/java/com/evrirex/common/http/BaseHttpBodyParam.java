package com.evrirex.common.http;

/**
 * Description: 日志埋点公共参数
 */
public class BaseHttpBodyParam {
    /**
     * 请求时间
     */
    public String requesttime;
    /**
     * 日志id
     */
    public String logid;
    /**
     * 页面id
     */
    public String pageid;
    /**
     * 日志数据的类型
     */
    public String datalogid;
}
