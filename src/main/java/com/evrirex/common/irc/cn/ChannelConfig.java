/*
 * Constants used when creating the chat channel: a log tag, a fixed business id, and the app
 * version code as a string.
 */
package com.evrirex.common.irc.cn;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.frameutils.os.AppUtils;

public class ChannelConfig {

    public static final String TAG = "XESChannelManager";

    public static final String BIZ_ID = "97";

    public static final String APP_VERSION = AppUtils.getAppVersionCode(BaseApplication.getContext()) + "";

}
