/*
 * Implements Storage as a client that checks arguments locally and then sends typed request
 * objects through one DefaultStorageHttpClient built from the caller's credentials. Bucket and
 * object calls from the interface turn HTTP failures into CloudStorageException, except putObject,
 * which reports failure as a response with code "-1". Beyond the interface it offers upload flows
 * that chain several calls. A scheduling upload asks for a location, sends the file there and
 * reports the raw result back under the upload id. A multipart upload splits the file into
 * 5242880-byte parts and completes with their ETags. The scheduling multipart flow does both for
 * each part.
 */
package com.cloud.storage;

import com.cloud.storage.exception.CloudStorageException;
import com.cloud.storage.http.DefaultStorageHttpClient;
import com.cloud.storage.http.request.GetUploadTokenHttpReq;
import com.cloud.storage.io.BoundedInputStream;
import com.cloud.storage.model.req.CompleteMultipartUploadReq;
import com.cloud.storage.model.req.CompleteSchedulingMultipartUploadReq;
import com.cloud.storage.model.req.CompleteSchedulingUploadReq;
import com.cloud.storage.model.req.CreateBucketReq;
import com.cloud.storage.model.req.CreateMultipartUploadReq;
import com.cloud.storage.model.req.CreateSchedulingMultipartUploadReq;
import com.cloud.storage.model.req.CreateSchedulingPartUploadReq;
import com.cloud.storage.model.req.CreateSchedulingUploadReq;
import com.cloud.storage.model.req.DeleteBucketReq;
import com.cloud.storage.model.req.DeleteObjectReq;
import com.cloud.storage.model.req.GetBucketRequest;
import com.cloud.storage.model.req.GetListObjectsReq;
import com.cloud.storage.model.req.GetObjectReq;
import com.cloud.storage.model.req.GetUploadTokenReq;
import com.cloud.storage.model.req.PutObjectReq;
import com.cloud.storage.model.req.SchedulingUploadPartReq;
import com.cloud.storage.model.req.SchedulingUploadReq;
import com.cloud.storage.model.req.StorageCredentials;
import com.cloud.storage.model.req.UploadPartReq;
import com.cloud.storage.model.response.BaseResponse;
import com.cloud.storage.model.response.CompleteMultipartUploadResp;
import com.cloud.storage.model.response.CompleteSchedulingMultipartUploadResp;
import com.cloud.storage.model.response.CompleteSchedulingUploadResp;
import com.cloud.storage.model.response.CreateMultipartUploadResp;
import com.cloud.storage.model.response.CreateSchedulingMultipartUploadResp;
import com.cloud.storage.model.response.CreateSchedulingPartUploadResp;
import com.cloud.storage.model.response.CreateSchedulingUploadResp;
import com.cloud.storage.model.response.GetBucketInfo;
import com.cloud.storage.model.response.GetObject;
import com.cloud.storage.model.response.GetUploadTokenResp;
import com.cloud.storage.model.response.ListObjectsResponse;
import com.cloud.storage.model.response.SchedulingUploadPartResp;
import com.cloud.storage.model.response.SchedulingUploadResp;
import com.cloud.storage.model.response.UploadPartResp;
import com.cloud.storage.utils.BucketNameUtils;
import com.cloud.storage.utils.DateUtils;
import com.cloud.storage.utils.JsonUtils;
import com.cloud.storage.utils.SignUtils;
import com.cloud.storage.utils.ValidUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 对象存储客户端
 */
public class StorageClient implements Storage {
    private static final String TAG = "StorageClient";
    /**
     * The logger is named by the fixed string TAG, not by the class, so log configuration must
     * target "StorageClient".
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(TAG);

    /**
     * Created once in the constructor from the same credentials; every request in this class,
     * including uploads to scheduled locations, goes through it.
     */
    private DefaultStorageHttpClient httpClient;
    private StorageCredentials credentials;

    /**
     * Credentials are stored and handed to the HTTP client here; no other code in this class reads
     * them.
     */
    public StorageClient(StorageCredentials credentials) {
        this.credentials = credentials;
        this.httpClient = new DefaultStorageHttpClient(this.credentials);
    }

    @Override
    public BaseResponse<GetBucketInfo> getBucketInfo(String bucket) {
        // Delegates to the request-object overload, so validation and error wrapping happen in one
        // place.
        return getBucketInfo(new GetBucketRequest(bucket));
    }

    @Override
    public BaseResponse<GetBucketInfo> getBucketInfo(GetBucketRequest request) {
        // getBucket() is called and trimmed before the blank check, so the request must carry a
        // non-null bucket.
        ValidUtils.rejectBlank(request.getBucket().trim(), "bucket 不能为空");
        // Validation runs outside the try, so its exceptions reach the caller unchanged; any
        // failure in execute becomes a CloudStorageException carrying only the original message.
        try {
            return this.httpClient.execute(request, GetBucketInfo.class);
        } catch (Exception e) {
            throw new CloudStorageException("查询桶信息异常:" + e.getMessage());
        }
    }


    @Override
    public BaseResponse<ListObjectsResponse> listObjects(GetListObjectsReq req) {
        // Only the bucket is checked; the other listing fields are sent as the request holds them.
        ValidUtils.rejectBlank(req.getBucket(), "bucket 不能为空");
        try {
            return this.httpClient.execute(req, ListObjectsResponse.class);
        } catch (Exception e) {
            throw new CloudStorageException("查询对象列表信息异常:" + e.getMessage());
        }
    }


    @Override
    public BaseResponse deleteBucket(String bucket) {
        ValidUtils.rejectBlank(bucket, "bucket 不能为空");
        // The request is built from the name alone, and the response is read as a bare
        // BaseResponse with no payload type.
        DeleteBucketReq req = new DeleteBucketReq(bucket);
        try {
            return this.httpClient.execute(req, BaseResponse.class);
        } catch (Exception e) {
            throw new CloudStorageException("删除桶异常:" + e.getMessage());
        }
    }


    @Override
    public BaseResponse createBucket(String bucket, String acl) {
        // Both arguments are checked by the request-object overload, which also applies
        // BucketNameUtils to the name.
        return createBucket(CreateBucketReq.builder()
                .bucket(bucket)
                .acl(acl)
                .build());
    }


    @Override
    public BaseResponse createBucket(CreateBucketReq req) {
        ValidUtils.rejectBlank(req.getBucket(), "bucket 不能为空");
        ValidUtils.rejectBlank(req.getAcl(), "acl 不能为空");
        // The name format is checked only after both blank checks pass, so an empty name fails
        // with the blank message first.
        BucketNameUtils.validateBucketName(req.getBucket());
        try {
            return this.httpClient.execute(req, BaseResponse.class);
        } catch (Exception e) {
            throw new CloudStorageException("创建桶异常:" + e.getMessage());
        }
    }

    @Override
    public BaseResponse getObject(GetObjectReq req) {
        // Only the key is checked here; unlike deleteObject, a blank bucket is not rejected
        // locally.
        ValidUtils.rejectBlank(req.getKey(), "key 不能为空");
        try {
            return this.httpClient.execute(req, BaseResponse.class);
        } catch (Exception e) {
            throw new CloudStorageException("获取对象存储文件异常:" + e.getMessage());
        }
    }

    @Override
    public BaseResponse deleteObject(DeleteObjectReq req) {
        ValidUtils.rejectBlank(req.getBucket(), "bucket 不能为空");
        ValidUtils.rejectBlank(req.getKey(), "key 不能为空");
        try {
            return this.httpClient.execute(req, BaseResponse.class);
        } catch (Exception e) {
            throw new CloudStorageException("删除对象存储文件异常:" + e.getMessage());
        }
    }

    @Override
    public BaseResponse deleteObject(String bucket, String key) {
        // Builds a DeleteObjectReq and delegates, so both arguments pass the same blank checks.
        return deleteObject(DeleteObjectReq.builder()
                .bucket(bucket)
                .key(key)
                .build());
    }

    /**
     * Unlike the other interface calls, failures inside the try are not thrown: they come back as
     * a response with code "-1" and the exception message. The blank checks run before the try and
     * still throw.
     */
    @Override
    public BaseResponse<GetObject> putObject(PutObjectReq req) {
        ValidUtils.rejectBlank(req.getBucket(), "bucket 不能为空");
        ValidUtils.rejectBlank(req.getKey(), "key 不能为空");
        try {
            BaseResponse baseResponse = this.httpClient.execute(req, BaseResponse.class);
            // On code "0" the server's response is replaced by one whose payload comes from the
            // request: its bucket, key and getHttpUrl(). Any other code is returned as the server
            // gave it.
            if("0".equals(baseResponse.getCode())){
                GetObject getObject = new GetObject();
                getObject.setBucket(req.getBucket());
                getObject.setKey(req.getKey());
                getObject.setUrl(req.getHttpUrl());
                baseResponse = new BaseResponse(getObject);
            }
            return baseResponse;
        } catch (Exception e) {
            BaseResponse<GetObject> response = new BaseResponse<>();
            response.setCode("-1");
            response.setMessage(e.getMessage());
            return response;
        }
    }

    @Override
    public BaseResponse<GetUploadTokenResp> getUploadToken(GetUploadTokenReq req, Integer duration) {
        // The null check runs first so the getters below can be called; the remaining checks
        // require bucket, key and version.
        ValidUtils.rejectNull(req, "请求参数错误");
        ValidUtils.rejectBlank(req.getBucket(), "  bucket 不能为空");
        ValidUtils.rejectBlank(req.getKey(), "  key 不能为空");
        ValidUtils.rejectBlank(req.getVersion(), "  version 不能为空");

        // The caller's duration is replaced by what validDurationSeconds returns; that value sets
        // the expiration and is also sent, as a string, in the HTTP request.
        duration = ValidUtils.validDurationSeconds(duration);

        // This mutates the caller's req, and it must run before getPolicy so the policy is built
        // from a req that already carries the expiration.
        req.setExpiration(DateUtils.getCurrentTimeByCalendarAddSeconds(duration));

        String policy = SignUtils.getPolicy(req);
        // Only the policy and the duration are sent; req itself does not go over the wire.
        GetUploadTokenHttpReq uploadTokenHttpReq = new GetUploadTokenHttpReq(policy, duration + "");
        try {
            LOGGER.debug("execute getUploadToken request:req-{}", uploadTokenHttpReq);
            return this.httpClient.execute(uploadTokenHttpReq, GetUploadTokenResp.class);
        } catch (Exception e) {
            throw new CloudStorageException("获取临时凭证异常:" + e.getMessage());
        }
    }

    /**
     * 调度上传文件
     * 获取调度地址后将文件上传到指定的位置,
     * 再将上传结果提交回对象存储服务
     */
    public BaseResponse<CompleteSchedulingUploadResp> schedulingUpload(String bucket, String key, String idc, File localFile) {
        // No try here, so failures from any of the three calls reach the caller as thrown, not
        // wrapped. idc is passed through without checks.
        ValidUtils.rejectBlank(bucket, "bucket 不能为空");
        ValidUtils.rejectBlank(key, "key 不能为空");
        CreateSchedulingUploadReq createSchedulingUploadReq = CreateSchedulingUploadReq.builder()
                .bucket(bucket)
                .key(key)
                .idc(idc)
                .build();
        //获取调度地址
        BaseResponse<CreateSchedulingUploadResp> createSchedulingUpload =
                this.httpClient.execute(createSchedulingUploadReq, CreateSchedulingUploadResp.class);
        //将文件上传到调度地址
        SchedulingUploadReq schedulingUploadReq = SchedulingUploadReq.builder()
                .url(createSchedulingUpload.getData().getLocation())
                .method(createSchedulingUpload.getData().getMethod())
                .headers(createSchedulingUpload.getData().getRequest_headers())
                .file(localFile)
                .build();
        // The file is sent with commonRequestExecute to the location, method and headers from the
        // create step; its status, headers and body are kept for the report.
        BaseResponse<SchedulingUploadResp> schedulingUpload =
                this.httpClient.commonRequestExecute(schedulingUploadReq, SchedulingUploadResp.class);
        //构造completeSchedulingUploadReq请求
        Map<String, List<String>> responseHeaders = schedulingUpload.getResponseHeaders();
        //每个响应头只取第一个值
        TreeMap<String, String> response_headers = new TreeMap<>();
        // Entries with a null name are skipped, and each remaining header keeps only its first
        // value, with names held in sorted TreeMap order. Each value list must hold at least one
        // element, or get(0) throws.
        for (Map.Entry<String, List<String>> entry : responseHeaders.entrySet()) {
            if (entry.getKey() != null) {
                response_headers.put(entry.getKey(), entry.getValue().get(0));
                entry.getValue().get(0);
            }
        }
        // The report carries the upload's raw HTTP status, headers and body and is serialized to
        // JSON as the body of the completion request.
        CompleteSchedulingUploadReq.RequestBody requestBody = new CompleteSchedulingUploadReq.RequestBody();
        requestBody.setHttp_status(schedulingUpload.getResponseStatusCode());
        requestBody.setResponse_headers(response_headers);
        requestBody.setBody(schedulingUpload.getResponseBody());
        //将requestBody转换为json字符串
        String bodyJson = JsonUtils.toJson(requestBody);
        // The upload_id from the create step ties this completion to the location the file was
        // sent to.
        CompleteSchedulingUploadReq completeSchedulingUploadReq = CompleteSchedulingUploadReq.builder()
                .bucket(bucket)
                .key(key)
                .uploadId(createSchedulingUpload.getData().getUpload_id())
                .body(bodyJson)
                .build();
        //将上传结果提交回对象存储系统
        return this.httpClient.execute(completeSchedulingUploadReq, CompleteSchedulingUploadResp.class);
    }

    /**
     * 虚假调度上传文件
     * 不实际上传文件, 直接以成功状态完成调度上传
     */

    public BaseResponse<CompleteSchedulingUploadResp> pseudoSchedulingUpload(String bucket, String key, String idc, File localFile) {
        // Same create step as schedulingUpload and likewise without a try, so failures propagate
        // unwrapped.
        ValidUtils.rejectBlank(bucket, "bucket 不能为空");
        ValidUtils.rejectBlank(key, "key 不能为空");
        CreateSchedulingUploadReq createSchedulingUploadReq = CreateSchedulingUploadReq.builder()
                .bucket(bucket)
                .key(key)
                .idc(idc)
                .build();
        //获取调度地址
        BaseResponse<CreateSchedulingUploadResp> createSchedulingUpload =
                this.httpClient.execute(createSchedulingUploadReq, CreateSchedulingUploadResp.class);
        //构造上传请求, 但不上传文件
        SchedulingUploadReq.builder()
                .url(createSchedulingUpload.getData().getLocation())
                .method(createSchedulingUpload.getData().getMethod())
                .headers(createSchedulingUpload.getData().getRequest_headers())
                .file(localFile)
                .build();
        //构造completeSchedulingUploadReq请求
        TreeMap<String, String> response_headers = new TreeMap<>();
        CompleteSchedulingUploadReq.RequestBody requestBody = new CompleteSchedulingUploadReq.RequestBody();
        // The report is fixed at status 200 with an empty header map and an empty body, so
        // completion is requested as if the upload had succeeded.
        requestBody.setHttp_status(200);
        requestBody.setResponse_headers(response_headers);
        requestBody.setBody("");
        //将requestBody转换为json字符串
        String bodyJson = JsonUtils.toJson(requestBody);
        // The upload_id from the create step is the only value here that comes from the server.
        CompleteSchedulingUploadReq completeSchedulingUploadReq = CompleteSchedulingUploadReq.builder()
                .bucket(bucket)
                .key(key)
                .uploadId(createSchedulingUpload.getData().getUpload_id())
                .body(bodyJson)
                .build();
        //将信息提交回对象存储系统
        return this.httpClient.execute(completeSchedulingUploadReq, CompleteSchedulingUploadResp.class);
    }

    /**
     * 创建调度上传文件
     */
    public BaseResponse<CreateSchedulingUploadResp> createSchedulingUpload(String bucket, String key, String idc) {
        // Only the first step of schedulingUpload: the caller gets the location, method, request
        // headers and upload_id and carries out the remaining steps.
        ValidUtils.rejectBlank(bucket, "bucket 不能为空");
        ValidUtils.rejectBlank(key, "key 不能为空");
        CreateSchedulingUploadReq createSchedulingUploadReq = CreateSchedulingUploadReq.builder()
                .bucket(bucket)
                .key(key)
                .idc(idc)
                .build();
        //获取调度地址
        BaseResponse<CreateSchedulingUploadResp> createSchedulingUpload =
                this.httpClient.execute(createSchedulingUploadReq, CreateSchedulingUploadResp.class);
        return createSchedulingUpload;
    }


    /**
     * 分段上传
     */
    public BaseResponse<CompleteMultipartUploadResp> multipartUpload(String bucket, String key, File localFile) throws IOException {
        // No try: exceptions from the create, part or complete calls, or from reading the file,
        // reach the caller.
        ValidUtils.rejectBlank(bucket, "bucket 不能为空");
        ValidUtils.rejectBlank(key, "key 不能为空");
        //首先创建分段上传任务
        CreateMultipartUploadReq createMultipartUploadReq = CreateMultipartUploadReq.builder()
                .bucket(bucket)
                .key(key)
                .build();
        // The upload_id in this response is reused for every part and for the completion.
        BaseResponse<CreateMultipartUploadResp> multipartUpload = this.httpClient.execute(createMultipartUploadReq, CreateMultipartUploadResp.class);
        ArrayList<CompleteMultipartUploadReq.PartETag> partETagList = new ArrayList<>();
        //获取文件大小
        long fileSize = localFile.length();
        //每个分段 5MB
        final long partSize = 5242880L;
        //分片上传
        int partNumber = (int) (fileSize / partSize);
        // The part count rounds up. A 12582912-byte file gives 12582912 / 5242880 = 2 with 2097152
        // left over, so 3 parts. An empty file gives 0 parts, and completion is sent with an empty
        // list.
        if (fileSize % partSize != 0) {
            partNumber++;
        }
        // i is advanced inside the body, before partNumber(i) is set, so the part numbers sent are
        // 1-based.
        for (int i =0; i < partNumber;){
            long start = i * partSize;
            // For the 12582912-byte file, i=0 gives start 0 and size 5242880, and i=1 gives start
            // 5242880 and size 5242880. At i=2, ++i equals 3, so the last part takes the rest:
            // 12582912 - 10485760 = 2097152 bytes. A file that is an exact multiple ends with a
            // full 5242880-byte part.
            long size = ++i == partNumber ? fileSize - start : partSize;
            // 流中输出部分字节
            try (InputStream inputStream = new FileInputStream(localFile)) {
            // Each part opens the file anew and skips to its offset; try-with-resources closes it
            // once the part's request has returned.
            inputStream.skip(start);
            //创建BoundedInputStream, 确保上传的大小，上传大小到此结束，不会尝试下一个分片
            BoundedInputStream boundedInputStream = new BoundedInputStream(inputStream, (int) size);
            //上传分段
            UploadPartReq uploadPartReq  = UploadPartReq.builder()
                    .bucket(bucket)
                    .key(key)
                    .uploadId(multipartUpload.getData().getUpload_id())
                    .inputStream(boundedInputStream) //分段输入流
                    .partNumber(i) //分段号
                    .build();
            BaseResponse<UploadPartResp> uploadPartRespBaseResponse =
                    this.httpClient.execute(uploadPartReq, UploadPartResp.class);
            //上传分段返回响应头中携带Etag，与分段号一起用于标识文件分段
            CompleteMultipartUploadReq.PartETag partETag = new CompleteMultipartUploadReq.PartETag();
            // Takes the first value of the ETag response header and pairs it with the same 1-based
            // number sent for the part; the list grows in part order for the completion request.
            partETag.setEtag(uploadPartRespBaseResponse.getResponseHeaders().get("ETag").get(0));
            partETag.setPart_number(i);
            partETagList.add(partETag);
            }
        }
        //分段上传组装
        CompleteMultipartUploadReq completeMultipartUploadReq = CompleteMultipartUploadReq.builder()
                .bucket(bucket)
                .key(key)
                .uploadId(multipartUpload.getData().getUpload_id())
                .partETags(partETagList)
                .build();
        return this.httpClient.execute(completeMultipartUploadReq, CompleteMultipartUploadResp.class);
    }

    /**
     * 创建分段上传
     */
    public BaseResponse<CreateMultipartUploadResp> createMultipartUpload(String bucket, String key) throws IOException {
        // Starts a multipart task without sending parts; the caller uses the returned upload_id
        // for later part and completion calls.
        ValidUtils.rejectBlank(bucket, "bucket 不能为空");
        ValidUtils.rejectBlank(key, "key 不能为空");
        //首先创建分段上传任务
        CreateMultipartUploadReq createMultipartUploadReq = CreateMultipartUploadReq.builder()
                .bucket(bucket)
                .key(key)
                .build();
        return this.httpClient.execute(createMultipartUploadReq, CreateMultipartUploadResp.class);
    }



    /**
     * One create call yields an upload_id. For each 5242880-byte part the client asks for a
     * location, sends the part there and records the raw result, then sends all results in one
     * completion request. No try, so failures propagate unwrapped.
     */
    public BaseResponse<CompleteSchedulingMultipartUploadResp> schedulingMultipartUpload(String bucket, String key, File localFile, String idc) throws IOException {
        ValidUtils.rejectBlank(bucket, "bucket 不能为空");
        ValidUtils.rejectBlank(key, "key 不能为空");

        CreateSchedulingMultipartUploadReq createSchedulingMultipartUploadReq = CreateSchedulingMultipartUploadReq.builder()
                .bucket(bucket)
                .key(key)
                .idc(idc)
                .build();

        //获取调度上传地址
        BaseResponse<CreateSchedulingMultipartUploadResp> createSchedulingMultipartUploadBaseResponse =
                this.httpClient.execute(createSchedulingMultipartUploadReq, CreateSchedulingMultipartUploadResp.class);

        // This upload_id is sent with every per-part location request and with the completion.
        String uploadId = createSchedulingMultipartUploadBaseResponse.getData().getUpload_id();

        long fileSize = localFile.length();
        //每个分段 5MB
        final long partSize = 5242880L;
        //分片上传
        int partNumber = (int) (fileSize / partSize);
        // Same rounding-up part count as multipartUpload; an empty file sends no parts and
        // completes with an empty result list.
        if (fileSize % partSize != 0) {
            partNumber++;
        }
        //列表保存上传后的响应
        List<CompleteSchedulingMultipartUploadReq.UploadPartResult> uploadPartResults = new ArrayList<>();
        // i is incremented inside partNumber(++i), so each part asks for its location with its
        // 1-based number and the offset below uses i - 1.
        for (int i = 0; i < partNumber;) {
            //获取上传地址
            CreateSchedulingPartUploadReq createSchedulingPartUploadReq =
                    CreateSchedulingPartUploadReq.builder()
                            .bucket(bucket)
                            .key(key)
                            .idc(idc)
                            .partNumber(++i)
                            .uploadId(uploadId)
                            .build();
            //获取上传地址
            BaseResponse<CreateSchedulingPartUploadResp> createSchedulingPartUploadRespBaseResponse =
                    this.httpClient.execute(createSchedulingPartUploadReq, CreateSchedulingPartUploadResp.class);
            //文件上传
            long start = (i - 1) * partSize;
            // Here i is already 1-based, so the last part is i == partNumber; for a 12582912-byte
            // file, part 3 starts at 10485760 and takes 2097152 bytes.
            long size = i == partNumber ? fileSize - start : partSize;
            // 流中输出部分字节
            try (InputStream inputStream = new FileInputStream(localFile)) {
            // Each part reopens the file and skips to its offset; the stream is closed after the
            // part's upload and result capture.
            inputStream.skip(start);
            //创建BoundedInputStream, 确保上传的大小，上传大小到此结束，不会尝试下一个分片
            BoundedInputStream boundedInputStream = new BoundedInputStream(inputStream, (int) size);
            //上传分段
            SchedulingUploadPartReq schedulingUploadReq = SchedulingUploadPartReq.builderInputStream()
                    .url(createSchedulingPartUploadRespBaseResponse.getData().getLocation())
                    .method(createSchedulingPartUploadRespBaseResponse.getData().getMethod())
                    .headers(createSchedulingPartUploadRespBaseResponse.getData().getRequest_headers())
                    .inputStream(boundedInputStream)
                    .build();

            //上传文件
            BaseResponse<SchedulingUploadPartResp> schedulingUploadPartRespBaseResponse =
                    this.httpClient.commonRequestExecute(schedulingUploadReq, SchedulingUploadPartResp.class);
            //保存上传结果
            CompleteSchedulingMultipartUploadReq.UploadPartResult uploadPartResult =
                    new CompleteSchedulingMultipartUploadReq.UploadPartResult();
            //设置上传结果
            CompleteSchedulingMultipartUploadReq.RequestBody requestBody =
                    new CompleteSchedulingMultipartUploadReq.RequestBody();
            Map<String, List<String>> responseHeaders = schedulingUploadPartRespBaseResponse.getResponseHeaders();
            //每个响应头只取第一个值
            TreeMap<String, String> response_headers = new TreeMap<>();
            // As in schedulingUpload, headers with a null name are dropped and each header keeps
            // only its first value.
            for (Map.Entry<String, List<String>> entry : responseHeaders.entrySet()) {
                if (entry.getKey() != null) {
                    response_headers.put(entry.getKey(), entry.getValue().get(0));
                    entry.getValue().get(0);
                }
            }
            // Each result records the part's raw status, headers and body under its 1-based
            // number; the whole list, as JSON, becomes the completion body.
            requestBody.setHttp_status(schedulingUploadPartRespBaseResponse.getResponseStatusCode());
            requestBody.setResponse_headers(response_headers);
            requestBody.setBody(schedulingUploadPartRespBaseResponse.getResponseBody());
            //设置上传的响应结果与分段号
            uploadPartResult.setResponse(requestBody);
            uploadPartResult.setPart_number(i);
            //添加到列表保存
            uploadPartResults.add(uploadPartResult);
            }
        }
        //将结果信息转成json
        String uploadResultJson = JsonUtils.toJson(uploadPartResults);
        //构造请求
        CompleteSchedulingMultipartUploadReq completeSchedulingMultipartUploadReq =
                CompleteSchedulingMultipartUploadReq.builder()
                        .bucket(bucket)
                        .key(key)
                        .uploadId(uploadId)
                        .body(uploadResultJson)
                        .build();
        //执行方法
        return this.httpClient.execute(completeSchedulingMultipartUploadReq, CompleteSchedulingMultipartUploadResp.class);
    }

    /**
     * 创建调度分段上传
     */
    public BaseResponse<CreateSchedulingMultipartUploadResp> createSchedulingMultipartUpload(String bucket,
                                                                                             String key,
                                                                                             String idc) throws IOException {
        // Only the first step of schedulingMultipartUpload; the caller drives the per-part
        // location requests and the completion with the returned upload_id.
        ValidUtils.rejectBlank(bucket, "bucket 不能为空");
        ValidUtils.rejectBlank(key, "key 不能为空");

        CreateSchedulingMultipartUploadReq createSchedulingMultipartUploadReq = CreateSchedulingMultipartUploadReq.builder()
                .bucket(bucket)
                .key(key)
                .idc(idc)
                .build();
        return this.httpClient.execute(createSchedulingMultipartUploadReq, CreateSchedulingMultipartUploadResp.class);
    }


    public static void main(String[] args) {
    }


}
