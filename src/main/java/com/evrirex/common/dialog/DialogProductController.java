/*
 * Runs a builder's steps in order; show comes after buildContentView so the layout is set before
 * initView looks up views.
 */
package com.evrirex.common.dialog;

import android.content.Context;

public class DialogProductController {

    public DialogProduct construct(Context context, DialogBuilder builder) {
        DialogProduct product = builder.createProduct(context);
        builder.buildContentView();
        product.show();
        builder.initView();
        builder.initData();
        builder.initListener();
        return product;
    }
}
