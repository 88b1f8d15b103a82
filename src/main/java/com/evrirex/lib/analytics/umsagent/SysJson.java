package com.evrirex.lib.analytics.umsagent;

import org.json.JSONObject;

public class SysJson implements Comparable<SysJson>{
    /**jsonObject 日志内容*/
    private JSONObject jsonObject;
    /** time 日志创建时间 毫秒*/
    private Long time = System.currentTimeMillis();

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    /**
     * 按日志创建时间排序
     * 日志创建时间早的放后边
     * @return 两者创建时间的比较结果
     */
    @Override
    public int compareTo(SysJson  o) {
        // Reverses the order so that a later time sorts first and the earliest log sorts last. The
        // times are compared as longs, and the set uses this order to tell entries apart, so
        // two logs made in the same millisecond count as duplicates.
        return Long.compare(o.time, time);
    }
}
