/*
 * Exposes a page's activity and a per-page store of objects keyed by class.
 */
package com.evrirex.common.base;

import android.app.Activity;

public interface ActivityEnvironment {

    Activity getActivity();

    <T> void put(Class<T> contextFeatureClass, T contextFeature);

    <T> T get(Class<T> contextFeatureClass);
}
