/*
 * Constants for the share feature: content type codes, platform channel strings, and the keys and
 * status codes of a share result, where 0 is success, 1 failure and -1 cancel.
 */
package com.evrirex.common.base;

@SuppressWarnings("WeakerAccess")
public interface BizConstant {

    interface ShareType {

        int SHARE_TEXT = 1;
        int SHARE_IMAGE = 2;
        int SHARE_WEBPAGE = 3;
    }

    interface SharePlatform {

        String CHANNEL_WB = "WB";

        @Deprecated
        String CHANNEL_WX = "WX";
        String CHANNEL_WXC = "WXC";
        String CHANNEL_WXF = "WXF";

        String CHANNEL_QQ = "QQ";
        String CHANNEL_SMS = "SMS";
        String CHANNEL_STOCK_CIRCLE = "STOCK";
    }

    interface ShareResult {

        String PLATFORM = "platform";
        String MSG = "msg";

        int SHARE_SUCCESS = 0;
        int SHARE_FAILURE = 1;
        int SHARE_CANCEL = -1;
    }
}
