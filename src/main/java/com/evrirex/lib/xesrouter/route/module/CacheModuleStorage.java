/*
 * Serializable container that maps string keys to Module entries, so the whole map can be stored
 * as one object.
 */
package com.evrirex.lib.xesrouter.route.module;

import java.io.Serializable;
import java.util.HashMap;

public class CacheModuleStorage implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * module信息列表
     */
    public HashMap<String, com.evrirex.lib.xesrouter.route.module.entity.Module> modules = new HashMap<>();
}
