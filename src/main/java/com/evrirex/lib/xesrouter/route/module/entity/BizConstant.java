/*
 * Groups constants for sharing: result codes with their key names, content types and platform
 * channel codes.
 */
package com.evrirex.lib.xesrouter.route.module.entity;

public interface BizConstant {
    interface ShareResult{
        String MSG = "msg";
        String PLATFORM = "platform";
        /**
         * Success is 0, failure 1 and cancel -1, so a result code cannot be read as a boolean.
         */
        int SHARE_SUCCESS = 0;
        int SHARE_FAILURE = 1;
        int SHARE_CANCEL = -1;
    }
    interface ShareType{
        int SHARE_TEXT = 1;//发送文字
        int SHARE_IMAGE = 2;//发送图片
        int SHARE_WEBPAGE = 3;//web页面
    }
    interface SharePlatform{
        @Deprecated
        String CHANNEL_WX = "WX";
        String CHANNEL_WXC = "WXC";
        String CHANNEL_WXF = "WXF";
        String CHANNEL_QQ = "QQ";
        String CHANNEL_WB = "WB";
        String CHANNEL_SMS = "SMS";
        String CHANNEL_STOCK_CIRCLE = "STOCK";
    }
}
