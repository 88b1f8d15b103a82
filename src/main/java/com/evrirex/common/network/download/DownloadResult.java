/*
 * Integer codes for a download outcome: unknown, success, or failure from the MD5 check, network
 * or file.
 */
package com.evrirex.common.network.download;

public class DownloadResult {

    public static final int UNKNOWN = -1;
    public static final int SUCCESS = 0;
    public static final int FAILED_MD5 = 1;
    public static final int FAILED_NETWORK = 2;
    public static final int FAILED_FILE = 3;
}
