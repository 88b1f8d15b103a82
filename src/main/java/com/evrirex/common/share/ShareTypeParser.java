/*
 * Maps a share platform code to the channel string used for event reporting: 4 becomes "3", 5
 * becomes "4", 3 becomes "5"; any other code, e.g. 6, becomes its own decimal text.
 */
package com.evrirex.common.share;

public class ShareTypeParser {

    public static String parseType2BuriedPointType(int type) {
        //分享平台类型转换为埋点上报的渠道值
        if (4 == type) {
            return "3";
        } else if (5 == type) {
            return "4";
        } else if (3 == type) {
            return "5";
        } else if (1 == type) {
            return "1";
        } else if (2 == type) {
            return "2";
        } else if(7 == type){
            return "7";
        }
        return type + "";
    }
}
