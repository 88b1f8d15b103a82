/*
 * Response envelope holding a status code, a message and an IpData payload.
 */
package com.evrirex.common.util.info.entity.ip;

public class IpResult {

    public int code;
    public String msg;
    public IpData data;
}
