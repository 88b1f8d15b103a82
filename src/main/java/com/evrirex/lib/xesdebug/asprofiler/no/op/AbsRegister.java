/*
 * Base register that stores another register of the same type as its proxy; getRegisterProxy
 * returns null until set is called.
 */
package com.evrirex.lib.xesdebug.asprofiler.no.op;

public abstract class AbsRegister<R, T extends AbsRegister<R, T, D>, D> implements IRegister.IRegisterProxy<R, T, D> {
    protected T registerProxy;

    public T getRegisterProxy() {
        return registerProxy;

    }

    @Override
    public void set(T v) {
        registerProxy = v;
    }
}
