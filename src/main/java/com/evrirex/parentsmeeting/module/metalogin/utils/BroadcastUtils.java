/*
 * Sends the login action, limited to this app's package, with the current user's nick name in the
 * extra "userName".
 */
package com.evrirex.parentsmeeting.module.metalogin.utils;

import android.content.Context;
import android.content.Intent;

import com.evrirex.common.business.UserBll;
import com.evrirex.common.login.LogInBroadcast;

/**
 * Tells the app's own receivers that a user has logged in.
 */
public class BroadcastUtils {

    public static void sendLoginBroadcast(Context context) {
        Intent intent = new Intent(LogInBroadcast.LOGIN_ACTION);
        intent.setPackage(context.getPackageName());
        // The user info must already be saved, since its nick name is read here.
        intent.putExtra("userName", UserBll.getInstance().getMyUserInfoEntity().getNickName());
        context.sendBroadcast(intent);
    }
}
