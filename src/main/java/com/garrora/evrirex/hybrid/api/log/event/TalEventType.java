package com.garrora.evrirex.hybrid.api.log.event;

/**
 * Kinds of SDK events reported through TalEventCallback.
 */
public enum TalEventType {
    SWITCH,//开关事件
    DOWNLOAD_UNZIP,//下载压缩包，并解压的事件
    DOWNLOAD,//下载，单指事件
    UNZIP,//解压缩事件
    WEB_ACCESS,//Web容器访问 是否 命中离线包事件
    WEB_MATCH;//Web容器访问 匹配离线包事件
}
