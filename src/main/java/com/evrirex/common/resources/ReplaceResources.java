/*
 * A Resources subclass that can serve raw resources from replacement files supplied by
 * ReplaceStreamer. Other lookups use its own asset table and, for most getters, fall back to a
 * wrapped base Resources when the table throws NotFoundException. Display metrics and
 * configuration are read from the wrapped instance, and configuration updates are applied to both.
 * In release builds, dimension lookups that fail are reported and return 0. Debug builds let the
 * exception through.
 */
package com.evrirex.common.resources;

import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.download.DownloadLogger;

import java.io.File;
import java.io.InputStream;

public class ReplaceResources extends Resources {
    /**
     * The fallback for lookups and the source of metrics and configuration. The constructor
     * unwraps nested instances, so this field never holds a ReplaceResources.
     */
    private Resources system;
    private static final String TAG = "ReplaceResources";
    private static final boolean ENABLE_PAD = true;

    public ReplaceResources(Resources res) {
        super(res.getAssets(), res.getDisplayMetrics(),
                res.getConfiguration());

        if (res instanceof ReplaceResources) {
            system = ((ReplaceResources) res).getDefault();
        } else {
            system = res;
        }
        // 强行修改为系统的density
        DisplayMetrics displayMetrics = res.getDisplayMetrics();

        DisplayMetrics ownMetrics = super.getDisplayMetrics();
        // This keeps dp and sp conversions equal to the wrapped instance's. For example, with a
        // base density of 3.0, 10dp maps to 30 pixels here too.
        if (ownMetrics.density != displayMetrics.density) {
            ownMetrics.density = displayMetrics.density;
            ownMetrics.densityDpi = displayMetrics.densityDpi;
            ownMetrics.scaledDensity = displayMetrics.scaledDensity;
        }
    }

    /**
     * Exposes the fallback, so wrapping a ReplaceResources again reuses its base instead of
     * nesting.
     */
    public Resources getDefault() {
        return system;
    }

    @Override
    public InputStream openRawResource(int id) {
        return openXesResource(id, null);
    }

    @Override
    public InputStream openRawResource(int id, TypedValue value) {
        return openXesResource(id, value);
    }

    public InputStream openXesResource(int id, TypedValue value) {
        // A replacement stream wins. The TypedValue is still filled through getValue, so callers
        // get the resource's metadata for this id.
        InputStream is = ReplaceStreamer.getCompatStream(this, id);
        if (is != null) {
            if (value != null) {
                this.getValue(id, value, true);
            }
            return is;
        }

        // With no replacement, the two-argument base call is used only when the caller passed a
        // TypedValue to fill.
        if (value != null) {
            return super.openRawResource(id, value);
        }
        return super.openRawResource(id);
    }

    @Override
    public DisplayMetrics getDisplayMetrics() {
        DisplayMetrics metrics = null;
        // Prefers the wrapped instance's metrics. Own metrics are used only when there is no
        // wrapped instance or it returns null, and getConfiguration below follows the same rule.
        if (system != null) {
            metrics = system.getDisplayMetrics();
        }
        if (metrics == null) {
            metrics = super.getDisplayMetrics();
        }
        return metrics;
    }

    @Override
    public Configuration getConfiguration() {
        Configuration configuration = null;
        if (system != null) {
            configuration = system.getConfiguration();
        }
        if (configuration == null) {
            configuration = super.getConfiguration();
        }
        return configuration;
    }

    @Override
    public AssetFileDescriptor openRawResourceFd(int id) throws NotFoundException {
        // A non-empty replacement path is opened read-only and described from offset 0 over the
        // whole file length. If opening fails, for example because the file is missing, the error
        // is printed and the normal descriptor is returned.
        String path = ReplaceStreamer.getRawResPath(this, id);
        try {
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                ParcelFileDescriptor pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                return new AssetFileDescriptor(pfd, 0, file.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.openRawResourceFd(id);
    }

    @Override
    public void updateConfiguration(Configuration config, DisplayMetrics metrics) {
        // Each instance is updated in its own try block, so a failure in one still lets the other
        // receive the same configuration.
        try {
            super.updateConfiguration(config, metrics);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (system != null) {
                system.updateConfiguration(config, metrics);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getValue(int id, TypedValue outValue, boolean resolveRefs) {
        // Looks in the own table first. On NotFoundException, the caller gets the fallback's
        // result or the fallback's own exception. getValueForDensity, getInteger, getAnimation,
        // getXml and getString follow the same order.
        try {
            super.getValue(id, outValue, resolveRefs);
        } catch (NotFoundException e) {
            system.getValue(id, outValue, resolveRefs);
        }
    }

    @Override
    public void getValueForDensity(int id, int density, TypedValue outValue, boolean resolveRefs) {
        try {
            super.getValueForDensity(id, density, outValue, resolveRefs);
        } catch (NotFoundException e) {
            system.getValueForDensity(id, density, outValue, resolveRefs);
        }
    }

    @Override
    public int getInteger(int id) {
        try {
            return super.getInteger(id);
        } catch (NotFoundException e) {
            return system.getInteger(id);
        }
    }

    @Override
    public XmlResourceParser getLayout(int id) {
        // This is the reverse of the other getters: a layout found in the fallback wins even when
        // the own table also has one.
        XmlResourceParser systemParser = null;
        try {
            systemParser = system.getLayout(id);
        } catch (NotFoundException e) {
            // 系统资源中找不到时，再从自身查找
        }
        XmlResourceParser resourceParser;
        NotFoundException notFoundException = null;

        if (systemParser == null) {
            try {
                resourceParser = super.getLayout(id);
            } catch (NotFoundException e) {
                notFoundException = e;
                resourceParser = null;
            }
        } else {
            resourceParser = systemParser;
        }

        if (resourceParser != null) {
            return resourceParser;
        }

        // If neither instance has the layout, the value is resolved and the id is logged in hex,
        // so 2131427356 appears as 7f0b001c. The calling thread then blocks for 3 seconds before
        // the stored exception is thrown.
        try {
            TypedValue value = new TypedValue();
            this.getValue(id, value, true);
            value.string.toString();
        } catch (NotFoundException e) {
            e.printStackTrace();
        }
        DownloadLogger.appDebug_getLayout(Integer.toHexString(id), id);
        SystemClock.sleep(3000);
        throw notFoundException;
    }

    @Override
    public XmlResourceParser getAnimation(int id) {
        try {
            return super.getAnimation(id);
        } catch (NotFoundException e) {
            return system.getAnimation(id);
        }
    }

    @Override
    public XmlResourceParser getXml(int id) {
        try {
            return super.getXml(id);
        } catch (NotFoundException e) {
            return system.getXml(id);
        }
    }

    @Override
    public String getString(int id) {
        try {
            return super.getString(id);
        } catch (NotFoundException e) {
            return system.getString(id);
        }
    }

    @Override
    public float getDimension(int id) throws NotFoundException {
        // In debug builds, the exception propagates so a missing dimension stops the app at once.
        // In release builds, any exception is reported and 0 is returned, so a view sized from it
        // gets zero instead of crashing.
        if (AppConfig.DEBUG) {
            return super.getDimension(id);
        } else {
            try {
                return super.getDimension(id);
            } catch (Exception e) {
                XrsCrashReport.reportThrowable("资源读取失败 getDimension.", e);
            }
        }
        return 0;
    }

    @Override
    public int getDimensionPixelOffset(int id) throws NotFoundException {
        // Same debug and release split as getDimension, giving 0 pixels after a failure in release
        // builds.
        if (AppConfig.DEBUG) {
            return super.getDimensionPixelOffset(id);
        } else {
            try {
                return super.getDimensionPixelOffset(id);
            } catch (Exception e) {
                XrsCrashReport.reportThrowable("资源读取失败 getDimensionPixelOffset.", e);
            }
        }
        return 0;
    }

    @Override
    public int getDimensionPixelSize(int id) throws NotFoundException {
        // Same split again. Note that a release failure returns 0, whereas a normal successful
        // getDimensionPixelSize call rounds any nonzero size up to at least 1 pixel.
        if (AppConfig.DEBUG) {
            return super.getDimensionPixelSize(id);
        } else {
            try {
                return super.getDimensionPixelSize(id);
            } catch (Exception e) {
                XrsCrashReport.reportThrowable("资源读取失败 getDimensionPixelSize.", e);
            }
        }
        return 0;
    }
}
