// Stand-in for the VolcEngine RTC SDK (not served by any registry): the context the engine was made with.
package com.ss.bytertc.base.utils;

import android.content.Context;

public class ContextManager {
    private static final ContextManager INSTANCE = new ContextManager();
    private Context context;

    public static ContextManager instance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }
}
