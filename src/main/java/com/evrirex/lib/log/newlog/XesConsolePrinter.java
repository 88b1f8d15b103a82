/*
 * Writes content to Logcat in pieces of at most MAX_LEN characters, because one Log.println call
 * may truncate long text.
 */
package com.evrirex.lib.log.newlog;

import android.util.Log;

/**
 * 控制台输出器
 *
 */
public class XesConsolePrinter implements XesLogPrinter {


    @Override
    public void print(XesLogConfig config, int type, String tag, String content) {
        // With a length of 2.5 × MAX_LEN, printCount is 2. Two full chunks are printed, then index
        // != length prints the last half chunk. Content shorter than MAX_LEN gives printCount 0
        // and a single call.
        int length = content.length();
        int printCount = length/XesLogConfig.MAX_LEN;
        if (printCount > 0) {
            int index = 0;
            for(int i = 0 ; i < printCount ; i ++) {
                String subStr =  content.substring(index, index + XesLogConfig.MAX_LEN);
                Log.println(type, tag, subStr);
                index = index + XesLogConfig.MAX_LEN;
            }
            if (index != length) {
                String subStr =  content.substring(index, length);
                Log.println(type, tag, subStr);
            }
        } else {
            Log.println(type, tag, content);
        }
    }
}
