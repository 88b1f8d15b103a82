package com.alibaba.idst.nui;

/**
 * Stand-in for the NUI SDK's AsrResult: the recognition JSON of one callback.
 */
public class AsrResult {
    public String asrResult;

    public AsrResult(String asrResult) {
        this.asrResult = asrResult;
    }

    @Override
    public String toString() {
        return String.valueOf(asrResult);
    }
}
