/*
 * Declares one no-argument callback, initFinish, for implementers.
 */
package com.garrora.evrirex.hybrid.match;

public interface IHybridInitCallback {

    void initFinish();
}
