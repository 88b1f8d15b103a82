/*
 * Exercises StorageClient end to end against a local ObjectStorageServer started fresh for each
 * test with the key pair "ak-test"/"sk-test" and closed afterwards. Each call returns a
 * BaseResponse whose code is "0" on success or the service's error name, with the HTTP status
 * alongside; argument checks and most transport failures throw CloudStorageException instead.
 * Stored bytes are read straight from the server to compare with the local file.
 */
package com.cloud.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cloud.storage.exception.CloudStorageException;
import com.cloud.storage.model.enums.EIdcEnum;
import com.cloud.storage.model.req.GetListObjectsReq;
import com.cloud.storage.model.req.GetObjectReq;
import com.cloud.storage.model.req.GetUploadTokenReq;
import com.cloud.storage.model.req.PutObjectReq;
import com.cloud.storage.model.req.StorageCredentials;
import com.cloud.storage.model.response.BaseResponse;
import com.cloud.storage.model.response.CompleteMultipartUploadResp;
import com.cloud.storage.model.response.GetBucketInfo;
import com.cloud.storage.model.response.GetObject;
import com.cloud.storage.model.response.GetUploadTokenResp;
import com.cloud.storage.model.response.ListObjectsResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;

import standin.storage.ObjectStorageServer;

public class StorageClientTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ObjectStorageServer server;
    private StorageClient client;

    @Before
    public void setUp() throws Exception {
        // The client gets the same key pair and the endpoint the started server reports, so its
        // signatures match.
        server = new ObjectStorageServer("ak-test", "sk-test").start();
        client = new StorageClient(new StorageCredentials("ak-test", "sk-test", server.getEndpoint()));
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private File file(int size) throws Exception {
        byte[] data = new byte[size];
        // Seeding Random with the size makes each file's content depend only on its size, so runs
        // repeat exactly.
        new Random(size).nextBytes(data);
        File f = tmp.newFile();
        Files.write(f.toPath(), data);
        return f;
    }

    @Test
    public void bucketIsCreatedQueriedAndDeleted() {
        assertEquals("0", client.createBucket("photos", "private").getCode());
        BaseResponse<GetBucketInfo> info = client.getBucketInfo("photos");
        assertEquals("0", info.getCode());
        assertEquals("private", info.getData().getAcl());

        assertEquals("0", client.deleteBucket("photos").getCode());
        BaseResponse<GetBucketInfo> gone = client.getBucketInfo("photos");
        assertEquals("NoSuchBucket", gone.getCode());
        assertEquals(404, gone.getResponseStatusCode());
    }

    @Test
    public void objectIsPutReadBackAndDeleted() throws Exception {
        client.createBucket("docs", "public-read");
        File local = file(3000);
        // The key starts with a slash and holds non-ASCII characters and a space; the stored key
        // checked below has no leading slash, so the client strips it and the rest arrives intact.
        BaseResponse<GetObject> put = client.putObject(PutObjectReq.builder().bucket("docs").key("/a/报告 1.bin").file(local).build());
        assertEquals("0", put.getCode());
        assertEquals("docs", put.getData().getBucket());
        assertArrayEquals(Files.readAllBytes(local.toPath()), server.getObject("docs", "a/报告 1.bin"));

        BaseResponse<GetObject> read = client.getObject(GetObjectReq.builder().bucket("docs").key("/a/报告 1.bin").build());
        assertArrayEquals(Files.readAllBytes(local.toPath()), read.getData().getStreamToByte());

        // The out directory does not exist yet, so getObject with a savePath must create it before
        // writing the file.
        File saved = new File(tmp.getRoot(), "out/copy.bin");
        client.getObject(GetObjectReq.builder().bucket("docs").key("/a/报告 1.bin").savePath(saved.getPath()).build());
        assertArrayEquals(Files.readAllBytes(local.toPath()), Files.readAllBytes(saved.toPath()));

        assertEquals("0", client.deleteObject("docs", "/a/报告 1.bin").getCode());
        assertEquals("NoSuchKey", client.getObject(GetObjectReq.builder().bucket("docs").key("/a/报告 1.bin").build()).getCode());
    }

    @Test
    public void objectsAreListedByPrefixAndDelimiter() {
        client.createBucket("list", "private");
        // Keys cover two levels under img/, one under txt/ and two at the root, each uploaded from
        // its own bytes through the stream builder.
        for (String key : new String[]{"/img/a.png", "/img/b.png", "/img/sub/c.png", "/txt/d.txt", "/r1", "/r2"}) {
            client.putObject(PutObjectReq.builderInputStream().bucket("list").key(key)
                    .inputStream(new ByteArrayInputStream(key.getBytes(StandardCharsets.UTF_8))).build());
        }
        ListObjectsResponse list = client.listObjects(GetListObjectsReq.builder().bucket("list").prefix("img/").build()).getData();
        // With the default "/" delimiter only a.png and b.png lie directly under img/; sub/c.png
        // is folded into the common prefix img/sub/.
        assertEquals(2, list.getContents().size());
        assertEquals("img/a.png", list.getContents().get(0).getKey());
        assertEquals("img/sub/", list.getCommon_prefixes().get(0));

        // A blank prefix lists from the root and a blank delimiter falls back to "/".
        ListObjectsResponse firstOne = client.listObjects(GetListObjectsReq.builder().bucket("list").prefix(" ").delimiter(" ").maxKeys("1").build()).getData();
        assertEquals(1, firstOne.getContents().size());
        assertTrue(firstOne.isIs_truncated());
        // At the root img/ and txt/ become common prefixes, so listing starts at r1; maxKeys 1
        // stops there, and r2 still pending marks the list truncated.
        assertEquals("r1", firstOne.getContents().get(0).getKey());
    }

    @Test
    public void uploadTokenCarriesThePolicyOfTheRequest() {
        client.createBucket("tokens", "private");
        GetUploadTokenReq req = GetUploadTokenReq.builder().bucket("tokens").key("x.png").build();
        // Passing null as the second argument still yields a token; the response echoes bucket,
        // key and the request's own expiration.
        BaseResponse<GetUploadTokenResp> token = client.getUploadToken(req, null);
        assertEquals("0", token.getCode());
        assertEquals("tokens", token.getData().getBucket());
        assertEquals("x.png", token.getData().getKey());
        assertEquals(req.getExpiration(), token.getData().getExpiration());
        assertNotNull(token.getData().getSession_token());
    }

    @Test
    public void multipartUploadSplitsTheFileIntoFiveMegabyteParts() throws Exception {
        client.createBucket("big", "private");
        // 5242880 bytes is 5 MiB, so this file splits into one full part and a 1234-byte last
        // part, which the completed size and bytes must add up to.
        File local = file(5242880 + 1234);
        BaseResponse<CompleteMultipartUploadResp> done = client.multipartUpload("big", "video.mp4", local);
        assertEquals("0", done.getCode());
        assertEquals(local.length(), done.getData().getSize());
        assertArrayEquals(Files.readAllBytes(local.toPath()), server.getObject("big", "video.mp4"));
    }

    @Test
    public void schedulingUploadsGoThroughTheScheduledLocation() throws Exception {
        client.createBucket("sched", "private");
        File small = file(2048);
        assertEquals("0", client.schedulingUpload("sched", "one.bin", EIdcEnum.IDC_OTHER.getValue(), small).getCode());
        assertArrayEquals(Files.readAllBytes(small.toPath()), server.getObject("sched", "one.bin"));

        // Twice 5 MiB plus 10 bytes gives three parts: two full ones and a 10-byte tail.
        File big = file(5242880 * 2 + 10);
        assertEquals("0", client.schedulingMultipartUpload("sched", "two.bin", big, EIdcEnum.IDC_SJHL.getValue()).getCode());
        assertArrayEquals(Files.readAllBytes(big.toPath()), server.getObject("sched", "two.bin"));

        // The pseudo flow reports success without sending any bytes, so the object is empty.
        assertEquals("0", client.pseudoSchedulingUpload("sched", "none.bin", EIdcEnum.IDC_OTHER.getValue(), small).getCode());
        assertEquals(0, server.getObject("sched", "none.bin").length);
    }

    @Test
    public void serviceErrorsComeBackAsResponseCodes() throws Exception {
        assertEquals("0", client.createBucket("dup", "private").getCode());
        // Creating the same bucket twice returns the error name instead of throwing.
        assertEquals("BucketAlreadyExists", client.createBucket("dup", "private").getCode());

        client.putObject(PutObjectReq.builder().bucket("dup").key("/k").file(file(10)).build());
        assertEquals("BucketNotEmpty", client.deleteBucket("dup").getCode());

        BaseResponse<GetObject> missing = client.putObject(PutObjectReq.builder().bucket("nope").key("/k").file(file(10)).build());
        assertEquals("NoSuchBucket", missing.getCode());

        // Same access key with a different secret, so the server's signature check fails with 403.
        StorageClient wrongSecret = new StorageClient(new StorageCredentials("ak-test", "other", server.getEndpoint()));
        BaseResponse denied = wrongSecret.getBucketInfo("dup");
        assertEquals("SignatureDoesNotMatch", denied.getCode());
        assertEquals(403, denied.getResponseStatusCode());
    }

    @Test
    public void invalidArgumentsAreRejectedBeforeAnyRequest() {
        // Rejected in turn: a blank name, an empty ACL, a name with capitals and an underscore,
        // and a two-character name.
        String[][] cases = {{" ", "private"}, {"ok-bucket", ""}, {"Bad_Name", "private"}, {"ab", "private"}};
        for (String[] c : cases) {
            try {
                client.createBucket(c[0], c[1]);
                fail("accepted " + c[0] + "/" + c[1]);
            } catch (CloudStorageException expected) {
            }
        }
        try {
            // A blank version is refused before any request as well.
            client.getUploadToken(GetUploadTokenReq.builder().bucket("b").key("k").version(" ").build(), 60);
            fail();
        } catch (CloudStorageException expected) {
        }
        // The rejected "ok-bucket" case left nothing on the server.
        assertEquals("NoSuchBucket", client.getBucketInfo("ok-bucket").getCode());
    }

    @Test
    public void transportFailuresThrowExceptPutObject() throws Exception {
        File local = file(10);
        // With the server closed every request fails in transport: putObject returns code "-1"
        // while getBucketInfo throws.
        server.close();
        BaseResponse<GetObject> put = client.putObject(PutObjectReq.builder().bucket("b").key("/k").file(local).build());
        assertEquals("-1", put.getCode());
        try {
            client.getBucketInfo("b");
            fail();
        } catch (CloudStorageException expected) {
            assertTrue(expected.getMessage().startsWith("查询桶信息异常"));
        }
    }
}
