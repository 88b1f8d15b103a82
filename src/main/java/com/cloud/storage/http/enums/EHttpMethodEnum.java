/*
 * Lists the HTTP verbs that a storage request can carry.
 */
package com.cloud.storage.http.enums;

/**
 * 请求方式
 *
 */
public enum EHttpMethodEnum {
    GET,
    POST,
    PUT,
    DELETE,
    HEAD
}
