/*
 * Exercises the upload and compression utilities under Robolectric against a local object storage
 * server that each test starts fresh. setUp creates a public-read bucket with the same key pair
 * that configure then writes into the shared AskAppConfig singleton, so the uploaders read bucket,
 * keys, endpoint and CDN prefix from that global config. tearDown clears the config so no test
 * inherits another's settings. Each asynchronous test starts work and then spins in await until a
 * listener records a terminal event, and it reads the stored bytes back by turning the returned
 * CDN URL into an object key.
 */
package com.elbevio.ubiqask.modules.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cloud.storage.StorageClient;
import com.cloud.storage.model.req.StorageCredentials;
import com.elbevio.ubiqask.basechat.config.bean.ConfigEntity;
import com.elbevio.ubiqask.basechat.config.bean.TssConfigBean;
import com.elbevio.ubiqask.modules.basechat.config.AskAppConfig;
import com.evrirex.lib.framework.are.ContextManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import standin.storage.ObjectStorageServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileUploadTest {

    /**
     * One name is used for bucket creation, for configure and for reads in stored, so all three
     * point at the same bucket.
     */
    private static final String BUCKET = "ask-images";
    /**
     * Has no trailing slash: configure appends one, and stored strips the CDN length plus one
     * character, so both must agree on that single separator.
     */
    private static final String CDN = "https://cdn.example.test";

    /**
     * JUnit gives each test a fresh directory and deletes it afterwards, so file names only need
     * to be unique within one test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ObjectStorageServer server;

    @Before
    public void setUp() throws Exception {
        ContextManager.initContext(RuntimeEnvironment.getApplication());
        // The server accepts only this key pair; the failure test relies on a different secret
        // being rejected.
        server = new ObjectStorageServer("ak-app", "sk-app").start();
        // A separate client creates the bucket directly, so uploads through the app config have a
        // bucket to land in.
        new StorageClient(new StorageCredentials("ak-app", "sk-app", server.getEndpoint())).createBucket(BUCKET, "public-read");
        // Starts every test with the matching secret; tests that need a bad or missing config
        // overwrite it afterwards.
        configure("sk-app");
    }

    @After
    public void tearDown() throws Exception {
        // Resets the singleton, for example after the failure test has left an empty ConfigEntity
        // or a wrong secret in it.
        AskAppConfig.getInstance().setConfigEntity(null);
        server.close();
    }

    /**
     * Only the secret varies, which lets a test swap in a rejected secret while the endpoint and
     * bucket stay valid. The CDN list holds a single prefix ending in a slash.
     */
    private void configure(String secret) {
        TssConfigBean tss = new TssConfigBean();
        tss.setBucket(BUCKET);
        tss.setAccessKey("ak-app");
        tss.setAccessSecret(secret);
        tss.setEndpoint(server.getEndpoint());
        tss.setCdn(Collections.singletonList(CDN + "/"));
        ConfigEntity entity = new ConfigEntity();
        entity.setTssConfig(tss);
        AskAppConfig.getInstance().setConfigEntity(entity);
    }

    /**
     * Seeding Random with the size makes the contents deterministic per size, so two files of 2048
     * bytes would get identical bytes. newFile fails if the name already exists in the folder.
     */
    private File file(String name, int size) throws Exception {
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        File f = tmp.newFile(name);
        Files.write(f.toPath(), data);
        return f;
    }

    /**
     * Polls for up to 20 s. Each pass idles the main looper so that callbacks posted there run,
     * then sleeps 10 ms to let background uploads progress. Once the deadline passes, the
     * assertion fails the test with "timed out".
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Logs callback names in arrival order, so tests can check both the sequence and which
     * terminal event came, and it keeps the URLs or error message that came with it.
     */
    static class Recorder implements MultiFileUploader.OnFilesUploadedListener {
        final List<String> events = new ArrayList<>();
        List<String> urls;
        String error;

        @Override
        public void onFilesUploadStart() {
            events.add("start");
        }

        @Override
        public void onFilesUploadSuccess(List<String> urls) {
            events.add("success");
            this.urls = urls;
        }

        @Override
        public void onFilesUploadFail(String errorMsg) {
            events.add("fail");
            error = errorMsg;
        }

        /**
         * Serves as the await condition: it becomes true on either terminal callback, and "start"
         * alone does not end the wait.
         */
        boolean finished() {
            return events.contains("success") || events.contains("fail");
        }
    }

    private byte[] stored(String url) {
        assertTrue(url, url.startsWith(CDN + "/app/"));
        return server.getObject(BUCKET, url.substring(CDN.length() + 1));
    }

    @Test
    public void uploadsFilesInOrderAndReturnsTheirCdnUrls() throws Exception {
        File a = file("a.jpg", 2048);
        File b = file("b.png", 70000);
        MultiFileUploader uploader = new MultiFileUploader();
        // With this call set, the first URL is expected under app/images/ followed by a
        // four-digit, two-digit, two-digit date path.
        uploader.useImageParentPathAsDefaultRoot();
        uploader.addAllFileToUpload(Arrays.asList(a.getAbsolutePath(), b.getAbsolutePath()));
        Recorder recorder = new Recorder();
        uploader.setFilesUploadedListener(recorder);
        uploader.startUpload();
        await(recorder::finished);

        assertEquals(Arrays.asList("start", "success"), recorder.events);
        assertEquals(2, recorder.urls.size());
        // The file name is expected to be 36 hex digits and dashes, shaped like a hyphenated UUID,
        // and to keep the .jpg extension of the source.
        assertTrue(recorder.urls.get(0), recorder.urls.get(0).matches(".*/app/images/\\d{4}/\\d{2}/\\d{2}/[-0-9a-f]{36}\\.jpg"));
        assertTrue(recorder.urls.get(1).endsWith(".png"));
        assertArrayEquals(Files.readAllBytes(a.toPath()), stored(recorder.urls.get(0)));
        assertArrayEquals(Files.readAllBytes(b.toPath()), stored(recorder.urls.get(1)));
    }

    @Test
    public void uploadFailsWithoutStorageConfigOrWithRejectedCredentials() throws Exception {
        File a = file("c.jpg", 100);
        // Replaces the config from setUp with one that lacks TSS settings.
        AskAppConfig.getInstance().setConfigEntity(new ConfigEntity());
        Recorder noConfig = new Recorder();
        MultiFileUploader uploader = new MultiFileUploader();
        uploader.addFileToUpload(a.getAbsolutePath());
        uploader.setFilesUploadedListener(noConfig);
        uploader.startUpload();
        await(noConfig::finished);
        assertEquals(Arrays.asList("start", "fail"), noConfig.events);

        configure("wrong-secret");
        AtomicReference<String> failure = new AtomicReference<>();
        AtomicReference<String> url = new AtomicReference<>();
        // The callbacks write into AtomicReferences because they may run off the test thread;
        // await stops on whichever reference is set first.
        new FileUploadHelp().uploadFileAsync(a, "/log/x.zip", new FileUploadHelp.UploadCallback() {
            @Override
            public void onUploadStarted() {
            }

            @Override
            public void onUploadCompleted(String u) {
                url.set(u);
            }

            @Override
            public void onUploadFailed(String errorMsg) {
                failure.set(errorMsg);
            }
        });
        await(() -> failure.get() != null || url.get() != null);
        assertNull(url.get());
        assertNotNull(failure.get());
        // The lookup uses the key without the leading slash that was given in the upload path.
        assertNull(server.getObject(BUCKET, "log/x.zip"));
    }

    @Test
    public void missingFileStopsTheBatchAtThatFile() throws Exception {
        File a = file("d.jpg", 10);
        MultiFileUploader uploader = new MultiFileUploader();
        uploader.addFileToUpload(a.getAbsolutePath());
        uploader.addFileToUpload(new File(tmp.getRoot(), "gone.jpg").getAbsolutePath());
        Recorder recorder = new Recorder();
        uploader.setFilesUploadedListener(recorder);
        uploader.startUpload();
        await(recorder::finished);
        assertEquals(Arrays.asList("start", "fail"), recorder.events);
        assertTrue(recorder.error, recorder.error.contains("gone.jpg"));
    }

    @Test
    public void compressesPicturesThenUploadsTheCompressedFile() throws Exception {
        // Random pixels compress poorly as JPEG, which gives the compressor a large photo to
        // shrink.
        BufferedImage image = new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(7);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                // nextInt(0xffffff) yields RGB values from 0 up to 0xfffffe.
                image.setRGB(x, y, random.nextInt(0xffffff));
            }
        }
        File photo = tmp.newFile("photo.jpg");
        ImageIO.write(image, "jpg", photo);

        AtomicReference<List<String>> compressed = new AtomicReference<>();
        MultiFileCompress compress = new MultiFileCompress();
        // Cleared before adding, because the test then expects exactly one compressed path back.
        compress.clear();
        compress.addFile(photo.getAbsolutePath());
        compress.setFilesCompressListener(compressed::set);
        compress.startCompress();
        await(() -> compressed.get() != null);

        assertEquals(1, compressed.get().size());
        File out = new File(compressed.get().get(0));
        // The compressor is expected to write a new file rather than replace the photo, and that
        // new file is the one uploaded below.
        assertNotEquals(photo.getAbsolutePath(), out.getAbsolutePath());
        assertTrue(out.isFile());

        Recorder recorder = new Recorder();
        MultiFileUploader uploader = new MultiFileUploader();
        uploader.addFileToUpload(out.getAbsolutePath());
        uploader.setFilesUploadedListener(recorder);
        uploader.startUpload();
        await(recorder::finished);
        assertArrayEquals(Files.readAllBytes(out.toPath()), stored(recorder.urls.get(0)));
    }

    @Test
    public void compressingNothingReportsNull() {
        List<List<String>> results = new ArrayList<>();
        MultiFileCompress compress = new MultiFileCompress();
        compress.addAllFile(new ArrayList<String>());
        compress.setFilesCompressListener(results::add);
        compress.startCompress();
        assertEquals(1, results.size());
        assertNull(results.get(0));
    }
}
