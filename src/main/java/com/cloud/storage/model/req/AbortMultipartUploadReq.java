package com.cloud.storage.model.req;

/**
 * 取消分片上传，未实现
 */
public class AbortMultipartUploadReq {
}
