package com.alibaba.idst.nui;

/**
 * Stand-in for the NUI SDK's keyword-spotting result (never produced here: no wake-word engine).
 */
public class KwsResult {
    public String kws;
}
