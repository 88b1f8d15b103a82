/*
 * Names the dispatcher class and the request code that a dispatcher activity needs.
 */
package com.evrirex.lib.xesrouter.route.module.startParam;

import java.io.Serializable;

/**
 * 分发Activity所需要的参数
 */
public class DispatcherActivityParam implements Serializable {

    private static final long serialVersionUID = 1L;

    public String dispatcherClassName;

    public int requestCode;
}
