/*
 * Runs an offline package through the cache manager from start to finish. It waits for setup,
 * serves a zip holding index.html over HTTP from a local FileServer with the zip's MD5 as the
 * integrity value, and passes a load request with one route to dealReqData. It then polls
 * HybridMatchNative until the route's URL is answered from the package. Because the work finishes
 * on other threads and on the main looper, every wait goes through waitFor.
 */
package com.garrora.evrirex.hybrid.match;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebResourceResponse;

import com.garrora.evrirex.hybrid.bean.HybridPageBean;
import com.garrora.evrirex.hybrid.bean.HybridReqBean;
import com.garrora.evrirex.hybrid.bean.HybridRoutesBean;
import com.garrora.evrirex.hybrid.config.HybridGlobalData;
import com.garrora.evrirex.hybrid.config.HybridSwitch;
import com.garrora.evrirex.hybrid.webkit.IHybridPageState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.download.FileServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HybridCacheManagerTest {

    /**
     * No-op page-state callbacks, passed to each HybridMatchNative built below.
     */
    private static final IHybridPageState PAGE = new IHybridPageState() {
        @Override
        public void onPageStart(String appId, String args) {
        }

        @Override
        public void onPageFinished(String appId, String args) {
        }

        @Override
        public void postData(String data) {
        }
    };

    /**
     * Polls the condition every 20 ms for up to 20 seconds, idling the main looper each round so
     * posted work can finish, and fails with an AssertionError once the time runs out.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Reads the stream to its end in 1 KB chunks and decodes the collected bytes as UTF-8.
     */
    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void aLoadedPackageServesItsPageOffline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Global data gets the application and a product id before setup runs, and the switch is
        // set to usable before the request is handled.
        HybridGlobalData.get().cache(app, "product-1", null);
        HybridSwitch.setCanUse(true);
        final boolean[] ready = {false};
        HybridCacheManager.getInstance().setup(() -> ready[0] = true);
        waitFor(() -> ready[0]);

        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<h1>offline</h1>".getBytes("UTF-8"));
            out.closeEntry();
        }
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(zip.toByteArray())) {
            // Each digest byte becomes two lowercase hex digits; the mask turns a byte such as -1
            // into 255, printed as "ff".
            md5.append(String.format("%02x", b & 0xff));
        }
        try (FileServer server = new FileServer()) {
            HybridReqBean req = new HybridReqBean();
            req.setAppId("app1");
            req.setAction("load");
            req.setHash("h1");
            req.setPrefixUrl("https://h5.test/app1/");
            // put returns the URL under which the server hands out the zip bytes at /app1.zip.
            req.setPackageUrl(server.put("/app1.zip", zip.toByteArray()));
            req.setPackageIntegrity(md5.toString());
            HybridPageBean page = new HybridPageBean();
            page.setPage("index.html");
            HybridRoutesBean routes = new HybridRoutesBean();
            // The route key "/app1/index", placed after the host, is the address polled below, and
            // it points to index.html inside the zip.
            routes.setRoutes(Collections.singletonMap("/app1/index", page));
            req.setAppConfig(routes);
            HybridCacheManager.getInstance().dealReqData(req);

            final WebResourceResponse[] hit = {null};
            // A null answer means the package is not in place yet, so the lookup is retried until
            // it returns a response.
            waitFor(() -> (hit[0] = new HybridMatchNative(PAGE).shouldInterceptRequest("https://h5.test/app1/index")) != null);
            assertEquals("<h1>offline</h1>", read(hit[0].getData()));
            assertEquals("*", hit[0].getResponseHeaders().get("Access-Control-Allow-Origin"));
        }
    }
}
