/*
 * Push message structure with a function id, a priority, a version and a list of raw Gson
 * JsonElement items, so each item can be parsed into a concrete type later.
 */
package com.evrirex.common.data;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 推送消息结构
 */
public class PushItemMsg {

    private String functionId;
    private Integer priority;
    private String version;
    /**
     * Binds the JSON key "list" to this field.
     */
    @SerializedName("list")
    private List<JsonElement> list;

    public String getFunctionId() {
        return functionId;
    }

    public Integer getPriority() {
        return priority;
    }

    public String getVersion() {
        return version;
    }

    public List<JsonElement> getList() {
        return list;
    }

}
