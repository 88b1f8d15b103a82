/*
 * Header names, header values, HTTP method names and fixed values that the storage HTTP client
 * sets on its connections; the client imports them statically.
 */
package com.cloud.storage.http;

public interface Headers {

  //HTTP头
  String HEADER_X_TSS_DATE_NAME = "x-tss-date";
  String HEADER_X_TSS_ACL_NAME = "x-tss-acl";
  String HEADER_X_TSS_IDC_NAME = "x-tss-idc";
  String HEADER_AUTHORIZATION_NAME = "Authorization";

  String REQUEST_PROPERTY_HOST_NAME = "Host";
  String HEADER_CHARSET_NAME = "Charset";
  String HEADER_ACCEPT_NAME = "accept";
  String HEADER_HOST_NAME = "host";
  String HEADER_CONTENT_TYPE = "Content-Type";
  String HEADER_CONNECTION = "Connection";
  String HEADER_CONNECTION_KEEP_ALIVE = "Keep-Alive";
  String HEADER_USERAGENT = "User-Agent";

  //CHARSET VALUE
  String CHARSET_UTF8 = "UTF-8";
  String HEADER_ACCEPT_JSON = "application/json";

  //HTTP方法
  String HTTP_GET = "GET";
  String HTTP_PUT = "PUT";
  String HTTP_POST = "POST";
  String HTTP_DELETE = "DELETE";
  String HTTP_HEAD = "HEAD";

  /**
   * Sent as User-Agent on every connection that either of the client's assembly methods builds.
   */
  String HEADER_USERAGENT_VALUE = "tss-java-sdk-v3.1.0";
  String HOST_VALUE = "upload.storage-host.example";

}
