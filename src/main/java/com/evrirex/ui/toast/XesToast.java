package com.evrirex.ui.toast;

import android.content.Context;

import com.evrirex.lib.frameutils.toast.XesToastUtils;

/**
 * Toast bound to the page that shows it.
 */
public class XesToast {
    private final Context mContext;

    public XesToast(Context context) {
        mContext = context;
    }

    public void show(String text) {
        XesToastUtils.showToast(mContext, text);
    }
}
