package com.evrirex.common.resources;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's {@link ReplaceResources} is built with the framework's Resources(assets, metrics, config),
 * which takes the system class loader for drawable classes: on a device that loader holds the
 * framework, on the JVM it holds the plain (not instrumented) android-all classes, so a framework
 * drawable such as a ProgressBar's cannot be made. Drawable classes are loaded where Drawable is.
 */
@Implements(className = "android.graphics.drawable.DrawableInflater", isInAndroidSdk = false)
public class ShadowDrawableInflater {

    @RealObject
    private Object real;

    @Implementation
    protected void __constructor__(Resources res, ClassLoader classLoader) {
        ReflectionHelpers.setField(real, "mRes", res);
        ReflectionHelpers.setField(real, "mClassLoader", Drawable.class.getClassLoader());
    }
}
