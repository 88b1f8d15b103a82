/*
 * Feeds CourseParser a minimal courseware JSON, with one CDN host and one plan holding a single
 * template info, and checks the download tasks it builds. Setup prepares the context, the cache
 * layer and the MMKV shadow, then clears its stores.
 */
package com.evrirex.common.download.inits;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.evrirex.common.download.task.DownloadTask;
import com.evrirex.lib.cache.CacheSDKManager;
import com.evrirex.lib.cache.MmkvManager;
import com.evrirex.lib.cache.ShadowMMKV;
import com.evrirex.lib.framework.are.ContextManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class CourseParserTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ContextManager.initContext(app);
        CacheSDKManager.init(app, null);
        MmkvManager.initMMKV(app);
        ShadowMMKV.reset();
    }

    @Test
    public void planWithoutNbFlagStillYieldsItsTemplateTask() throws Exception {
        // The plan carries planId and stime but no nb field; its only info is marked as a template
        // with a URL and an MD5.
        JSONObject courseware = new JSONObject("{\"hosts\":{\"cdns\":[\"cdn.example\"]},\"lists\":[{\"planId\":101,"
                + "\"stime\":1700000000,\"infos\":[{\"isTemplate\":\"1\",\"templateUrl\":\"https://cdn.example/t/tpl.zip\","
                + "\"templateMd5\":\"0123456789abcdef\"}]}]}");

        List<DownloadTask> tasks = CourseParser.parseCourseWare(courseware, "page", true, false);

        // Exactly one task must come out, carrying the template's MD5 from the JSON, so the plan
        // is not dropped for lacking the flag.
        assertEquals(1, tasks.size());
        assertEquals("0123456789abcdef", tasks.get(0).getFileMd5());
    }
}
