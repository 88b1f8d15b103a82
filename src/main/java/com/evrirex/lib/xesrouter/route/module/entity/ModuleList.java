/*
 * Serializable wrapper around a list of Module entries; the list is null until assigned.
 */
package com.evrirex.lib.xesrouter.route.module.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 通用模块列表类
 *
 */
public class ModuleList implements Serializable {

    private static final long serialVersionUID = 1L;
    public List<Module> moduleList;

}
