/*
 * Callback receiving a finished call's string data together with an Integer index.
 */
package com.evrirex.lib.framework.utils.jsevaluator.interfaces;

public interface CallJavaResultInterface
{
    public void jsCallFinished(final String data, Integer index);
}
