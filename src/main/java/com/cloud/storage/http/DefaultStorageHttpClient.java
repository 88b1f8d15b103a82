/*
 * Sends storage requests over HttpURLConnection and turns the replies into BaseResponse objects.
 * In execute, assembleConn copies the request's headers into the shared headers field, builds a
 * canonical request from the method, URI, query and canonical headers, and adds the Authorization
 * header that SignUtils derives from it. commonRequestExecute instead targets the request's full
 * URL without signing. When the request carries a resource, its bytes are written to the
 * connection while it is being assembled. getConnectionAsResp then reads an error reply, a file
 * download, an in-memory download or a JSON body, chosen by the save and saveAs fields that
 * assembly copies from the request, so concurrent calls on one instance share that state.
 */
package com.cloud.storage.http;

import static com.cloud.storage.http.Headers.*;

import com.cloud.storage.exception.CloudStorageException;
import com.cloud.storage.http.request.StorageHttpRequest;
import com.cloud.storage.http.utils.WebUtils;
import com.cloud.storage.model.req.StorageCredentials;
import com.cloud.storage.model.response.BaseResponse;
import com.cloud.storage.model.response.GetObject;
import com.cloud.storage.utils.JsonUtils;
import com.cloud.storage.utils.KeyUtils;
import com.cloud.storage.utils.SignUtils;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultStorageHttpClient<T> {

  private static final String TAG = "DefaultStorageHttpClien";
  private static final Logger LOGGER = LoggerFactory.getLogger(TAG);
  /**
   * Holds the headers of the request being assembled; assembly replaces this TreeMap with the
   * request's own map.
   */
  protected Map<String, String> headers = new TreeMap<>();
  /**
   * Download target and flag, copied from the request during assembly, read by getConnectionAsResp
   * and cleared in the finally blocks.
   */
  protected String saveAs;
  protected boolean save;
  /**
   * Upload stream of the current request; it is closed once its bytes have been copied.
   */
  private InputStream resource;
  private StorageCredentials storageCredentials;

  public DefaultStorageHttpClient(StorageCredentials storageCredentials) {
    this.storageCredentials = storageCredentials;
  }

  /**
   * Builds an upload or a plain signed connection, writes any string body and maps the reply; an
   * IOException is logged and rethrown as the unchecked CloudStorageException.
   */
  public BaseResponse<T> execute(StorageHttpRequest req, Class<T> clz) {
    HttpURLConnection conn = null;
    try {
      if (req.getResource() != null) {
        conn = assembleConnUpload(req);
      } else {
        conn = assembleConn(req);
      }

      // Output must be enabled before connect; HttpURLConnection rejects setDoOutput once
      // connected. An upload connection is already connected by its write, so it is skipped.
      if (req.getResource() == null && req.getBody() != null && req.getBody().length() > 0) {
        conn.setDoOutput(true);
      }
      conn.connect();

      // The body is written as UTF-8 after connect; for a plain request the output flag set above
      // is what allows getOutputStream.
      if (req.getBody() != null && req.getBody().length() > 0) {
        OutputStream outputStream = conn.getOutputStream();
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream, "UTF-8");
        outputStreamWriter.write(req.getBody());
        outputStreamWriter.flush();
        outputStreamWriter.close();
        outputStream.close();
      }

      return getConnectionAsResp(conn, clz);
    } catch (IOException ex) {
      LOGGER.error("execute error:{}", ex.getMessage(), ex);
      throw new CloudStorageException("云存储通讯异常:" + ex.getMessage());
    } finally {
      // Clearing save and saveAs here keeps the next request from inheriting this one's download
      // mode.
      if (conn != null) {
        conn.disconnect();
      }
      save = false;
      saveAs = StringUtils.EMPTY;
    }
  }

  /**
   * Order matters: the request's headers must be in this.headers before assembleCanonicalRequest
   * reads them, and Authorization is added only after signing, so it is not part of its own
   * signature.
   */
  protected HttpURLConnection assembleConn(StorageHttpRequest storageHttpRequest)
      throws IOException {

    URL url = new URL(this.storageCredentials.applyEndpoint(storageHttpRequest));
    HttpURLConnection httppost = (HttpURLConnection) url.openConnection();

    this.headers = storageHttpRequest.getHeaders();
    this.saveAs = storageHttpRequest.getSaveAs();
    this.save = storageHttpRequest.getSave();
    List<String> canonicalRequestList = assembleCanonicalRequest(storageHttpRequest);
    String authHeader = SignUtils
        .getAuthorization(this.headers, this.storageCredentials, canonicalRequestList);
    this.headers.put(HEADER_AUTHORIZATION_NAME, authHeader);
    //头部信息追加参数
    for (Map.Entry<String, String> entry : this.headers.entrySet()) {
      httppost.setRequestProperty(entry.getKey(), entry.getValue());
    }
    // These are set after the copied headers, so they replace any request header with the same
    // name; they are not in this.headers, so the signature does not cover them.
    httppost.setRequestProperty(HEADER_ACCEPT_NAME, HEADER_ACCEPT_JSON);
    httppost.setRequestMethod(storageHttpRequest.getMethod());
    httppost.setRequestProperty(HEADER_CHARSET_NAME, CHARSET_UTF8);
    httppost.setRequestProperty(HEADER_USERAGENT, HEADER_USERAGENT_VALUE);
    // The request gives seconds and this takes milliseconds, e.g. 30 becomes 30000; 0 means no
    // connect timeout.
    httppost.setConnectTimeout(storageHttpRequest.getFetchTimeOut() * 1000);
    return httppost;

  }

  /**
   * Signing input as four strings in a fixed order: method, URI, query string and the canonical
   * form of this.headers. It reads the field, so it reflects the current request only after
   * assembleConn has set it.
   */
  public List<String> assembleCanonicalRequest(StorageHttpRequest request) {
    List<String> canonicalRequestList = new ArrayList<>();
    canonicalRequestList.add(request.getMethod());
    canonicalRequestList.add(request.getUri());
    canonicalRequestList.add(request.getQueryParam());
    String canonicalHeaders = WebUtils.buildCanonicalRequestHeaderQuery(this.headers);
    canonicalRequestList.add(canonicalHeaders);
    return canonicalRequestList;
  }

  /**
   * Signs through assembleConn first, then streams the resource as the body; getOutputStream
   * connects implicitly, so setDoOutput and every header must be set before it.
   */
  protected HttpURLConnection assembleConnUpload(StorageHttpRequest request) throws IOException {
    HttpURLConnection con = assembleConn(request);
    con.setDoInput(true);
    con.setDoOutput(true);
    this.resource = request.getResource();
    String key = request.getUri();
    String originFileName = KeyUtils.getFileNameByKey(key);
    con.setConnectTimeout(request.getFetchTimeOut() * 1000);
    // The file name comes from the URI key, e.g. multipart/form-data;file=<name>; this header is
    // added after signing, so the signature does not cover it.
    con.setRequestProperty(HEADER_CONTENT_TYPE, "multipart/form-data;file=" + originFileName);
    con.setRequestProperty(HEADER_CONNECTION, HEADER_CONNECTION_KEEP_ALIVE);
    // copy the resource into the request body byte by byte
    try (OutputStream outputStream = new DataOutputStream(con.getOutputStream())) {
      try (DataInputStream inputStream = new DataInputStream(this.resource)) {
        int b;
        // read returns one byte as 0 to 255, or -1 at the end, so the loop copies the whole stream
        // one byte at a time.
        while ((b = inputStream.read()) != -1) {
          outputStream.write(b);
        }
      } catch (IOException e) {
        // CloudStorageException is not an IOException, so execute's handler does not catch it and
        // it propagates without being logged.
        throw new CloudStorageException("上传文件异常:" + e.getMessage());
      }
    } catch (IOException e) {
      throw new CloudStorageException("上传文件异常:" + e.getMessage());
    } finally {
      // The resource is closed whether the copy succeeds or fails; closeQuietly ignores errors and
      // null.
      IOUtils.closeQuietly(resource);
      IOUtils.closeQuietly(request.getResource());
    }
    return con;
  }

  /**
   * Returns one of four outcomes: an error reply parsed from the error stream, a file saved to
   * saveAs, bytes held in a GetObject, or a JSON body mapped to clz.
   */
  private BaseResponse<T> getConnectionAsResp(HttpURLConnection conn, Class<T> clz)
      throws IOException {

    String contentType = conn.getContentType();
    String charset = WebUtils.getResponseCharset(contentType);
    InputStream esStream = conn.getErrorStream();
    if (esStream != null) {
      // This fallback text, such as 404:Not Found, is thrown as an IOException whenever the error
      // body cannot be turned into a BaseResponse.
      String message = conn.getResponseCode() + ":" + conn.getResponseMessage();
      String errorJson = WebUtils.getStreamAsString(esStream, charset);
      if (StringUtils.isEmpty(errorJson)) {
        throw new IOException(message);
      }
      LOGGER.warn("getConnectionAsResp failed:{}", errorJson);
      // The error body must be a JSON object whose error member holds the response fields; that
      // member is serialized again and parsed as BaseResponse, so {"error": {...}} yields the
      // inner object.
      Map errorObj = JsonUtils.fromJson(errorJson);
      Object error = errorObj.get("error");
      if (error == null) {
        throw new IOException(message);
      }
      String errorStr = JsonUtils.toJson(error);
      if (StringUtils.isEmpty(errorStr)) {
        throw new IOException(message);
      }
      BaseResponse<T> ret = JsonUtils.fromJson(errorStr, BaseResponse.class);
      if (ret == null) {
        throw new IOException(message);
      }
      // An error reply keeps its real status code and headers, so callers can tell it from a
      // success.
      ret.setResponseStatusCode(conn.getResponseCode());
      ret.setResponseHeaders(conn.getHeaderFields());
      return ret;
    } else {

      // save selects a download; a non-null saveAs writes to that path, and null keeps the bytes
      // in memory.
      if (save) {
        if (saveAs != null) {
          return this.downLoadResp(conn);
        } else {
          return this.downLoadStreamResp(conn);
        }
      } else {
        // The success body is decoded with the charset from Content-Type, mapped to clz, and also
        // kept as raw text alongside the status and headers.
        String body = WebUtils.getStreamAsString(conn.getInputStream(), charset);
        BaseResponse<T> response = new BaseResponse<>(JsonUtils.fromJson(body, clz));
        response.setResponseStatusCode(conn.getResponseCode());
        response.setResponseHeaders(conn.getHeaderFields());
        response.setResponseBody(body);
        return response;
      }

    }
  }

  /**
   * 下载文件区别于其他请求的接口
   */
  public BaseResponse downLoadResp(HttpURLConnection conn) throws IOException {
    // Creates any missing parent directories, then copies the body byte by byte into saveAs,
    // overwriting an existing file; the returned response carries no status, headers or body.
    File file = new File(saveAs);
    File parent = file.getParentFile();
    if (parent != null && !parent.exists()) {
      parent.mkdirs();
    }
    BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
    try (OutputStream out = new FileOutputStream(file)) {
      int b;
      while ((b = bis.read()) != -1) {
        out.write(b);
      }
    } catch (IOException e) {
      throw new CloudStorageException("下载文件异常:" + e.getMessage());
    } finally {
      // The connection's input stream is closed here whether or not the copy failed.
      bis.close();
    }
    return new BaseResponse<>();
  }

  /**
   * 下载文件返回二进制流区别于其他请求的接口
   */
  public BaseResponse downLoadStreamResp(HttpURLConnection conn) throws IOException {
    // The whole object is read into memory as bytes; no status or headers are set on the response.
    GetObject getObject = new GetObject();
    getObject.setStreamToByte(WebUtils.inputStreamToByte(conn.getInputStream()));
    return new BaseResponse<>(getObject);
  }

  /**
   * Same flow as execute, but unsigned and aimed at the request's full URL, and no string body is
   * written; only a resource, when present, is sent.
   */
  public BaseResponse<T> commonRequestExecute(StorageHttpRequest req, Class<T> clz) {
    HttpURLConnection conn = null;
    try {
      if (req.getResource() != null) {
        conn = assembleCommonConnUpload(req);
      } else {
        conn = assembleCommonConn(req);
      }

      conn.connect();

      return getConnectionAsResp(conn, clz);
    } catch (IOException ex) {
      LOGGER.error("execute error:{}", ex.getMessage(), ex);
      throw new CloudStorageException("云存储通讯异常:" + ex.getMessage());
    } finally {
      if (conn != null) {
        conn.disconnect();
      }
      save = false;
      saveAs = StringUtils.EMPTY;
    }
  }

  /**
   * Same byte-by-byte body copy as assembleConnUpload, but no Content-Type is set here and nothing
   * is signed.
   */
  protected HttpURLConnection assembleCommonConnUpload(StorageHttpRequest request)
      throws IOException {
    HttpURLConnection con = assembleCommonConn(request);
    con.setDoInput(true);
    con.setDoOutput(true);
    this.resource = request.getResource();
    String key = request.getUri();
    con.setConnectTimeout(request.getFetchTimeOut() * 1000);
    con.setRequestProperty(HEADER_CONNECTION, HEADER_CONNECTION_KEEP_ALIVE);
    // copy the resource into the request body byte by byte
    try (OutputStream outputStream = new DataOutputStream(con.getOutputStream())) {
      try (DataInputStream inputStream = new DataInputStream(this.resource)) {
        int b;
        while ((b = inputStream.read()) != -1) {
          outputStream.write(b);
        }
      } catch (IOException e) {
        throw new CloudStorageException("上传文件异常:" + e.getMessage());
      }
    } catch (IOException e) {
      throw new CloudStorageException("上传文件异常:" + e.getMessage());
    } finally {
      IOUtils.closeQuietly(resource);
      IOUtils.closeQuietly(request.getResource());
    }
    return con;
  }

  /**
   * Unsigned counterpart of assembleConn: the URL comes whole from the request and this.headers is
   * sent as given, with no Authorization added.
   */
  protected HttpURLConnection assembleCommonConn(StorageHttpRequest storageHttpRequest)
      throws IOException {

    URL url = new URL(storageHttpRequest.getHttpUrl());
    HttpURLConnection httppost = (HttpURLConnection) url.openConnection();

    this.headers = storageHttpRequest.getHeaders();
    this.saveAs = storageHttpRequest.getSaveAs();
    this.save = storageHttpRequest.getSave();
    //头部信息追加参数
    for (Map.Entry<String, String> entry : this.headers.entrySet()) {
      httppost.setRequestProperty(entry.getKey(), entry.getValue());
    }
    httppost.setRequestProperty(HEADER_ACCEPT_NAME, HEADER_ACCEPT_JSON);
    httppost.setRequestMethod(storageHttpRequest.getMethod());
    httppost.setRequestProperty(HEADER_CHARSET_NAME, CHARSET_UTF8);
    httppost.setRequestProperty(HEADER_USERAGENT, HEADER_USERAGENT_VALUE);
    httppost.setConnectTimeout(storageHttpRequest.getFetchTimeOut() * 1000);
    return httppost;

  }

}
