/*
 * Declares the operations an object-storage client offers: create, query and delete buckets; list,
 * put, get and delete objects; and fetch a temporary upload credential. Create, query and
 * delete-object calls come in two forms, one taking plain strings and one taking a request object.
 * Every call returns a BaseResponse wrapper, typed by payload where the result carries data.
 */
package com.cloud.storage;

import com.cloud.storage.model.req.CreateBucketReq;
import com.cloud.storage.model.req.DeleteObjectReq;
import com.cloud.storage.model.req.GetBucketRequest;
import com.cloud.storage.model.req.GetListObjectsReq;
import com.cloud.storage.model.req.GetObjectReq;
import com.cloud.storage.model.req.GetUploadTokenReq;
import com.cloud.storage.model.req.PutObjectReq;
import com.cloud.storage.model.response.BaseResponse;
import com.cloud.storage.model.response.GetBucketInfo;
import com.cloud.storage.model.response.GetUploadTokenResp;
import com.cloud.storage.model.response.ListObjectsResponse;

import java.io.FileNotFoundException;

public interface Storage {

    /**
     * 创建存储桶
     *
     * @param bucket 存储桶名
     * @param acl    权限设置
     */
    BaseResponse createBucket(String bucket, String acl);


    /**
     * Request-object form of the call above; the string form only fills in bucket and acl.
     */
    BaseResponse createBucket(CreateBucketReq req);

    /**
     * 查询存储桶
     */
    BaseResponse<GetBucketInfo> getBucketInfo(String bucket);


    BaseResponse<GetBucketInfo> getBucketInfo(GetBucketRequest request);

    /**
     * 删除存储桶
     */
    BaseResponse deleteBucket(String bucket);

    BaseResponse<ListObjectsResponse> listObjects(GetListObjectsReq req);


    /**
     * StorageClient narrows this to BaseResponse<GetObject> and drops the throws clause.
     */
    BaseResponse putObject(PutObjectReq req) throws FileNotFoundException;

    BaseResponse getObject(GetObjectReq req);

    BaseResponse deleteObject(DeleteObjectReq req);

    /**
     * Convenience form of the request-object overload above, taking just bucket and key.
     */
    BaseResponse deleteObject(String bucket, String key);


    /**
     * 获取上传临时凭证
     */
    BaseResponse<GetUploadTokenResp> getUploadToken(GetUploadTokenReq req, Integer duration);
}
