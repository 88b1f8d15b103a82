/*
 * Builds request signatures and upload policies. getAuthorization joins the canonical request
 * lines with newlines, signs them with hmacSha256Hex using the secret key, and assembles the
 * Authorization value with the access key and the lower-cased header names. getPolicy collects
 * request fields in a fixed order, serializes them with JsonUtils and Base64-encodes the JSON.
 */
package com.cloud.storage.utils;

import android.util.Base64;

import com.cloud.storage.exception.CloudStorageException;
import com.cloud.storage.model.req.GetUploadTokenReq;
import com.cloud.storage.model.req.StorageCredentials;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 签名工具
 * Authorization: TSS-HMAC-SHA256 Credential=ak, SignedHeaders=h1;h2, Signature=hex(HMAC-SHA256(sk, canonical))
 * canonical = method \n uri \n query \n canonicalHeaders
 */
public class SignUtils {

    /**
     * Prefix of every Authorization value produced here.
     */
    public static final String ALGORITHM = "TSS-HMAC-SHA256";

    /**
     * Only the header names are read here; their order is the map's iteration order, so it must
     * match the order of the header lines in canonicalRequestList.
     */
    public static String getAuthorization(Map<String, String> headers, StorageCredentials credentials, List<String> canonicalRequestList) {
        // Without credentials there is neither key to sign with, so the call fails before any
        // hashing.
        if (credentials == null) {
            throw new CloudStorageException("缺少访问凭证");
        }
        // For example, ["PUT", "/b/k", "", "host:x"] becomes "PUT\n/b/k\n\nhost:x"; an empty query
        // stays as an empty line.
        String canonicalRequest = String.join("\n", canonicalRequestList);
        // Names are lower-cased after joining, so {"Host", "X-Tss-Date"} gives "host;x-tss-date".
        String signedHeaders = String.join(";", headers.keySet()).toLowerCase(Locale.ROOT);
        return ALGORITHM + " Credential=" + credentials.getAccessKeyId()
                + ", SignedHeaders=" + signedHeaders
                + ", Signature=" + hmacSha256Hex(credentials.getSecretAccessKey(), canonicalRequest);
    }

    public static String hmacSha256Hex(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(String.valueOf(key).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            // The data is hashed as UTF-8, so the canonical text must be byte-identical on both
            // sides.
            byte[] raw = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : raw) {
                // Each byte becomes two lowercase hex digits, including negative bytes, so the
                // 32-byte digest always gives 64 characters.
                sb.append(String.format(Locale.ROOT, "%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, such as an unavailable algorithm or a bad key, surfaces as
            // CloudStorageException.
            throw new CloudStorageException("签名异常:" + e.getMessage());
        }
    }

    /**
     * Upload policy: the request's non-null fields as JSON, Base64 encoded.
     */
    public static String getPolicy(GetUploadTokenReq req) {
        // LinkedHashMap keeps insertion order, so the JSON fields always appear in this sequence.
        Map<String, Object> conditions = new LinkedHashMap<>();
        // These four are put even when null; the default Gson used by JsonUtils omits null map
        // values, so they then drop out of the JSON as well.
        conditions.put("bucket", req.getBucket());
        conditions.put("key", req.getKey());
        conditions.put("prefix", req.getPrefix());
        conditions.put("override", req.getOverride());
        putIfNotNull(conditions, "content_type", req.getContentType());
        putIfNotNull(conditions, "content_length_range", req.getContentLengthRange());
        putIfNotNull(conditions, "content_md5", req.getContentMD5());
        putIfNotNull(conditions, "post_object_success_redirect", req.getPostObjectSuccessRedirect());
        putIfNotNull(conditions, "post_object_success_status", req.getPostObjectSuccessStatus());
        putIfNotNull(conditions, "x_tss_callback", req.getxTssCallback());
        // The outer object has version, expiration and conditions in that order.
        Map<String, Object> policy = new LinkedHashMap<>();
        policy.put("version", req.getVersion());
        policy.put("expiration", req.getExpiration());
        policy.put("conditions", conditions);
        byte[] json = JsonUtils.toJson(policy).getBytes(StandardCharsets.UTF_8);
        // NO_WRAP keeps the Base64 text on one line, so it can go into a header or form field
        // unchanged.
        return Base64.encodeToString(json, Base64.NO_WRAP);
    }

    private static void putIfNotNull(Map<String, Object> map, String key, Object value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
