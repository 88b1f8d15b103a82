/*
 * Static hooks for registration, login, cart, payment and app-register tracking, taking a Context
 * and, for purchases, product name, id, price and payment mode, plus private helpers that digest
 * the current user's name and scale a price string.
 */
package com.evrirex.common.logerhelper;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.business.UserBll;
import com.evrirex.lib.framework.utils.string.MD5Utils;

public class MobAppTrack {
    private static final String TACKING_DATA_APP_KEY="YOUR_TRACKING_APP_KEY";
    private static String getUserIdMd5(Context context){
        return MD5Utils.disgest(UserBll.getInstance().getMyUserInfoEntity().getUserName());
    }

    public static void registerTrack(Context context){
    }


    public static void loginTrack(Context context){
    }

    public static void addCartTrack(Context context,String productName,String productId){
    }

    public static void submitPaymentTrack(Context context, String productName, String productId, String productPrice) {
    }


    public static void finishPaymentTrack(Context context, String productName, String productId, String productPrice, String paymentMode) {
    }

    /**
     * Parses the price as an int and multiplies it by 10, e.g. "25" gives "250"; empty, null or
     * non-integer input such as "9.9" gives "0", and values above 214748364 wrap in int
     * arithmetic.
     */
    private static String getTrackPrice(String productPrice){
        try {
            if(!TextUtils.isEmpty(productPrice))
                return String.valueOf(Integer.valueOf(productPrice)*10);
        } catch (Exception e) {
            return "0";
        }
        return "0";
    }

    public static void registerAppTrack(Context context) {
    }
}
