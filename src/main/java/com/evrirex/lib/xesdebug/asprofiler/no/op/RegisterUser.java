/*
 * User register whose data is a string map; call does nothing.
 */
package com.evrirex.lib.xesdebug.asprofiler.no.op;

import java.util.Map;

public abstract class RegisterUser extends AbsRegister<Map<String, String>, RegisterUser, String> {
    @Override
    public void call(String sate) {

    }

}
