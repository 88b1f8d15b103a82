/*
 * Checks that RemoteConfigCenter lookups by file name follow each new download-file list that is
 * set. Setup brings up the context, the cache layer and MMKV over ShadowMMKV, then empties the
 * shadow's in-memory stores so values left by earlier tests cannot answer a lookup.
 */
package com.evrirex.common.config;

import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.evrirex.common.business.sharebusiness.http.downloadAppfile.entity.AppDownLoadFileInfo;
import com.evrirex.common.business.sharebusiness.http.downloadAppfile.entity.DownLoadFileInfo;
import com.evrirex.lib.cache.CacheSDKManager;
import com.evrirex.lib.cache.MmkvManager;
import com.evrirex.lib.cache.ShadowMMKV;
import com.evrirex.lib.framework.are.ContextManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RemoteConfigCenterTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ContextManager.initContext(app);
        CacheSDKManager.init(app, null);
        MmkvManager.initMMKV(app);
        ShadowMMKV.reset();
    }

    @Test
    public void updatedFileListIsSeenByLookups() {
        RemoteConfigCenter.setAppDownLoadFileInfo(fileList("area_data.json"));
        assertNotNull(RemoteConfigCenter.getDownLoadFileByFileName("area_data.json"));

        // The second list replaces the first; finding city_data.json shows that lookups read the
        // latest list rather than one kept from the first call.
        RemoteConfigCenter.setAppDownLoadFileInfo(fileList("city_data.json"));
        assertNotNull(RemoteConfigCenter.getDownLoadFileByFileName("city_data.json"));
    }

    /**
     * Builds a one-entry list whose only set field is the file name; singletonList makes the list
     * fixed-size.
     */
    private static AppDownLoadFileInfo fileList(String fileName) {
        DownLoadFileInfo file = new DownLoadFileInfo();
        file.fileName = fileName;
        AppDownLoadFileInfo info = new AppDownLoadFileInfo();
        info.downLoadFiles = Collections.singletonList(file);
        return info;
    }
}
