/*
 * Holds one IpEntity in its location field, one level below IpResult.
 */
package com.evrirex.common.util.info.entity.ip;

public class IpData {

    public  IpEntity location;

}
