package com.evrirex.lib.framework.utils.jsevaluator.interfaces;

/**
 * a simple wrapper for posting work to a Handler
 */
public interface HandlerWrapperInterface
{
    /**
     * Implementations run the command on the thread the wrapped Handler belongs to.
     */
    public void post(Runnable command);
}
