/*
 * Serializable base for the beans, giving each a toJson method built on HybridGsonUtils.
 */
package com.garrora.evrirex.hybrid.bean;

import com.garrora.evrirex.hybrid.utils.HybridGsonUtils;

import java.io.Serializable;

public abstract class TalAbsModel implements Serializable {

    public String toJson() {
        return HybridGsonUtils.toJson(this);
    }
}
