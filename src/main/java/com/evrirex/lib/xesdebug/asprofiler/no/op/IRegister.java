/*
 * Small register interfaces: one receives a value, one returns data, and the proxy combines both
 * with set.
 */
package com.evrirex.lib.xesdebug.asprofiler.no.op;

public interface IRegister {
    public interface ICall<D> {
        void call(D sate);
    }

    public interface IGet<R> {
        R getData();
    }

    public interface IRegisterProxy<R, T, D> extends IGet<R>, ICall<D> {
        void set(T r);
    }
}
