/*
 * Environment choice that TalHybrid.init passes to HybridUrl.setHybridEnv.
 */
package com.garrora.evrirex.hybrid.api.bean;

public enum TalHybridEnv {
    HybridEnvRelease,
    HybridEnvDebug,
    ;
}
