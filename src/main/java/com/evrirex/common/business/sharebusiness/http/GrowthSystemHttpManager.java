/*
 * Binds a context to BaseHttpBusiness and declares no requests of its own.
 */
package com.evrirex.common.business.sharebusiness.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;

public class GrowthSystemHttpManager extends BaseHttpBusiness {

    public GrowthSystemHttpManager(Context context) {
        super(context);
    }

}
