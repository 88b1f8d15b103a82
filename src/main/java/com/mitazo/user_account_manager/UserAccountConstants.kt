/*
 * Holds the store name, keys, request names and package names used by the account manager.
 * IUserAccountImpl opens USER_ACCOUNT_DATA_SAVE_FILE with ShareDataClient and reads and observes
 * the token, device ID and user-info keys in it.
 */
package com.mitazo.user_account_manager

import com.garrora.znxx.util.PadDeviceUtils

class UserAccountConstants {
    companion object {
        const val USER_ACCOUNT_DATA_SAVE_FILE = "com.garrora.znxx.usercenter"
        const val USER_ACCOUNT_DEVICE_ID = "user_account_device_id"
        const val USER_ACCOUNT_TOKEN = "user_account_token"
        const val USER_ACCOUNT_USERINFO = "user_account_userinfo"

        const val UPDATE_USER_INFO = "UPDATE_USER_INFO"
        const val UPDATE_INCENTIVE_INFO = "UPDATE_INCENTIVE_INFO"

        const val TEXTBOOK_VERSION_CHANGE = "TEXTBOOK_VERSION_CHANGE"

        /**
         * This is not const because PadDeviceUtils.isTrainingPad() decides it at runtime, once,
         * when the companion is first initialised.
         */
        val APP_PACKAGE_NAME = if (PadDeviceUtils.isTrainingPad()) "com.garrora.pad.exercise.usercenter" else "com.garrora.pad.usercenter"

        const val USER_ACTIVITY_ENTRANCE = "UPDATE_ACTIVITY_ENTRANCE";

        const val APP_PACKAGE_NAME_ACTIVITY = "com.garrora.znxx.login.services.UserCenterService";

        const val BIND_NAME = "user_account_refresh_token";
        const val REFRESH_TOKEN_REQUEST_ID = "REFRESH_TOKEN_REQUEST_ID";
        const val FORCE_REFRESH_TREASURE_BOX = "FORCE_REFRESH_TREASURE_BOX";
        const val USER_DYNAMICAL_AVATAR = "user_dynamical_avatar";
        const val USER_DYNAMICAL_INCENTIVE = "user_dynamical_incentive";
        const val TOKEN_EXPIRE_REQUEST_ID = "TOKEN_EXPIRE_REQUEST_ID"
    }

}
