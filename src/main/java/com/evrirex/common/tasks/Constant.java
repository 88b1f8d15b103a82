/*
 * Shared client id strings: one general and one for the debug environment.
 */
package com.evrirex.common.tasks;

public interface Constant {

    /*** TalAccSDKAdapter  clientId*/
    String TAL_ACC_SDK_CLIENT_ID = "TAL_ACC_SDK_CLIENT_ID_PLACEHOLDER";

    // debug环境用的client id
    String TAL_ACC_SDK_CLIENT_ID_DEBUG = "TAL_ACC_SDK_CLIENT_ID_DEBUG_PLACEHOLDER";

}
