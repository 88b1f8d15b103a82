/*
 * Abstract base whose run methods return 0, false or null unless a subclass overrides them.
 */
package com.bribetix.wstechapi.inter;

public abstract class OmniInterSyncHelper {

    public int run() {
        return 0;
    }


    public boolean runBool() {
        return false;
    }


    public Object runObj(String data) {
        return null;
    }

}
