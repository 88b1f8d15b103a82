/*
 * Renders stack frames as an indented tree using box-drawing branch characters. XesLog uses this
 * to build the stack header for warnings and errors.
 */
package com.evrirex.lib.log.newlog;

/**
 * 堆栈数据格式化
 *
 */
public class XesStackTraceFormatter implements XesLogFormatter<StackTraceElement[]> {

    @Override
    public String format(StackTraceElement[] data) {
        StringBuilder builder = new StringBuilder();
        // Null or empty input returns null. XesLog's StringBuilder then appends the text "null".
        if (data == null || data.length == 0) {
            return null;
        }
        else if (data.length == 1) {
            // A single frame gets one line with no "stackTrace:" header.
            return "\t\u2500 " + data[0].toString();
        }
        final int len = data.length;
        // Three frames give the header, then two lines with ├ and a last line with └. The last
        // line has no trailing newline.
        for(int i = 0 ; i < len ;i ++) {
            if (i == 0) {
                builder.append("stackTrace:  \n");
            }
            if (i != len - 1) {
                builder.append("\t\u251C ");
                builder.append(data[i].toString());
                builder.append("\n");
            } else {
                builder.append("\t\u2514 ");
                builder.append(data[i].toString());

            }
        }
        return builder.toString();
    }
}
