/*
 * Business-level request carrying headers, uri, query parameters, HTTP method and credentials.
 * StorageHttpRequest takes it as its type parameter. Defaults are POST, empty sorted header and
 * queryString maps, checkMD5 false and an empty queryParam. The httpMethod enum and the method
 * string are separate fields, so setting one leaves the other unchanged. fetchTimeOut and
 * uploadLimit are final constants exposed only through getters.
 */
package com.cloud.storage.http.request;

import com.cloud.storage.http.enums.EHttpMethodEnum;
import com.cloud.storage.model.req.StorageCredentials;

import java.io.FileInputStream;
import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

/**
 * 封装一个web请求参数：http请求所需要的参数和值
 *
 */
public class StorageServiceRequest implements Cloneable, Serializable {

	/**
	 * http协议请求的头部
	 */
	private Map<String, String> headers = new TreeMap<String, String>();

	/**
	 * http请求协议--uri
	 */
	private String uri;

	/**
	 * 其他参数
	 */
	protected Map<String, Object> queryString = new TreeMap<String, Object>();

	/**
	 * http请求方法
	 */
	private EHttpMethodEnum httpMethod = EHttpMethodEnum.POST;

	/**
	 * Null until setStorageCredentials is called, and nothing here checks it.
	 */
	private StorageCredentials storageCredentials;

	/**
	 * 访问url
	 */
	private String httpUrl;

	/**
	 * uri参数
	 */
	private Map<String, Object> queryMap;

	/**
	 * httpmethod
	 */
	private String method;

	/**
	 * 校验MD5
	 */
	private Boolean checkMD5 = false;

	/**
	 * 上传本地文件
	 */
	private FileInputStream resource;

	/**
	 * uri参数
	 */
	private String queryParam = "";

	/**
	 * 保存为别名
	 */
	private String saveAs;

	/**
	 * 抓取超时时间
	 */
	private final int fetchTimeOut = 5;

	/**
	 * 限制上传的文件大小
	 */
	private final int uploadLimit = 2048;

	public StorageServiceRequest() {
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public StorageCredentials getStorageCredentials() {
		return storageCredentials;
	}

	public void setStorageCredentials(StorageCredentials storageCredentials) {
		this.storageCredentials = storageCredentials;
	}

	public String getHttpUrl() {
		return httpUrl;
	}

	public void setHttpUrl(String httpUrl) {
		this.httpUrl = httpUrl;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	/**
	 * Unlike StorageHttpRequest.setHeaders, stores the map exactly as given, including null, and
	 * adds no host or date header.
	 */
	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public Map<String, Object> getQueryString() {
		return queryString;
	}

	/**
	 * Replaces the initial empty TreeMap. A non-sorted or null map is stored as is.
	 */
	public void setQueryString(Map<String, Object> queryString) {
		this.queryString = queryString;
	}

	public EHttpMethodEnum getHttpMethod() {
		return httpMethod;
	}

	public void setHttpMethod(EHttpMethodEnum httpMethod) {
		this.httpMethod = httpMethod;
	}

	public Map<String, Object> getQueryMap() {
		return queryMap;
	}

	public void setQueryMap(Map<String, Object> queryMap) {
		this.queryMap = queryMap;
	}

	public String getSaveAs() {
		return saveAs;
	}

	public void setSaveAs(String saveAs) {
		this.saveAs = saveAs;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public Boolean getCheckMD5() {
		return checkMD5;
	}

	public void setCheckMD5(Boolean checkMD5) {
		this.checkMD5 = checkMD5;
	}

	public String getQueryParam() {
		return queryParam;
	}

	public void setQueryParam(String queryParam) {
		this.queryParam = queryParam;
	}

	public FileInputStream getResource() {
		return resource;
	}

	/**
	 * Only stores the stream; this class neither opens nor closes it.
	 */
	public void setResource(FileInputStream resource) {
		this.resource = resource;
	}

	/**
	 * Always returns 5, since the field is final and has no setter.
	 */
	public int getFetchTimeOut() {
		return fetchTimeOut;
	}

	public int getUploadLimit() {
		return uploadLimit;
	}

}
