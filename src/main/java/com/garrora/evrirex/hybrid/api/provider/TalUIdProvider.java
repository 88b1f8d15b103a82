package com.garrora.evrirex.hybrid.api.provider;

/**
 * Des: 外部 使用者 传入的 uid 提供者
 */
public interface TalUIdProvider {
    /**
     * 覆写 提供uid
     */
    String getUid();
}
