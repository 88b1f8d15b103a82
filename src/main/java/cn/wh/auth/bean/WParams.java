/*
 * Holds an organisation id, app id, business sequence, integer type and a JSON extras string
 * behind getters. The constructors and toString pass this object, their arguments and a trailing
 * integer to static methods of JniLib1716343241, and none of them assigns a field in Java. The
 * only Java writes are in setBizSeq and setExtras, so orgID, appID and type have no Java setter.
 */
package cn.wh.auth.bean;

import com.fort.andJni.JniLib1716343241;

public class WParams {
    private String orgID;
    private String appID;
    private String bizSeq;
    private int type;

    private String extras;

    public String getOrgID() {
        return orgID;
    }


    public String getAppID() {
        return appID;
    }

    public String getBizSeq() {
        return bizSeq;
    }

    public void setBizSeq(String bizSeq) {
        this.bizSeq = bizSeq;
    }

    public int getType() {
        return type;
    }

    /**
     * 设置任意输入字段
     * @param jsonExtras   """{\"age\":\"30\"}"""
     */
    public void setExtras(String jsonExtras) {
        // The string is stored as given; nothing here parses or checks it.
        this.extras = jsonExtras;
    }

    public String getExtras() {
        return extras;
    }


    public WParams(String orgID, String appID, int type) {
        JniLib1716343241.cV(this, orgID, appID, type, 18);
    }

    public WParams(String orgID, String appID, String bizSeq, int type) {
        JniLib1716343241.cV(this, orgID, appID, bizSeq, type, 19);
    }

    public WParams(String orgID, String appID, String bizSeq, int type, String extrasJson) {
        JniLib1716343241.cV(this, orgID, appID, bizSeq, type, extrasJson, 20);
    }

    @Override
    public String toString() {
        return (String) JniLib1716343241.cL(this, 17);
    }
}
