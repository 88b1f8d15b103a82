/*
 * Receives detach() from HybridWebViewManager.unregister when its id is removed.
 */
package com.garrora.evrirex.hybrid.webkit;

public interface IHybridDelegate {

    void detach();

}
