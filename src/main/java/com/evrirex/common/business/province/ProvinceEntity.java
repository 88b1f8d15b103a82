/*
 * Mutable holder whose id is a string code, not a number, and whose name is the display text; both
 * stay null until set.
 */
package com.evrirex.common.business.province;

/**
 * 省份：id 为省份编码（100 为全国），name 为名称
 */
public class ProvinceEntity {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
