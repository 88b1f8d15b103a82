/*
 * Exercises four caches from the cache library in a Robolectric application with MMKV shadowed in
 * memory: DBCache, NetCache, SharePrefrenceCache read through a tray preference, and ImageCache.
 * Setup initialises CacheSDKManager and MMKV, then clears the shadow stores so each test starts
 * empty.
 */
package com.evrirex.lib.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;

import com.evrirex.lib.cache.db.DBCache;
import com.evrirex.lib.cache.impl.image.ImageCache;
import com.evrirex.lib.cache.impl.net.NetCache;
import com.evrirex.lib.cache.sharePrefrence.ProcessTrayPreference;
import com.evrirex.lib.cache.sharePrefrence.SharePrefrenceCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class CacheTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CacheSDKManager.init(app, null);
        MmkvManager.initMMKV(app);
        ShadowMMKV.reset();
    }

    @Test
    public void dbCacheStoresSerializableValuesByKey() {
        DBCache cache = new DBCache(app);
        ArrayList<String> grades = new ArrayList<>(Arrays.asList("七年级", "八年级"));
        assertTrue(cache.put("grades", grades));
        assertEquals(grades, cache.get("grades"));

        // The same key takes a value of another type, and the new value replaces the list.
        assertTrue(cache.put("grades", "replaced"));
        assertEquals("replaced", cache.get("grades"));

        cache.remove("grades");
        assertNull(cache.get("grades"));
        // A key that was never stored, here the Integer 42, reads as null.
        assertNull(cache.get(42));
    }

    @Test
    public void netCacheKeepsResponsesByUrl() throws Exception {
        // The instance is created before the static calls; remove is the one call made on the
        // instance.
        NetCache cache = new NetCache(app);
        assertTrue(NetCache.put("https://api.example/grade?id=7", "{\"grade\":7}"));

        assertTrue(NetCache.hasCache("https://api.example/grade?id=7"));
        assertEquals("{\"grade\":7}", NetCache.get("https://api.example/grade?id=7"));
        assertNull(NetCache.get("https://api.example/grade?id=8"));

        cache.remove("https://api.example/grade?id=7");
        assertFalse(NetCache.hasCache("https://api.example/grade?id=7"));
    }

    @Test
    public void sharePrefrenceCacheReadsThroughToTrayOnce() throws Exception {
        // The tray preference is written first, under the same name and version 1 that the cache
        // is given.
        new ProcessTrayPreference(app, "user", 1).put("theme", "dark");
        SharePrefrenceCache cache = new SharePrefrenceCache(app, "user", Context.MODE_PRIVATE, 1);

        assertEquals("dark", cache.getString("theme", "light"));
        new ProcessTrayPreference(app, "user", 1).remove("theme");
        // The value removed from the tray still reads as dark: the cache answers from what it read
        // on the first lookup.
        assertEquals("dark", cache.getString("theme", "light"));

        cache.putString("nick", "小明", true);
        assertEquals("小明", cache.getString("nick"));
        cache.putInt("count", 3);
        assertEquals(3, cache.getInt("count", 0));

        // A missing key gives the default passed in, and the lookup does not add it.
        assertEquals("light", cache.getString("font", "light"));
        assertFalse(cache.contains("font"));
        assertTrue(cache.remove("nick"));
        // The one-argument getString falls back to an empty string once the key is removed.
        assertEquals("", cache.getString("nick"));
    }

    @Test
    public void sharePrefrenceCacheCountsTheEntriesItHolds() throws Exception {
        SharePrefrenceCache cache = new SharePrefrenceCache(app, "grades", Context.MODE_PRIVATE, 1);
        cache.putString("nick", "小明");
        cache.putInt("count", 3);
        cache.putString("nick", "小红");
        assertTrue(cache.put("grades", new ArrayList<>(Arrays.asList("七年级"))));
        // Three distinct keys: writing nick twice replaces its value instead of adding an entry,
        // so the count is 3, then 2 after count is removed.
        assertEquals(3, cache.size());

        assertTrue(cache.remove("count"));
        assertEquals(2, cache.size());
    }

    @Test
    public void imageCacheWhoseDiskCannotOpenServesFromMemory() throws Exception {
        // A plain file named taken blocks the images folder below it, since a directory cannot be
        // made inside a file; both cache-dir lookups point there.
        File taken = new File(app.getCacheDir(), "taken");
        assertTrue(taken.createNewFile());
        Context noDisk = new ContextWrapper(app) {
            @Override
            public File getExternalCacheDir() {
                return new File(taken, "images");
            }

            @Override
            public File getCacheDir() {
                return new File(taken, "images");
            }
        };
        // With no disk cache to open, the 4x4 bitmap must be served from memory.
        ImageCache cache = new ImageCache(noDisk, 1024 * 1024, 1024 * 1024, -1);
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

        cache.put("photo", photo);
        assertSame(photo, cache.get("photo"));
        assertNull(cache.get("other"));
        cache.clear();
    }
}
