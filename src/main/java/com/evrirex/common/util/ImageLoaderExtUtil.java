/*
 * Wraps three Glide operations: clearing a view's request, clearing memory and trimming memory.
 * clear goes through the application context and only logs an IllegalArgumentException from Glide.
 * The memory calls first read Glide's private static glide field by reflection, so that Glide.get,
 * which builds the singleton on first use, is not called just to empty it.
 */
package com.evrirex.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evrirex.lib.log.Loger;

import java.lang.reflect.Field;

public class ImageLoaderExtUtil
{
    public static void clear(Context context, ImageView view) {
        try {
            Glide.with(context.getApplicationContext()).clear(view);
        } catch (IllegalArgumentException e) {
            Loger.w("clearImage.", e);
        }
    }

    public static void clearMemory(Context context)
    {
	if (isGlideInitialized())
	{
	    Glide.get(context).clearMemory();
	}

    }

    public static void trimMemory(Context context, int level)
    {
	if (isGlideInitialized())
	{
	    Glide.get(context).trimMemory(level);
	}

    }

    public static boolean isGlideInitialized()
    {
	Field field = null;
	try
	{
	    field = Glide.class.getDeclaredField("glide");
	} catch (NoSuchFieldException e)
	{
	    e.printStackTrace();
	}

	if (field != null)
	{
	    field.setAccessible(true);
	    try
	    {
		Object glideInstance = field.get(Glide.class);
		return glideInstance != null;
	    } catch (IllegalAccessException e)
	    {
		e.printStackTrace();
	    }
	}
	// Reached only when the field is missing or can't be read, so the memory call then goes ahead.
	return true;
    }
}
