/*
 * Runs the unified log pipeline end to end against a local LogCollectorServer and checks what
 * reaches it. A system log comes from UnifyLog.writeSysLog, and a click comes from Bury. setUp
 * starts the server only for the first test and points AppBaseInfo.unifyHost at it. Before every
 * test it then initialises the context, MMKV storage and UnifyLog and forces an upload, and
 * stopServer shuts the server down after the last test. Sending is asynchronous, so write waits on
 * UnifyLog's thread pool and uploadsWith polls the server's recorded uploads before any assertion
 * runs.
 */
package com.evrirex.lib.unifylog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evrirex.lib.cache.MmkvManager;
import com.evrirex.lib.cache.ShadowMMKV;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.lib.framework.launchTask.utils.Utils;
import com.evrirex.lib.framework.utils.string.MD5Utils;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.synevex.bury.Bury;
import com.synevex.bury.BuryConfig;

import standin.logserver.LogCollectorServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class UnifyLogTest {

    /**
     * Static because JUnit builds a new instance for each test method, while the server and the
     * host URL given to UnifyLog must outlive them all.
     */
    private static LogCollectorServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Only the first test starts the server and sets the host, so later tests keep the same
        // address.
        if (server == null) {
            server = new LogCollectorServer("YOUR_AES_KEY_16B", "YOUR_AES_IV_16BT");
            // start() gives the server's base address; appending "/unify" yields the path that the
            // first test expects as upload.path.
            AppBaseInfo.unifyHost = server.start() + "/unify";
        }
        ContextManager.initContext(app);
        MmkvManager.initMMKV(app);
        UnifyLog.init(app, Utils.getCurProcessName(app), true);
        // Called once per test after init; the Bury test also calls it again before each send
        // attempt.
        UnifyLogNetWork.forceUpload();
    }

    @AfterClass
    public static void stopServer() {
        // Stops the shared server once, matching the single start in setUp.
        server.stop();
    }

    /**
     * Writes one system log under app id "1004637" with the given eventid and a fixed answer "42",
     * stamped with the current time. It then blocks on an empty task submitted to UnifyLogUtil's
     * pool after the write, so the test goes on only once that pool has taken up work queued after
     * the write.
     */
    private void write(String eventId) throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("eventid", eventId);
        data.put("answer", "42");
        UnifyLog.writeSysLog(app, "1004637", "system", data, System.currentTimeMillis(), false);
        UnifyLogUtil.getThreadPool().submit(() -> { }).get();
    }

    /** The uploads holding eventId, awaited for up to tries × 50 ms (a loaded machine sends late). */
    private List<LogCollectorServer.Upload> uploadsWith(String eventId, int tries) throws Exception {
        List<LogCollectorServer.Upload> found = new ArrayList<>();
        // Stops at the first pass that finds a match, so it makes at most tries passes: 200 tries
        // wait about 10 s, and 40 tries about 2 s.
        for (int i = 0; i < tries && found.isEmpty(); i++) {
            Thread.sleep(50);
            for (LogCollectorServer.Upload u : server.awaitUploads(0, 0)) {
                // Matches against the text of an upload's whole line list, so an upload counts if
                // any of its lines holds eventId.
                if (u.lines.toString().contains(eventId)) {
                    found.add(u);
                }
            }
        }
        return found;
    }

    @Test
    public void writtenSysLogIsUploadedEncryptedAndSigned() throws Exception {
        UnifyLog.setOpenHttp(true);
        write("p07_event");
        UnifyLog.send(true);

        List<LogCollectorServer.Upload> uploads = uploadsWith("p07_event", 200);
        // Exactly one upload may carry the event, which shows it was not sent twice.
        assertEquals(1, uploads.size());
        LogCollectorServer.Upload upload = uploads.get(0);
        assertEquals("/unify", upload.path);
        String appId = upload.headers.get("x-log-appid");
        String ts = upload.headers.get("x-log-timestamp");
        // The sign is recomputed from the received headers as MD5 of appId + "&" + timestamp +
        // unifyAppkey; for appId "a" and timestamp "1" that is the MD5 of "a&1" followed by the
        // key.
        assertEquals(MD5Utils.disgest(appId + "&" + ts + UnifyLogConstants.unifyAppkey), upload.headers.get("x-log-sign"));
        JSONObject log = null;
        // One upload can carry several logs, so the line holding this event is picked out; if
        // several lines hold it, the last one wins.
        for (String line : upload.lines) {
            if (line.contains("p07_event")) {
                log = new JSONObject(line);
            }
        }
        // The bus part holds the eventid and nests the written map under data, while the sys part
        // holds type "sys", the app id given to writeSysLog and a non-empty loguniId.
        assertEquals("p07_event", log.getJSONObject("bus").getString("eventid"));
        assertEquals("42", log.getJSONObject("bus").getJSONObject("data").getString("answer"));
        assertEquals("sys", log.getJSONObject("sys").getString("type"));
        assertEquals("1004637", log.getJSONObject("sys").getString("app_id"));
        assertTrue(log.getJSONObject("sys").getString("loguniId").length() > 0);
    }

    @Test
    public void logsSentWhileHttpIsOffAreUploadedWithTheNextBatch() throws Exception {
        UnifyLog.setOpenHttp(false);
        write("held_event");
        UnifyLog.send(true);
        // With HTTP off, the send is expected to leave the batch in "-1.txt" under the external
        // cache's unifylog/unifytmp folder; the test waits up to 500 × 20 ms = 10 s for that file.
        File pending = new File(app.getExternalCacheDir() + "/unifylog/unifytmp/-1.txt");
        for (int i = 0; i < 500 && !pending.exists(); i++) {
            Thread.sleep(20);
        }
        assertTrue(pending.exists());
        // About 2 s of polling must show no upload holding the held event.
        assertTrue(uploadsWith("held_event", 40).isEmpty());

        UnifyLog.setOpenHttp(true);
        write("next_event");
        UnifyLog.send(true);

        // Once HTTP is back on, the single upload carrying next_event must also hold held_event,
        // so the held file goes out with the next batch.
        List<LogCollectorServer.Upload> uploads = uploadsWith("next_event", 200);
        assertEquals(1, uploads.size());
        assertTrue(uploads.get(0).lines.toString().contains("held_event"));
    }

    @Test
    public void buryClickIsUploadedAsAClickRecord() throws Exception {
        UnifyLog.setOpenHttp(true);
        String dir = app.getFilesDir() + "/LogCache/bury/";
        Bury.init(app, new BuryConfig.Builder().setCachePath(dir).setPath(dir + "tempcache/")
                .setEncryptKey16("0123456789012345".getBytes()).setEncryptIV16("0123456789012345".getBytes())
                .setDay(5L).setMaxFile(10L).setMinSDCard(10L).build(), false);

        Bury.click("click_34_09_001");

        // Bury passes its click to UnifyLog on its own timing, so up to 20 rounds each force an
        // upload, send and poll for about 2 s, about 40 s at most.
        List<LogCollectorServer.Upload> uploads = new ArrayList<>();
        for (int i = 0; i < 20 && uploads.isEmpty(); i++) {
            UnifyLogNetWork.forceUpload();
            UnifyLog.send(true);
            uploads = uploadsWith("click_34_09_001", 40);
        }
        assertEquals(1, uploads.size());
        for (String line : uploads.get(0).lines) {
            if (line.contains("click_34_09_001")) {
                JSONObject log = new JSONObject(line);
                assertEquals("click", log.getJSONObject("sys").getString("type"));
                // A Bury click arrives as sys.type "click" with eventid "afterClass", and the
                // click id sits under bus.extras.i.
                assertEquals("afterClass", log.getJSONObject("bus").getString("eventid"));
                assertEquals("click_34_09_001", log.getJSONObject("bus").getJSONObject("extras").getString("i"));
            }
        }
    }
}
