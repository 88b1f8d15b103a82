/*
 * Public fields for one IP lookup. Every value, coordinates included, is a String, so callers must
 * parse any numbers themselves.
 */
package com.evrirex.common.util.info.entity.ip;

public class IpEntity {
    public String ip;
    public String longitude; // 经度
    public String latitude; // 纬度
    public String country;  // 国家
    public String iso_2;
    public String continent;
    public String china_code;
    public String org;

    public String city;     // 当前城市
    public String isp;      // 供应商
    public String province; // 当前省份
    public String phone_code;
    public String time_zone;
    public String utc;

}
