package com.evrirex.lib.framework.utils;

import java.util.LinkedHashMap;

/**
 * 自定异常处理
 */
public interface ErrorRun {

    /**
     * 自定异常处理
     */
    public void onError(LinkedHashMap<String, String> params);
}
