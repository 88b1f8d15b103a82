/*
 * Base for local database entities: an int primary key the database generates for each saved row.
 */
package com.evrirex.common.base;

import org.xutils.xutils.db.annotation.Column;

import java.io.Serializable;

/**
 * 本地数据库实体的基类：自增主键 id
 */
public class BaseEntity implements Serializable {

    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
