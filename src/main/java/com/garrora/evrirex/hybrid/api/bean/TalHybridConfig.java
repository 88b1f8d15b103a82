/*
 * Settings passed to TalHybrid.init: the product id that init requires, the environment handed to
 * HybridUrl (release unless set otherwise) and the uid provider stored with the global data.
 */
package com.garrora.evrirex.hybrid.api.bean;

import com.garrora.evrirex.hybrid.api.provider.TalUIdProvider;
import com.garrora.evrirex.hybrid.bean.TalAbsModel;

public class TalHybridConfig extends TalAbsModel {
    public String productId;
    public TalHybridEnv talHybridEnv = TalHybridEnv.HybridEnvRelease;
    public TalUIdProvider uid;

    public TalHybridConfig() {
    }

    public TalHybridConfig(final String productId, final TalHybridEnv talHybridEnv, final TalUIdProvider uid) {
        this.productId = productId;
        this.talHybridEnv = talHybridEnv;
        this.uid = uid;
    }
}
