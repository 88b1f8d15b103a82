/*
 * Checks a bucket name against one regular expression and throws CloudStorageException when it is
 * null or does not match.
 */
package com.cloud.storage.utils;

import com.cloud.storage.exception.CloudStorageException;

import java.util.regex.Pattern;

/**
 * 桶名规则: 3-63 位小写字母、数字或 '-', 首尾为字母或数字
 */
public class BucketNameUtils {

    /**
     * Total length is 3 to 63, because one first character, 1 to 61 middle characters and one last
     * character are needed; "a-b" matches, while "-ab" and "ab" do not.
     */
    private static final Pattern BUCKET_NAME = Pattern.compile("^[a-z0-9][a-z0-9-]{1,61}[a-z0-9]$");

    public static void validateBucketName(String bucket) {
        if (bucket == null || !BUCKET_NAME.matcher(bucket).matches()) {
            throw new CloudStorageException("bucket 名称不合法:" + bucket);
        }
    }
}
