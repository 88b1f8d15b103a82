/*
 * Holds what is needed to send one HTTP request to the storage service: the method, uri, query map
 * and its encoded form, full URL, headers, body and upload stream, plus the business request it
 * came from. Subclasses such as GetUploadTokenHttpReq fill these fields in their constructors.
 * Headers start as a sorted TreeMap. Calling setHeaders always stamps host and x-tss-date, and a
 * later setHeaderTime call can replace only the date.
 */
package com.cloud.storage.http.request;

import com.cloud.storage.utils.DateUtils;

import java.io.InputStream;
import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

/**
 * http请求封装
 *
 * @param <T> 原始业务请求类型
 */
public class StorageHttpRequest<T extends StorageServiceRequest> implements Serializable {

	/**
	 * http协议请求参数--原始业务请求类
	 */
	private T originRequest;

	/**
	 * http请求协议--请求头部
	 */
	private Map<String, String> headers = new TreeMap<String, String>();

	/**
	 * http请求协议--uri
	 */
	private String uri;

	/**
	 * http请求协议--uri参数
	 */
	private Map<String, Object> queryMap;

	/**
	 * http请求协议--http方法
	 */
	private String method;

	/**
	 * http请求协议--httpUrl
	 */
	private String httpUrl;

	/**
	 * http请求协议--校验MD5
	 */
	private Boolean checkMD5 = false;

	/**
	 * 上传本地文件资源
	 */
	private InputStream resource;

	/**
	 * http请求协议--uri参数
	 */
	private String queryParam = "";

	/**
	 * 抓取超时时间
	 */
	private int fetchTimeOut = 5;

	/**
	 * 保存到云存储为别名
	 */
	private String saveAs;

	/**
	 * Read by both getSave and isSave, and false until set.
	 */
	private boolean save;

	/**
	 * 限制上传的文件大小
	 */
	private final int uploadLimit = 2048;

	/**
	 * http请求协议--请求报文
	 */
	private String body = "";

	public StorageHttpRequest() {
	}

	public T getOriginRequest() {
		return originRequest;
	}

	public void setOriginRequest(T originRequest) {
		this.originRequest = originRequest;
	}

	/**
	 * Returns the live map, so changes made by callers change this request's headers.
	 */
	public Map<String, String> getHeaders() {
		return headers;
	}

	/**
	 * A null map is replaced by a new TreeMap. A given map is kept rather than copied, so the
	 * caller's map gains host and x-tss-date, and any earlier values for those keys are
	 * overwritten.
	 */
	public void setHeaders(Map<String, String> headers) {
		if (headers == null) {
			headers = new TreeMap<String, String>();
		}
		this.headers = headers;
		headers.put("host", "upload.storage.example");
		this.headers.put("x-tss-date", DateUtils.getCurrentTimeByCalendar().trim());
	}

	/**
	 * Overwrites only x-tss-date with a time that DateUtils derives from the timestamp. The map is
	 * never null here, because the field starts as a TreeMap and setHeaders replaces null.
	 */
	public void setHeaderTime(long timestamp) {
		headers.put("x-tss-date", DateUtils.getCorrectionTimeByCalendar(timestamp).trim());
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

	public String getHttpUrl() {
		return httpUrl;
	}

	public void setHttpUrl(String httpUrl) {
		this.httpUrl = httpUrl;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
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

	public InputStream getResource() {
		return resource;
	}

	public void setResource(InputStream resource) {
		this.resource = resource;
	}

	public int getFetchTimeOut() {
		return fetchTimeOut;
	}

	public void setFetchTimeOut(int fetchTimeOut) {
		this.fetchTimeOut = fetchTimeOut;
	}

	public boolean getSave() {
		return save;
	}

	public void setSave(boolean save) {
		this.save = save;
	}

	/**
	 * Returns the same field as getSave.
	 */
	public boolean isSave() {
		return save;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getBody() {
		return body;
	}

	/**
	 * Always 2048, because the field is final. No code here checks any upload against it.
	 */
	public int getUploadLimit() {
		return uploadLimit;
	}
}
