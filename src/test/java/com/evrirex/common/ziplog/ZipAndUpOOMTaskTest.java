/*
 * Checks that ZipAndUpOOMTask keeps a heap dump in the external cache's xesoom/hprof folder when
 * its upload fails.
 */
package com.evrirex.common.ziplog;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evrirex.lib.framework.are.ContextManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "sw800dp-w1280dp-h800dp-land")
public class ZipAndUpOOMTaskTest {

    @Test
    public void aFailedUploadKeepsTheDumpsForTheNextLaunch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextManager.initContext(app);
        File dump = new File(app.getExternalCacheDir(), "xesoom/hprof/1.hprof");
        dump.getParentFile().mkdirs();
        Files.write(dump.toPath(), new byte[]{1, 2, 3});

        // The uploader given here fails every call at once through callback.onError, so run() sees
        // only failed uploads and the three-byte dump must remain.
        new ZipAndUpOOMTask((path, callback) -> callback.onError("offline")).run();

        assertTrue(dump.exists());
    }
}
