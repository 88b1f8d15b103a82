/*
 * Holds six private string fields, from crashId to appUUID, with no methods in this class.
 */
package com.evrirex.lib.monitor.xcrash;

public class BinaryInfo {
    private String crashId;
    private String cpuArch;
    private String appArch;
    private String appBaseAddr;
    private String appTopAddr;
    private String appUUID;
}
