/*
 * Holds a bridge call's method name, its JSON data and its callback name.
 */
package com.garrora.evrirex.hybrid.jsbridge;

import org.json.JSONObject;

class TalJsParam {

    public String method;
    public JSONObject data;
    public String callBack;
}
