/*
 * Callback through which a bridge method reports completion, an error or progress.
 */
package com.garrora.evrirex.hybrid.jsbridge;

public interface TalJsCallBack {

    void complete(Object data);

    void error(int code, String msg);

    void progress(Object data);
}
