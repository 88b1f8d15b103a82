/*
 * Network register whose data is its list of common parameters; subclasses also supply whitelisted
 * hosts, and call does nothing.
 */
package com.evrirex.lib.xesdebug.asprofiler.no.op;

import java.util.List;

public abstract class RegisterNet extends AbsRegister<List<String>, RegisterNet, String> {
    /**
     * 增加公共参数
     */
    public abstract List<String> commonParams();

    /**
     * 白名单HOST
     */
    public abstract List<String> whiteHosts();

    @Override
    public void call(String sate) {

    }

    @Override
    public List<String> getData() {
        return commonParams();
    }
}
