/*
 * Exposes an integer session ID from an implementing component.
 */
package com.elbevio.ubiqask.modules.basechat.asr;

public interface VisualizeViewInterface {
    int getSessionId();
}
