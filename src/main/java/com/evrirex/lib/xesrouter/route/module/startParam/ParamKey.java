/*
 * Bundle keys for the data passed between screens. The raw JSON and the param object are stored
 * under the two main keys.
 */
package com.evrirex.lib.xesrouter.route.module.startParam;

/**
 * 界面带动的键值对
 */
public class ParamKey {

    public static final String EXTRAKEY_JSONPARAM =  "extrakey_jsonparam";

    public static final String EXTRAKEY_OBJECTPARAM = "extrakey_objectparam";

    public static final String EXTRAKEY_SUB_JSONPARAM = "extrakey_sub_jsonparam";

    public static final String EXTRAKEY_EXT_JSONPARAM = "extrakey_ext_jsonparam";

    public static final String EXTRAKEY_CALLAVACK_JSONPARAM = "extrakey_callback_jsonparam";

    /**
     * Unlike the other keys this one is plain "title", so a JSON string field named title copied
     * into the bundle by ModuleFunctionProvider uses the same key.
     */
    public static final String EXTRAKEY_BROWSERTITLE = "title";
}
