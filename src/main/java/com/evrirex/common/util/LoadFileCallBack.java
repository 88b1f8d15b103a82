package com.evrirex.common.util;

/**
 * 加载文件回调接口，下载进度以百分比回调
 * */
public interface LoadFileCallBack extends LoadCallback {

}
