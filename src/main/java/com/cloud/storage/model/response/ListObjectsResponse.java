/*
 * One page of an object listing: the bucket, prefix, delimiter and max_keys that came back, and
 * the is_truncated flag. It also holds the matching objects as ObjectSummary entries and the
 * folded prefixes. There are only getters, so none of these fields can be set through this class's
 * methods.
 */
package com.cloud.storage.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * 对象列表: contents 为匹配前缀的对象, common_prefixes 为按分隔符折叠的"目录"
 */
public class ListObjectsResponse implements Serializable {

    private String bucket;
    private String prefix;
    private String delimiter;
    private int max_keys;
    private boolean is_truncated;
    /**
     * Null until filled; the getter returns the list itself, not a copy.
     */
    private List<ObjectSummary> contents;
    private List<String> common_prefixes;

    public String getBucket() {
        return bucket;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getDelimiter() {
        return delimiter;
    }

    public int getMax_keys() {
        return max_keys;
    }

    public boolean isIs_truncated() {
        return is_truncated;
    }

    public List<ObjectSummary> getContents() {
        return contents;
    }

    public List<String> getCommon_prefixes() {
        return common_prefixes;
    }

    /**
     * One listed object: its key, its size as a long, its etag and its last-modified time kept as
     * a string.
     */
    public static class ObjectSummary implements Serializable {
        private String key;
        private long size;
        private String etag;
        private String last_modified;

        public String getKey() {
            return key;
        }

        public long getSize() {
            return size;
        }

        public String getEtag() {
            return etag;
        }

        public String getLast_modified() {
            return last_modified;
        }
    }
}
