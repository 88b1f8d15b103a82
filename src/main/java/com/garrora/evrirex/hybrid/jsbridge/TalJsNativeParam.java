/*
 * Holds the JSON data and the callback passed to a native call.
 */
package com.garrora.evrirex.hybrid.jsbridge;

import org.json.JSONObject;

/**
 * native调用传入的参数
 */
public class TalJsNativeParam {

    public JSONObject data;
    public TalJsCallBack callBack;

}
