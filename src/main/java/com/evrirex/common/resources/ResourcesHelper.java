/*
 * Swaps the Resources held by a Context for a ReplaceResources that wraps the old one. It does
 * this through reflection, setting the first field named mResources found up the Context's class
 * chain.
 */
package com.evrirex.common.resources;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;

/**
 * 把 Context 的 Resources 换成 ReplaceResources，使之后经该 Context 取到的资源（包括 Fragment 使用的）
 * 都能读到下载的替换内容。替换失败时保持原样。
 */
public class ResourcesHelper {

    public static void replaceContextRes(Context base) {
        if (base == null) {
            return;
        }
        try {
            Resources resources = base.getResources();
            // Resources that are already wrapped are left alone, so a second call never nests one
            // wrapper inside another.
            if (resources == null || resources instanceof ReplaceResources) {
                return;
            }
            Field field = findField(base.getClass(), "mResources");
            if (field != null) {
                field.setAccessible(true);
                field.set(base, new ReplaceResources(resources));
            }
        } catch (Throwable e) {
            // Any reflection failure is only printed, and the Context keeps its original
            // Resources.
            e.printStackTrace();
        }
    }

    private static Field findField(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }
}
