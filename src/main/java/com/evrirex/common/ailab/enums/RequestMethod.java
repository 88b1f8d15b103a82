/*
 * Lists HTTP request verbs; GetWSSign passes GET when building a signature.
 */
package com.evrirex.common.ailab.enums;

public enum RequestMethod {
    GET,
    POST,
    PUT,
    PATCH,
    DELETE,
}
