/*
 * Carries one Bundle from the poster to the receiver; it is null until set.
 */
package com.elbevio.ubiqask.modules.main.events;

import android.os.Bundle;

/**
 * 相册选图结果，extras 原样转给拍照页
 */
public class ImageSelectEvent {
    private Bundle bundle;

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
