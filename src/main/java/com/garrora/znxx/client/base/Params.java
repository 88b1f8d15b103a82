/*
 * Connection settings for one server package, built only by create, which fills the fields the
 * chosen transport needs.
 */
package com.garrora.znxx.client.base;

public class Params {

    private Params() {
    }

    public String permission;

    public String broadcastAction;

    public String uri;

    public String pkg;

    public String serviceCls;

    public int timeOut = 5000;

    public boolean isStable = false;

    public boolean ieOpenRetry;

    public static Params create(String pkg, boolean isStable) {
        Params params = new Params();
        params.isStable = isStable;
        params.pkg = pkg;
        if (isStable) {
            params.permission = pkg + ".binder_call_permissions";
            params.broadcastAction = pkg + ".binder_call_broadcast_action";
            params.uri = "content://" + pkg + ".binder_call_authorities";
        } else {
            params.serviceCls = "com.garrora.znxx.server.imp.BaseBinderService";
            params.ieOpenRetry = true;
        }
        return params;
    }
}
