/*
 * String register looked up by name; by default call does nothing and getData returns null.
 */
package com.evrirex.lib.xesdebug.asprofiler.no.op;

public abstract class CommonRegister extends AbsRegister<String, CommonRegister, String> {
    public abstract String getRegisterName();

    @Override
    public void call(String sate) {
    }

    @Override
    public String getData() {
        return null;

    }
}
